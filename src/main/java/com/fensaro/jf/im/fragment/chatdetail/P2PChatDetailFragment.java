/*
 * Builds the detail screen for a one-to-one chat: a member grid showing the peer, mute and pin
 * toggles, and a chat search row. It keeps an in-memory Groupchat owned by the current user with
 * the peer as its only member, which the grid adapter displays and MemberGridListener handles taps
 * on. When a result with request code 1 and RESULT_OK arrives, it merges the selected contacts
 * with the peer, fills in the group-chat fields and starts CreateGroupTask on the shared thread
 * pool. The mute and pin handlers send both settings through modifyChatConfig and then post a
 * ConversationEvent.
 */
package com.fensaro.jf.im.fragment.chatdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.GroupchatMember;
import com.jess.ui.TwoWayGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ContactSelectionManager;
import unnamed.ConversationEvent;
import unnamed.CreateGroupListener;
import unnamed.CreateGroupTask;
import unnamed.HeaderViewHelper;
import unnamed.MemberGridListener;
import unnamed.Navigator;
import unnamed.StringUtils;
import unnamed.TimeUtils;
import unnamed.UserGridAdapter;
import unnamed.UserGridListener;

/**
 * 点对点会话窗口的群资料
 */
public class P2PChatDetailFragment extends BaseChatDetailFragment {

	/**
	 * Built locally rather than looked up; onViewCreated fills in the owner and the peer, and
	 * onActivityResult completes it before group creation.
	 */
	private Groupchat groupchat = new Groupchat();
	private AQuery messageNoticeItem;
	private AQuery topShowItem;
	private UserGridAdapter memberAdapter;
	/**成员点击监听*/
    private UserGridListener userGridListener = new MemberGridListener(this);
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Starts with an empty member JID list and the logged-in user as owner, then adds roomId
        // (the peer in this chat) as the single member with its display name.
        this.groupchat.setChatMemberJids(new ArrayList<String>());
        this.groupchat.setOwner(JSecurityManager.getCurrentLoginUser().getJid());
        List<GroupchatMember> chatMembers = this.groupchat.getChatMembers();
        GroupchatMember gm = new GroupchatMember();
        gm.setNickname(ContactsManager.getInstance().getUserName(roomId));
        gm.setUserJid(roomId);
        chatMembers.add(gm);
        
		getActivity().getActionBar().setTitle("详情");
		LinearLayout detailLayout = (LinearLayout) $.id(R.id.im_chat_detail).getView();
		ViewGroup container = HeaderViewHelper.inflateContainer(detailLayout);
		// The multi-member header holds the memberGridView that the adapter below is attached to.
		AQuery h = HeaderViewHelper.inflate(container, R.layout.header_cgdetail_multi_cg);
		
		container = HeaderViewHelper.inflateContainer(detailLayout);
		messageNoticeItem = HeaderViewHelper.inflate(container, R.layout.view_simple_detail_item2,"消息免打扰","",this,"onNewMessageNoticeClicked");
		HeaderViewHelper.inflateLine(container);
		topShowItem = HeaderViewHelper.inflate(container, R.layout.view_simple_detail_item2,"置顶显示","",this,"onTopShowClicked");
		HeaderViewHelper.inflateLine(container);
		HeaderViewHelper.inflate(container, R.layout.view_simple_detail_item,"查找聊天内容","",this,"onSearchClicked");
		
		HeaderViewHelper.inflateContainer(detailLayout);
		this.memberAdapter = new UserGridAdapter(getActivity());		
		this.memberAdapter.changeAddAndDeleteButtonVisibility(true, false, false);
		// The adapter receives the groupchat before being attached to the grid, so the peer member
		// is there for the first layout.
		memberAdapter.setGroupchat(this.groupchat);
		TwoWayGridView gridView = (TwoWayGridView)h.id(R.id.memberGridView).getView();
		gridView.setAdapter(memberAdapter);
		this.memberAdapter.setUserGridListner(userGridListener);
		
		//判断会话是否存在
		if(conversation != null){
			// Mute is checked when notifications are off, and pin only when the grade equals
			// GRADE_TOP.
			messageNoticeItem.id(R.id.toggle).getCheckBox().setChecked(!conversation.isNotifyON());
			topShowItem.id(R.id.toggle).getCheckBox().setChecked(Conversation.GRADE_TOP.equals(conversation.getGrade()));
		}
	}
	
	public void onNewMessageNoticeClicked() {
		CheckBox ck = messageNoticeItem.id(R.id.toggle).getCheckBox();
		// The row is the click target, so the box is flipped in code; both toggles are read back
		// and sent together.
		ck.setChecked(!ck.isChecked());
		boolean messageNoticeON = !messageNoticeItem.id(R.id.toggle).getCheckBox().isChecked();
		boolean topShow = topShowItem.id(R.id.toggle).getCheckBox().isChecked();
		modifyChatConfig(messageNoticeON, topShow);
		
		if(conversation != null){
			// notifyType is 1 when notifications stay on and 0 when muted; subscribers receive the
			// change through the posted event.
			conversation.setNotifyType(messageNoticeON?1:0);
			ConversationEvent event = new ConversationEvent(conversation);
			EventBus.getDefault().post(event);
		}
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
		Navigator.go(IMManager.getInstance().createChatmsgSearchURL(roomId,ContactsManager.getInstance().getUserName(roomId)),"");/** 以会话用户名作为查找聊天历史的标题*/
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled; other results are ignored.
        if(requestCode==1 && resultCode == Activity.RESULT_OK) {
        	// Add-only mode is closed before the selection is read.
        	ContactSelectionManager.closeAddOnlyMode();
            // An empty selection does nothing; more than getMaxusers contacts (for example 41 when
            // the limit is 40) shows the over-limit notice and no group is created.
            if(ContactSelectionManager.selectedContacts.size() > 0) {
                if(ContactSelectionManager.selectedContacts.size() > AppConfig.getMaxusers()) {
                    IMManager.beyondMaxusers(getActivity());
                    
                } else {
                    // The peer is appended when it is not already selected, so it is always a
                    // member: a selection of [A, B] becomes [A, B, roomId].
                    List<String> roomJids = ContactSelectionManager.getJidList();
            		if(!roomJids.contains(roomId)){
            			roomJids.add(roomId);	
            		}
                    this.memberAdapter.addUser(roomJids);
                    this.groupchat.setMaxusers(AppConfig.getMaxusers());
                    // Member JIDs are read back from the adapter after addUser, so the group's
                    // member list matches what the grid shows.
                    this.groupchat.setChatMemberJids(memberAdapter.getMembersJid());
                    // The creation date is the current time in milliseconds as a string, and the
                    // subject is derived from the merged JID list.
                    this.groupchat.setCreationDate(""+TimeUtils.currentTimeMillis());
                    this.groupchat.setMembersOnly("1");
                    this.groupchat.setStatus("1");
                    this.groupchat.setSubject(StringUtils.getGroupchatName(roomJids));
                    this.groupchat.setType("1");
                    // Group creation runs on the shared thread pool, with a CreateGroupListener
                    // holding this fragment and the task.
                    CreateGroupTask task = new CreateGroupTask(getActivity(), groupchat);
                    task.setListener(new CreateGroupListener(this, task));
                    task.executeOnExecutor(App.getThreadPool());
                }
            }
        }
    }
}
