/*
 * Builds and updates the header of an ordinary group chat's detail screen: subject, announcement
 * and icon rows, pin-to-top and do-not-disturb switches, search, email and new-chat rows, and a
 * close or quit action. setupHeader seeds the switches from the base class's conversation when one
 * exists, otherwise from UserSettingManager's stored config for roomId. bindGroupchat gates
 * editing on the chat being open and the user being owner. Switch handlers update the
 * conversation, send both switch states to modifyChatConfig and post a ConversationEvent; EventBus
 * callbacks upload a newly picked icon and refresh the icon row after a close.
 */
package com.fensaro.jf.im.fragment.chatdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;

import de.greenrobot.event.EventBus;

import java.io.File;

import unnamed.AppConfig;
import unnamed.CloseConfirmListener;
import unnamed.ConversationEvent;
import unnamed.FileUploadEvent;
import unnamed.FileUploadListener;
import unnamed.FileUploadTask;
import unnamed.GroupchatClosedEvent;
import unnamed.HeaderViewHelper;
import unnamed.ImageFileUtils;
import unnamed.JfQuery;
import unnamed.Navigator;
import unnamed.QuitConfirmListener;
import unnamed.ScreenUtils;

public class TopicDetailFragment extends GroupchatDetailFragment {
	private AQuery notifyItem;
	private AQuery groupIconItem;
	private AQuery closeQuitItem;
	@Override
	protected final void setupHeader(LinearLayout linearLayout) {
		ViewGroup container = HeaderViewHelper.inflateContainer(linearLayout);
		// Handlers are passed by method name, so the on...Clicked methods below must keep their
		// names.
		subjectQuery = HeaderViewHelper.inflate(container, HeaderViewHelper.LAYOUT_DETAIL, "主题", groupchat.getSubject(), this, "onSubjectClicked");
		HeaderViewHelper.inflateLine(container);
		descriptionQuery = HeaderViewHelper.inflate(container, HeaderViewHelper.LAYOUT_DETAIL, "群公告", groupchat.getDescription(), this, "onDescriptionClicked");
		HeaderViewHelper.inflateLine(container);
		groupIconItem = HeaderViewHelper.inflate(container, R.layout.item_icon, "群聊图标", "", this, "onSetIconClicked");
		//首页设置
		container = HeaderViewHelper.inflateContainer(linearLayout);
		pageQuery = HeaderViewHelper.inflate(container,R.layout.item_check, "置顶显示","", this, "onTopShowClicked");
		HeaderViewHelper.inflateLine(container);
		notifyItem = HeaderViewHelper.inflate(container,R.layout.item_check, "消息免打扰","", this, "onNewMessageNoticeClicked");
		HeaderViewHelper.inflateLine(container);
		HeaderViewHelper.inflate(container, R.layout.item_normal, "查找聊天内容", "", this, "onSearchClicked");
		container = HeaderViewHelper.inflateContainer(linearLayout);
        HeaderViewHelper.inflate(container, R.layout.item_normal, "将沟通记录发到我的邮箱", "", this, "onSendEmailClicked");
        HeaderViewHelper.inflateLine(container);
        HeaderViewHelper.inflate(container,R.layout.item_normal,"基于此群聊人员发起新的群聊","",this,"onCreateNewTopicClicked");
		closeQuitItem = HeaderViewHelper.inflate(HeaderViewHelper.inflateContainer(linearLayout),R.layout.item_gb_detail);
		HeaderViewHelper.inflateContainer(linearLayout);

		boolean isTop = false;
		Conversation conversation = null;
		// The local conversation shadows the field and is set only when the field exists, so both
		// switch blocks below read from the same source.
		if(this.conversation != null){
			conversation = this.conversation;
			// Grades are compared by intValue(), so two distinct Integer objects holding the same
			// value still match.
			isTop = conversation.getGrade().intValue() == Conversation.GRADE_TOP.intValue();
		}else{
			// 获取置顶属性
			isTop = UserSettingManager.getInstance().getChatConfig(roomId).optBoolean("totop", false);
		}
		pageQuery.id(R.id.switch_box).getCheckBox().setChecked(isTop);
		saveGroupchat();
		// Status "1" offers close to the owner and quit to everyone else; other statuses leave the
		// row as laid out, and bindGroupchat hides it for "0".
		if("1".equals(groupchat.getStatus())) {
			if (isOwner) {
				closeQuitItem.id(R.id.left_item).text(R.string.item_close).clicked(this,"onCloseClicked");
				closeQuitItem.id(R.id.close_quit).visible();
			} else {
				closeQuitItem.id(R.id.left_item).text(R.string.item_quit).clicked(this, "onQuitClicked");
				closeQuitItem.id(R.id.close_quit).visible();
			}
		}
		// 添加消息通知开关
		boolean isMsgNoNotify = false;
		if(conversation != null){
			isMsgNoNotify = !conversation.isNotifyON();
		}else{
			// Without a stored notify value the default true leaves the box unchecked.
			isMsgNoNotify = !UserSettingManager.getInstance().getChatConfig(roomId).optBoolean("notify", true);
		}
		notifyItem.id(R.id.switch_box).getCheckBox().setChecked(isMsgNoNotify);
	}
	private void saveGroupchat() {
		// INVISIBLE hides the arrow but keeps its space; only the owner of an open chat sees it,
		// the same rule onSetIconClicked enforces.
		groupIconItem.id(R.id.more).visibility(isOwner  && !groupchat.isClosed() ? View.VISIBLE : View.INVISIBLE);
		// The icon is loaded for roomId through JfQuery, so groupIconItem must be a JfQuery;
		// group_icon is the 24dp fallback.
		String iconUrl = AppConfig.getGeneralUseIconURL(roomId);
		((JfQuery) groupIconItem.id(R.id.right_icon)).jf_noCacheImage(iconUrl, R.drawable.group_icon,ScreenUtils.dp2px(this.getActivity(), 24.0F));
	}
	@Override
	protected final void bindGroupchat(Groupchat groupchat){
		updateTitle();
		subjectQuery.id(R.id.tv_layout_common_detail).text(groupchat.getSubject());
		descriptionQuery.id(R.id.tv_layout_common_detail).text(groupchat.getDescription());
		boolean isAllowChange = !groupchat.isClosed();
		// This flag needs the parameter and the field both open and the user to be owner; the
		// adapter takes both flags for its add and delete buttons.
		boolean isOnwer = isAllowChange && isOwner && !this.groupchat.isClosed();
		userGridAdapter.changeAddAndDeleteButtonVisibility(isAllowChange, isOnwer);
		userGridAdapter.setGroupchat(groupchat);
		subjectQuery.id(R.id.more).visibility(!this.groupchat.isClosed() ? View.VISIBLE : View.GONE);
		descriptionQuery.id(R.id.more).visibility(isOwner && !this.groupchat.isClosed() ? View.VISIBLE : View.GONE);
		subjectQuery.id(R.id.close_quit).enabled(!this.groupchat.isClosed());
		descriptionQuery.id(R.id.close_quit).enabled(!this.groupchat.isClosed());
		if("0".equals(groupchat.getStatus()))
			closeQuitItem.id(R.id.close_quit).gone();

	};

	public void onCloseClicked() {
		Navigator.confirm(this.getActivity(), "确认关闭群聊吗？", new CloseConfirmListener(this));
	}
	public void onQuitClicked() {
		Navigator.confirm(this.getActivity(), "确认退出群聊吗？", new QuitConfirmListener(this));
	}
	public void onSetIconClicked() {
		if(isOwner  && !groupchat.isClosed()){
			Navigator.goChoosePicture(this,false, 90, 90, 100); // 头像剪切
		}
	}
	public void onNewMessageNoticeClicked() {
		// 消息通知设置
		CheckBox checkBox = notifyItem.id(R.id.switch_box).getCheckBox();
		boolean isMsgNoNotify = !checkBox.isChecked();
		checkBox.setChecked(isMsgNoNotify);
		// ensureConversation runs first, and conversation is then used with no null check, unlike
		// the service-chat screen.
		ensureConversation();
		conversation.setNotifyType(isMsgNoNotify ? 0
				: 1);
		// Both boxes are read after the toggle: the first argument is the inverse of
		// do-not-disturb, the second the pin state; a checked no-disturb box has already stored
		// notify type 0.
		modifyChatConfig(!notifyItem.id(R.id.switch_box).getCheckBox().isChecked(),pageQuery.id(R.id.switch_box).getCheckBox().isChecked());

		//发送通知
		ConversationEvent ce = new ConversationEvent(conversation);
		EventBus.getDefault().post(ce);
	}

	public void onTopShowClicked() {
		CheckBox checkBox = pageQuery.id(R.id.switch_box).getCheckBox();
		boolean isTop = !checkBox.isChecked();
		checkBox.setChecked(isTop);

		ensureConversation();
		conversation.setGrade(isTop ? Conversation.GRADE_TOP
				: Conversation.GRADE_NORMAL);
		modifyChatConfig(!notifyItem.id(R.id.switch_box).getCheckBox().isChecked(),pageQuery.id(R.id.switch_box).getCheckBox().isChecked());

		//发送通知
		ConversationEvent ce = new ConversationEvent(conversation);
		EventBus.getDefault().post(ce);
	}

	public void onEventMainThread(FileUploadEvent event) {
		String simpleName = this.getClass().getSimpleName();
		// Only uploads whose isFrom() equals this class's simple name are handled; the local file
		// is previewed at once, before the upload finishes.
		if (simpleName.equals(event.isFrom())) {
			String localPath = event.getFileName();
			ImageView imageView = (ImageView) groupIconItem.id(R.id.right_icon).getView();
			imageView.setImageURI(ImageFileUtils.getUriFromFile(new File(localPath)));
			FileUploadTask task = new FileUploadTask(this.getActivity(), localPath,roomId, true);
			task.setListener(new FileUploadListener(this, task));
			// The upload runs on App's shared thread pool with roomId, and its listener is given
			// this fragment and the task.
			task.executeOnExecutor(App.getThreadPool(),new Void[0]);
		}
	}
	@Override
	public void onEventMainThread(GroupchatClosedEvent event) {
		super.onEventMainThread(event);
		// Only a successful close of this room re-runs saveGroupchat, rechecking the icon arrow
		// and reloading the icon.
		if (roomId.equals(event.getGroupchat().getName()) && event.isSuccess()) {
			saveGroupchat();
		}
	}


}
