/*
 * Shows the detail screen of a service chat: its name, description and icon, plus a do-not-disturb
 * switch, a pin-to-top switch and a search entry. onViewCreated wires the taps, fills the switches
 * from the base class's conversation, shows the cached ServiceChat, then subscribes to EventBus
 * and asks ServiceChatManager for the details, redrawing on each ConversationDataChangedEvent.
 * Each switch handler flips its box, passes both switch states to modifyChatConfig and, when a
 * conversation exists, updates it and posts a ConversationEvent.
 */
package com.fensaro.jf.im.fragment.chatdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.androidquery.AQuery;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.ServiceChatManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.ServiceChat;

import de.greenrobot.event.EventBus;

import unnamed.ConversationDataChangedEvent;
import unnamed.ConversationEvent;
import unnamed.AppConfig;
import unnamed.Navigator;
import unnamed.ScreenUtils;

public class ServiceChatDetailFragment extends BaseChatDetailFragment {
	private ServiceChat serviceChat;
	private AQuery query;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_chat_detail_servicehost);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		query = $;
		// AQuery's clicked(handler, name) looks the handler up by method name, so renaming these
		// public methods breaks the taps.
		query.id(R.id.new_message_notice).clicked(this, "onNewMessageNoticeClicked");
		query.id(R.id.top_show).clicked(this, "onTopShowClicked");
		query.id(R.id.search_item).clicked(this, "onSearchClicked");
		serviceChat = ServiceChatManager.getInstance().getServiceChat(roomId);
		if (conversation!=null){
			// The no-disturb box is checked exactly when isNotifyON() is false.
			query.id(R.id.no_disturb_switch).getCheckBox().setChecked(!conversation.isNotifyON());
			query.id(R.id.top_switch).getCheckBox().setChecked(Conversation.GRADE_TOP.equals(conversation.getGrade()));
		}
		showServiceChat(serviceChat);
		// Registering here is paired with the unregister in onDestroyView; doing it before the
		// request lets an event posted after the request reach this fragment.
		EventBus.getDefault().register(this);
		ServiceChatManager.getInstance().tryRequestServiceChatDetail(roomId);
	}
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	public void onNewMessageNoticeClicked(){
		CheckBox checkBox =query.id(R.id.no_disturb_switch).getCheckBox();
		// This holds the box's new checked state, so it is true when do-not-disturb turns on; that
		// case stores notify type 0, otherwise 1.
		boolean notifyON=!checkBox.isChecked();
		checkBox.setChecked(notifyON);
		// Both boxes are read after the toggle, so the first argument is the inverse of the new
		// do-not-disturb state and the second the pin state.
		modifyChatConfig(!query.id(R.id.no_disturb_switch).getCheckBox().isChecked(),query.id(R.id.top_switch).getCheckBox().isChecked());
		if (conversation!=null){
			conversation.setNotifyType(notifyON? 0:1);
			ConversationEvent event=new ConversationEvent(conversation);
			EventBus.getDefault().post(event);
		}
	}
	public void onTopShowClicked(){
		CheckBox checkBox =query.id(R.id.top_switch).getCheckBox();
		boolean topON=!checkBox.isChecked();
		checkBox.setChecked(topON);
		modifyChatConfig(!query.id(R.id.no_disturb_switch).getCheckBox().isChecked(),query.id(R.id.top_switch).getCheckBox().isChecked());
		if (conversation!=null){
			conversation.setGrade(topON? Conversation.GRADE_TOP:Conversation.GRADE_NORMAL);
			ConversationEvent event=new ConversationEvent(conversation);
			EventBus.getDefault().post(event);
		}
	}

	public void onSearchClicked() {
		String url = IMManager.getInstance().createChatmsgSearchURL(roomId,ServiceChatManager.getInstance().getServiceChatName(roomId));
		Navigator.go(url, "");
	}
	public void onEventMainThread(ConversationDataChangedEvent event){
		showServiceChat(event.getServiceChat());
	}
	private void showServiceChat(ServiceChat serviceChat) {
		if (serviceChat!=null){
			query.id(R.id.name).text(serviceChat.getName());
			query.id(R.id.subject).text(serviceChat.getDescription());
			// The icon URL comes from roomId, not from the ServiceChat; AQuery loads it 40dp wide
			// with file caching, no memory cache, and default_user_icon as fallback.
			query.id(R.id.service_chat_icon).image(AppConfig.getUseIconURL(roomId), false, true, ScreenUtils.dp2px(App.getInstance(), 40.0F), R.drawable.default_user_icon);
		}
	}
}
