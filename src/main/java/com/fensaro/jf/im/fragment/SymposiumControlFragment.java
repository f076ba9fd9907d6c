/*
 * Shows the management screen for one meeting groupchat, chosen by the "room" intent extra, and
 * adapts it to whether the logged-in user is the owner or the presenter. Owners and presenters see
 * member views laid out one by one in a LinearLayout, and other users see the member grid. Adding
 * members goes through the contact picker (request code 0), merges the picked JIDs into the
 * groupchat, and hands it to SaveGroupchatTask together with a cloned backup. A
 * GroupchatClosedEvent for this room either accepts the new groupchat as current and as the
 * backup, or restores the backup. Other EventBus events refresh the member views while the view
 * exists.
 */
package com.fensaro.jf.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.GroupchatMember;
import com.github.kevinsawicki.wishlist.Toaster;
import com.jess.ui.TwoWayGridView;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

import unnamed.ContactSelectionManager;
import unnamed.UpdateRecentContactsTask;
import unnamed.LoadGroupchatTask;
import unnamed.Navigator;
import unnamed.UpdateRecentContactsListener;
import unnamed.EndSymposiumCallback;
import unnamed.QuitSymposiumCallback;
import unnamed.SymposiumMemberAdapter;
import unnamed.SaveGroupchatTask;
import unnamed.BaseFragment;
import unnamed.Logger;
import unnamed.GroupDismissedEvent;
import unnamed.GroupchatClosedEvent;
import unnamed.MemberChanged2UIEvent;
import unnamed.ContactUpdateEvent;

public class SymposiumControlFragment extends BaseFragment {
    /**
     * Room name from the intent, also used to match incoming events to this screen.
     */
    private String roomId;

	private Groupchat groupchat;
	
	// restored when a groupchat update fails
	private Groupchat groupchatBackup;
	
	/**
	 * Recomputed on each updateControls call from the current groupchat's presenter.
	 */
	private boolean isPresenter;
	
	/**
	 * Set once in onViewCreated and not re-read when the groupchat is later replaced.
	 */
	private boolean isOwner;

    private SymposiumMemberAdapter memberAdapter;

    /**
     * Container that addMembersCustomView fills for owners and presenters.
     */
    private LinearLayout membersLayout;
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        return super.createView(inflater,container,R.layout.fragment_symposium_control);
	 }

	    @Override
	    public void onViewCreated(View view, Bundle savedInstanceState) {
	        super.onViewCreated(view, savedInstanceState);
	        
	        roomId = getActivity().getIntent().getStringExtra("room");
	        groupchat = GroupchatManager.getInstance().getGroupchat(roomId);
	        getActivity().getActionBar().setTitle("会议管理");

	        try {
				// Snapshot taken before any edits so that a failed save can be rolled back to it.
				groupchatBackup = groupchat.clone();
			} catch (CloneNotSupportedException e) {
				Logger.e("SymposiumControlFragment.onViewCreated error", e);
			}
	        
	        // Owner status compares the groupchat's owner JID with the logged-in user's JID.
	        isOwner = groupchat.getOwner().equals(JSecurityManager.getCurrentLoginUser().getJid());
	        
	        
	        // These strings match public method names below, so keep them in step when renaming
	        // those methods.
	        $.id(R.id.fsc_addMembers).clicked(this, "toSelectMember");
	        $.id(R.id.fsc_presenter).clicked(this, "toChooseSymposiumPresenter");

	        $.id(R.id.txt_actionClose).clicked(this, "onCloseClicked");
	        
	        memberAdapter = new SymposiumMemberAdapter(this, getActivity());

	        membersLayout = (LinearLayout) $.id(R.id.fsc_contactsLayout).getView();

	        // Must run after memberAdapter and membersLayout are assigned, because updateControls
	        // uses both.
	        updateControls();
	        
	        // This registration is undone in onDestroyView, so the onEventMainThread handlers only
	        // run while the view exists.
	        EventBus.getDefault().register(this);
	        
	        // Both tasks run on the app thread pool alongside the UI setup, and nothing here waits
	        // for their results.
	        new LoadGroupchatTask(getActivity()).executeOnExecutor(App.getThreadPool(), roomId);

            UpdateRecentContactsTask updateRecentContactsTask = new UpdateRecentContactsTask(getActivity(), roomId);
            updateRecentContactsTask.setListener(new UpdateRecentContactsListener(this, updateRecentContactsTask));
            updateRecentContactsTask.executeOnExecutor(App.getThreadPool());
	    }

	    private void updateControls() {
            // Example: a presenter who is not the owner gets the members layout and the close
            // label for owners and presenters, but not the view shown only to owners.
            isPresenter = groupchat.getPresenter().equals(JSecurityManager.getCurrentLoginUser().getJid());
            $.id(2131755650).visibility(isOwner || isPresenter ? View.VISIBLE : View.GONE);

            $.id(R.id.txt_actionClose).text(isOwner || isPresenter ? "结束会议" : "退出会议");

            $.id(2131755270).visibility(isOwner ? View.VISIBLE : View.GONE);
            $.id(R.id.fsc_contactsLayout).visibility(isOwner || isPresenter ? View.VISIBLE : View.GONE);
            $.id(2131755647).visibility(isOwner || isPresenter ? View.GONE : View.VISIBLE);

            memberAdapter.setGroupchat(groupchat);

            // Owners and presenters get the member list built view by view, and everyone else gets
            // the adapter bound to the grid.
            if (isOwner || isPresenter){
            	addMembersCustomView(membersLayout);
            } else {
            	((TwoWayGridView) $.id(R.id.fsc_contacts).getView()).setAdapter(memberAdapter);
            }
	    }
		/**
         * Fills the layout with one view per adapter item.
         * @param parent
         */
        public void addMembersCustomView(LinearLayout parent) {
        	// Clearing first keeps repeated calls from stacking duplicate rows.
        	parent.removeAllViews();
        	
            for (int i = 0; i < memberAdapter.getCount(); i++) {
                // Passing null as convertView makes the adapter build each item view without
                // reusing an old one.
                View child = memberAdapter.getView(i, null, null);

                parent.addView(child);
            }
        }
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			
			EventBus.getDefault().unregister(this);
		}
		public void onCloseClicked(){
			// Owners and presenters confirm with EndSymposiumCallback, and other members confirm
			// with QuitSymposiumCallback.
			if (isOwner || isPresenter){
				Navigator.confirm(getActivity(), "您确认要结束会议？", new EndSymposiumCallback(this));
			} else {
				Navigator.confirm(getActivity(), "您确认要退出会议？", new QuitSymposiumCallback(this));
			}
		}
		public void toSelectMember(){
			
			// One slot is kept below maxusers. With maxusers 10, nine existing members already
			// block the picker, and the toast names 9.
			if(groupchat.getChatMemberJids().size() >= groupchat.getMaxusers() - 1) {
				Toaster.showShort(getActivity(), "最多可以选择" + (groupchat.getMaxusers() - 1) + "人参会");
				return;
			}
			
			// Seeds the shared selection state with the current members, marks them as
			// unremovable, and caps picks at maxusers - 1 before opening the picker with request
			// code 0.
			ContactSelectionManager.initByJids(groupchat.getChatMemberJids());
			ContactSelectionManager.exit();
			ContactSelectionManager.setUnRemoveAbleContacts(groupchat.getChatMemberJids());
			ContactSelectionManager.setLimit(groupchat.getMaxusers() - 1);

			ContactSelectionManager.setIsAboutMeeting(true);
			Navigator.goChooseContact(this, 0);
			

			
		}
		public void toChooseSymposiumPresenter(){
			
			// Only an owner can open the presenter picker, and only while no presenter is set. Its
			// request code 1 is not handled in onActivityResult.
			if (isOwner && TextUtils.isEmpty(groupchat.getPresenter())) {
				
				Intent intent = new Intent();
				intent.setClass(getActivity(), ActionbarActivity.class);
				intent.putExtra("class", ChooseSymposiumPresenterFragment.class.getName());
				intent.putExtra("room", roomId);

				intent.putExtra("checkUserJid", groupchat.getPresenter());
				startActivityForResult(intent, 1);
			}
		}
		@Override
		    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		        super.onActivityResult(requestCode, resultCode, data);
		        
		        // Only a confirmed contact pick (request code 0) changes the member list.
		        if (requestCode == 0 && resultCode == Activity.RESULT_OK){
		        	ContactSelectionManager.closeAddOnlyMode();
		        	// The cap here is maxusers itself, compared with the picker's selected count.
		        	if (ContactSelectionManager.selectedContacts.size() > groupchat.getMaxusers()) {
		        		IMManager.beyondMaxusers(getActivity());
					} else {
						List<String> jids = ContactSelectionManager.getJidList();
			        	// The owner is never added as a member, even if the picker returned it.
			        	jids.remove(groupchat.getOwner());

			        	// add the newly selected contacts as members of the adapter's groupchat
			        	List<GroupchatMember> chatMembers = memberAdapter.groupchat.getChatMembers();
			        	for (String jid : jids) {
			        		GroupchatMember member = new GroupchatMember();
			        		member.setNickname(ContactsManager.getInstance().getUserName(jid));
			        		member.setRoomJid(memberAdapter.groupchat.getName());
			        		member.setUserJid(jid);
			        		// Duplicates are skipped by GroupchatMember equality, so picking an
			        		// existing member again does not add it twice.
			        		if (!chatMembers.contains(member)) {
			        			chatMembers.add(member);
			        		}
			        	}
			        	// Rebinds the adapter to the edited groupchat before saving.
			        	memberAdapter.setGroupchat(memberAdapter.groupchat);
			        	
			        	submitGroupchatUpdate();
					}

		        }
		 }
		
		/**
		 * Sends the edited groupchat and the last saved backup to SaveGroupchatTask on the thread
		 * pool. The GroupchatClosedEvent handler below applies or rolls back a result for this
		 * room.
		 */
		private void submitGroupchatUpdate() {
			new SaveGroupchatTask(getActivity(), groupchat, groupchatBackup).executeOnExecutor(App.getThreadPool());
		}

	    /** on delete group Event
	    *
	    * @param event
	    */
	   public void onEventMainThread(GroupDismissedEvent event)
	   {
		   // Only a dismissal of this room closes the hosting activity.
		   if (roomId.equals(event.getFromId())){
			   getActivity().finish();
		   }
	   }
	   /**
		   * 用户信息更新通知事件, 根据用户信息更新界面
		   * @param event
		   */
		  public void onEventMainThread(ContactUpdateEvent event){
			  LinkedList<String> members = groupchat.getChatMemberJids();
			  List<Contact> updateContacts = event.getUpdatedContact();
			  
			  // Every updated contact is tested against the member list.
			  boolean memberUpdated = false;
			  // The loop stops at the first updated contact that is a member, since one match is
			  // enough to rebuild.
			  for (Contact contact : updateContacts) {
				  if (members.contains(contact.getJid())) {
					  memberUpdated = true;
					  break;
				  }
			  }
			  if (memberUpdated) {
				  // Member data is reset and then the member list is rebuilt view by view.
				  groupchat.resetChatMembers();
				  memberAdapter.setGroupchat(groupchat);
				  addMembersCustomView(membersLayout);
			  }
		  }
		  public void onEventMainThread(MemberChanged2UIEvent event){
			  if (event.isMemberChanged()) {
				  memberAdapter.setGroupchat(groupchat);
				  addMembersCustomView(membersLayout);
			  }
		  }

		  //group update result
			public void onEventMainThread(GroupchatClosedEvent event){
				try {
					// Events for other rooms are ignored.
					if (roomId.equals(event.getGroupchat().getName())){
						if (event.isSuccess()){
							// On success, the event's groupchat becomes both the current state and
							// the new rollback point.
							groupchat = event.getGroupchat();
							groupchatBackup = groupchat.clone();
						}else {
							Toaster.showShort(getActivity(), event.getMsg());

							// On failure the user sees the event's message, and a clone of the
							// backup is used, so later edits cannot alter the rollback point.
							groupchat = groupchatBackup.clone();

							memberAdapter.setGroupchat(groupchat);
						}
						// Runs on both paths so the role-dependent controls follow the presenter
						// of whichever groupchat is now current.
						updateControls();
					}
				} catch (CloneNotSupportedException e) {

					Logger.e("SymposiumControlFragment.GroupchatUpdate2UIEvent", e);
				}
			}
}
