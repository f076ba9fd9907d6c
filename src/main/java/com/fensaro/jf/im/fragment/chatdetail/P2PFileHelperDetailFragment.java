/*
 * Builds the detail screen for the file helper conversation, using its own layout. It hides the
 * name and name tag, makes the avatar open FileHelperDetailFragment for the logged-in user's JID,
 * and adds one group holding the mute, pin and search rows. Each toggle handler flips its box,
 * sends both settings through modifyChatConfig and posts a ConversationEvent.
 */
package com.fensaro.jf.im.fragment.chatdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.fensaro.jf.im.fragment.FileHelperDetailFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.Conversation;

import de.greenrobot.event.EventBus;

import unnamed.ConversationEvent;
import unnamed.HeaderViewHelper;
import unnamed.Navigator;

/**
 * 文件助手会话窗口的群资料
 */
public class P2PFileHelperDetailFragment extends BaseChatDetailFragment {

	private AQuery messageNoticeItem;
	private AQuery topShowItem;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Supplies the file-helper layout through the base class's createView instead of the
		// default one.
		return createView(inflater, container, R.layout.activity_chatdetail_file_helper);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity().getActionBar().setTitle("详情");
		
		$.id(R.id.conversation_name).gone(); 
		$.id(R.id.conversation_name_tag).gone(); 
		// Tapping the avatar calls toContactDetail through its method name.
		$.id(R.id.conversation_icon).clicked(this, "toContactDetail");
		View pView = $.id(R.id.im_chat_detail).getView();
		ViewGroup container = HeaderViewHelper.inflateContainer((LinearLayout)pView);
		
		// All three rows share one container, with separators added between them.
		messageNoticeItem = HeaderViewHelper.inflate(container, R.layout.view_simple_detail_item2,"消息免打扰","",this,"onNewMessageNoticeClicked");
		HeaderViewHelper.inflateLine(container);
		topShowItem = HeaderViewHelper.inflate(container, R.layout.view_simple_detail_item2,"置顶显示","",this,"onTopShowClicked");
		HeaderViewHelper.inflateLine(container);
		HeaderViewHelper.inflate(container, R.layout.view_simple_detail_item,"查找聊天内容","",this,"onSearchClicked");
		
		if(conversation != null){
			// Mute is checked when notifications are off; pin only when the grade equals
			// GRADE_TOP.
			messageNoticeItem.id(R.id.toggle).getCheckBox().setChecked(!conversation.isNotifyON());
			topShowItem.id(R.id.toggle).getCheckBox().setChecked(Conversation.GRADE_TOP.equals(conversation.getGrade()));
		}
	}
	
	public void onNewMessageNoticeClicked() {
		CheckBox ck = messageNoticeItem.id(R.id.toggle).getCheckBox();
		// The row is the click target, so the box is flipped in code before both states are read
		// and sent together.
		ck.setChecked(!ck.isChecked());
		boolean messageNoticeON = !messageNoticeItem.id(R.id.toggle).getCheckBox().isChecked();
		boolean topShow = topShowItem.id(R.id.toggle).getCheckBox().isChecked();
		modifyChatConfig(messageNoticeON, topShow);
		
		if(conversation != null){
			// notifyType is 1 with notifications on and 0 when muted.
			conversation.setNotifyType(messageNoticeON?1:0);
			ConversationEvent event = new ConversationEvent(conversation);
			EventBus.getDefault().post(event);
		}
	}
	
	public void toContactDetail(){
		// Passes the logged-in user's own JID under the "jid" argument.
		Navigator.goFragment(FileHelperDetailFragment.class, "jid", JSecurityManager.getCurrentLoginUser().getJid());
	}
	
	public void onTopShowClicked(){
		CheckBox ck = topShowItem.id(R.id.toggle).getCheckBox();
		// Same flow as mute, setting the grade to GRADE_TOP or GRADE_NORMAL.
		ck.setChecked(!ck.isChecked());
		boolean messageNoticeON = !messageNoticeItem.id(R.id.toggle).getCheckBox().isChecked();
		boolean topShow = topShowItem.id(R.id.toggle).getCheckBox().isChecked();
		modifyChatConfig(messageNoticeON, topShow);
		
		if(conversation != null){
			conversation.setGrade(topShow?Conversation.GRADE_TOP:Conversation.GRADE_NORMAL);	
			ConversationEvent event = new ConversationEvent(conversation);
			EventBus.getDefault().post(event);
		}
	}
	
	public void onSearchClicked() {
		// The search page is titled with the display name looked up for roomId.
		Navigator.go(IMManager.getInstance().createChatmsgSearchURL(roomId, ContactsManager.getInstance().getUserName(roomId)),"");/** 以会话用户名作为查找聊天历史的标题*/
	}
}
