/*
 * Base for group chat detail screens. It loads the group for the room, keeps a clone as the last
 * saved state, and shows the members in a grid above header rows that subclasses build through
 * setupHeader and bindGroupchat. Edits to the subject, the description or the membership change
 * the working group, and both it and the clone go to SaveGroupchatTask. A closed-groupchat event
 * either adopts the new state or rolls back to the clone, and contact updates rebuild the member
 * grid. EventBus handlers are live from onViewCreated to onDestroyView.
 */
package com.fensaro.jf.im.fragment.chatdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.fensaro.jf.im.fragment.CreateTopicFragment;
import com.fensaro.jf.im.fragment.TextInputFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.github.kevinsawicki.wishlist.Toaster;
import com.jess.ui.TwoWayGridView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import unnamed.ContactSelectionManager;
import unnamed.ContactUpdateEvent;
import unnamed.EmailSender;
import unnamed.GroupDismissedEvent;
import unnamed.GroupchatClosedEvent;
import unnamed.GroupchatUserGridListener;
import unnamed.HeaderViewHelper;
import unnamed.LoadGroupchatTask;
import unnamed.MessageSentEvent;
import unnamed.Navigator;
import unnamed.SaveGroupchatTask;
import unnamed.TimeUtils;
import unnamed.UserGridAdapter;
import unnamed.UserGridListener;
import unnamed.Logger;

public abstract class GroupchatDetailFragment extends BaseChatDetailFragment {
    protected UserGridAdapter userGridAdapter;
    public Groupchat groupchat;

    /**
     * Snapshot handed to each save along with the edits; refreshed after a successful close event
     * and used to roll back after a failed one.
     */
    private Groupchat originalGroupchat;
    private AQuery memberGridQuery;

    protected AQuery subjectQuery;
    protected AQuery descriptionQuery;
    protected AQuery pageQuery;

    /**
     * True when the group's owner jid equals the logged-in user's jid; openTextInput uses it to
     * decide which texts this user may edit.
     */
    public boolean isOwner;
    private UserGridListener userGridListener = new GroupchatUserGridListener(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base call must come first because it sets roomId, which the group lookup and the
        // load task both use.
        super.onViewCreated(view, savedInstanceState);

        groupchat = GroupchatManager.getInstance().getGroupchat(roomId);

        try {
            originalGroupchat = (Groupchat) groupchat.clone();
        } catch (CloneNotSupportedException e) {
            Logger.e("GroupchatDetailFragment.onViewCreated error", e);
        }
        isOwner = groupchat.getOwner().equals(JSecurityManager.getCurrentLoginUser().getJid());

        LinearLayout header = (LinearLayout) $.id(R.id.header_container).getView();
        LinearLayout container = HeaderViewHelper.inflateContainer(header);
        memberGridQuery = HeaderViewHelper.inflate(container, R.layout.view_group_detail_member_grid);
        // The grid adapter is created before the abstract setupHeader and bindGroupchat are
        // called, so userGridAdapter already exists when they run.
        TwoWayGridView grid = (TwoWayGridView) memberGridQuery.id(R.id.groupManReturnGridView).getView();
        userGridAdapter = new UserGridAdapter(getActivity());
        userGridAdapter.setUserGridListner(userGridListener);
        grid.setAdapter(userGridAdapter);

        setupHeader(header);
        bindGroupchat(groupchat);

        // Paired with the unregister in onDestroyView, so the handlers below only fire while the
        // view exists.
        EventBus.getDefault().register(this);

        // Loading runs on the app thread pool with the room id; until it finishes, the screen
        // shows the group as GroupchatManager returned it.
        LoadGroupchatTask task = new LoadGroupchatTask(getActivity());
        task.executeOnExecutor(App.getThreadPool(), roomId);

    }

    /**
     * Builds "subject(count)", where count is the member list size plus one. Titles of up to 14
     * characters are shown whole; longer ones keep the first 10 characters, then "...", then
     * everything from the last "(". For example, subject "Project Alpha Team" with 4 members gives
     * "Project Alpha Team(5)", which has 21 characters and is shown as "Project Al...(5)".
     */
    protected final void updateTitle() {
        String title = groupchat.getSubject() + "(" + (groupchat.getChatMembers().size() + 1) + ")";
        String abTitle = "";
        if (TextUtils.isEmpty(title))
            abTitle = title;
        else if (title.length() <= 14)
            abTitle = title;
        else {
            int startPos = title.lastIndexOf("(") > 0 ? title.lastIndexOf("(") : title.length() - 4;
            abTitle = new StringBuilder(title.substring(0, 10)).append("...")
                    .append(title.substring(startPos, title.length())).toString();
        }
        getActivity().getActionBar().setTitle(abTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onSearchClicked() {
        String url = IMManager.getInstance().createChatmsgSearchURL(roomId, ContactsManager.getInstance().getUserName(roomId));
        Navigator.go(url, "");
    }

    public void onCreateNewTopicClicked() {
        Intent intent = new Intent(getActivity(), ActionbarActivity.class);
        // The topic screen receives every jid in the grid as its "users" extra.
        intent.putExtra("users", (Serializable) userGridAdapter.getAllJids());
        intent.putExtra("class", CreateTopicFragment.class.getName());
        startActivity(intent);
    }

    public void onSendEmailClicked() {
        new EmailSender(getActivity(), roomId).sendEmail();
    }

    /**
     * Creates a conversation for the group only when none was found. Its content is the preview of
     * the first local message returned, or empty text if none comes back.
     */
    protected final void ensureConversation() {
        if (conversation == null) {
            conversation = ConversationManager.getInstance().createChatItem(groupchat);
            List<UIMessage> tmpList = IMManager.getInstance().getLocalMessages(groupchat.getName(), 0l, true, 1);
            String tmpText = "";
            if (tmpList.size() > 0)
                tmpText = tmpList.get(0).getPreview();
            conversation.setContent(tmpText);
        }
    }

    public void onSubjectClicked() {
        // Request codes 0 and 1 send the typed text back to onActivityResult; 128 and 512 are the
        // length limits given to the input screen.
        openTextInput("主题", groupchat.getSubject(), 128, 0);
    }

    public void onDescriptionClicked() {
        openTextInput("群公告", groupchat.getDescription(), 512, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A subject is saved only when the text differs; then the action bar title and the subject
        // row are updated.
        if (requestCode == 0 && data != null) {
            String input = data.getStringExtra("input");
            if (!groupchat.getSubject().equals(input)) {
                groupchat.setSubject(input);
                saveGroupchat();
                updateTitle();
                subjectQuery.id(R.id.tv_layout_common_detail).text(input);
            }
        } else if (requestCode == 1 && data != null) {
            // A changed description is saved and also posted as a MessageSentEvent for this room.
            // The message text is a fixed prefix followed by the new description, and its aite
            // list is "#".
            String input = data.getStringExtra("input");
            if (!input.equals(groupchat.getDescription())) {
                groupchat.setDescription(input);
                saveGroupchat();
                TextMessage tmsg = new TextMessage();
                tmsg.setChatTime(TimeUtils.currentTimeMillis());
                tmsg.setRoom(roomId);
                tmsg.setText("@所有人 " + groupchat.getDescription());
                tmsg.setAiteList("#");
                EventBus.getDefault().post(new MessageSentEvent(tmsg));
                descriptionQuery.id(R.id.tv_layout_common_detail).text(input);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // When more contacts are selected than getMaxusers allows, for example 6 against a
            // limit of 5, beyondMaxusers is called and nothing is added. Otherwise the owner is
            // removed from the jid list, the rest join the grid and the group is saved.
            ContactSelectionManager.closeAddOnlyMode();
            if (ContactSelectionManager.selectedContacts.size() > groupchat.getMaxusers())
                IMManager.beyondMaxusers(getActivity());
            else {
                List<String> selected = ContactSelectionManager.getJidList();
                selected.remove(groupchat.getOwner());
                userGridAdapter.addUser(selected);
                saveGroupchat();
            }
        }
    }

    private void saveGroupchat() {
        // Runs on the app thread pool, and the task gets both the edited group and the last saved
        // snapshot.
        SaveGroupchatTask task = new SaveGroupchatTask(getActivity(), groupchat, originalGroupchat);
        task.executeOnExecutor(App.getThreadPool());
    }

    private void openTextInput(String title, String input, int maxLength, int requestCode) {
        // A non-owner may edit only the text titled by onSubjectClicked. For the description title
        // a dialog also explains the refusal; any other title is refused without a message.
        boolean isGoing = true;
        // only the owner may edit anything but the subject
        if (!isOwner && !"主题".equals(title))
            isGoing = false;
        if (!isOwner && "群公告".equals(title)) {
            Navigator.commonDialogConfirm(getActivity(), "", "只有群主可以编辑群公告", "知道了", "", null, null);
            isGoing = false;
        }

        if (isGoing) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ActionbarActivity.class);
            intent.putExtra("class", TextInputFragment.class.getName());
            intent.putExtra("title", title);
            intent.putExtra("content", input);
            intent.putExtra("maxLength", maxLength);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Called once from onViewCreated with the header container, before the first bindGroupchat.
     */
    protected abstract void setupHeader(LinearLayout container);

    /**
     * Called on view creation and after each closed-groupchat event, so the subclass rows are
     * redrawn from the given group.
     */
    protected abstract void bindGroupchat(Groupchat groupchat);

    public void onEventMainThread(GroupchatClosedEvent event) {
        try {
            // Events for other rooms are ignored. On failure the event's message is shown and the
            // working group is restored from the snapshot, which drops unsaved edits from the
            // view.
            if (roomId.equals(event.getGroupchat().getName())) {
                if (event.isSuccess()) {
                    groupchat = event.getGroupchat();
                    originalGroupchat = (Groupchat) groupchat.clone();
                } else {
                    Toaster.showShort(getActivity(), event.getMsg());
                    groupchat = (Groupchat) originalGroupchat.clone();
                }
                bindGroupchat(groupchat);
            }
        } catch (CloneNotSupportedException e) {
            Logger.e("GroupchatDetailFragment.onEventMainThread", e);
        }
    }

    public void onEventMainThread(GroupDismissedEvent event) {
        // The screen closes only when the dismissed group is this room.
        if (roomId.equals(event.getFromId()))
            getActivity().finish();
    }

    public void onEventMainThread(ContactUpdateEvent event) {
        LinkedList<String> currentMembers = groupchat.getChatMemberJids();
        List<Contact> updatedContact = event.getUpdatedContact();
        // Every updated contact is checked against the members. A match rebuilds the
        // member list and the grid.
        boolean memberUpdated = false;
        for (Contact contact : updatedContact) {
            if (currentMembers.contains(contact.getJid())) {
                memberUpdated = true;
                break;
            }
        }
        if (memberUpdated) {
            // The member list is rebuilt once, however many of the updated contacts matched.
            groupchat.resetChatMembers();
            userGridAdapter.setGroupchat(groupchat);
        }
    }

    /**
     * Static bridge that lets code outside this class start a save.
     */
    public static void triggerSave(GroupchatDetailFragment fragment) {
        fragment.saveGroupchat();
    }
}
