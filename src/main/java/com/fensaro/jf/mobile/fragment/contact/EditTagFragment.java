/*
 * Edits one tag, passed as a Serializable "tag" intent extra: its name, its member contacts and
 * optionally its deletion. onViewCreated builds the name input, a member grid filled with the
 * contacts the manager lists for the tag, and a delete row, and it keeps originalMemberJids as the
 * member baseline. Two flags on the Tag gate editing: isCanAdd controls the save button and the
 * grid's add and delete buttons, while isLabCanAdd controls renaming and the delete row. Save and
 * back both compare the grid's current jids against that baseline in both directions.
 */
package com.fensaro.jf.mobile.fragment.contact;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.Tag;
import com.fensaro.jf.mobile.model.User;
import com.jess.ui.TwoWayGridView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.NameTextWatcher;
import unnamed.MemberListener;
import unnamed.ConfirmTagSaveListener;
import unnamed.ConfirmTagDiscardListener;
import unnamed.DeleteTagConfirmListener;
import unnamed.BackPressHandler;
import unnamed.ContactSelectionManager;
import unnamed.HeaderViewHelper;
import unnamed.Navigator;
import unnamed.UserGridAdapter;
import unnamed.UserGridListener;
import unnamed.UpdateTagTask;
import unnamed.BaseFragment;

public class EditTagFragment extends BaseFragment implements BackPressHandler {

    private TextWatcher nameWatcher = new NameTextWatcher(this);
    private UserGridListener memberListener = new MemberListener(this);

    /**
     * Holds the member grid's state; its getMembersJid gives the current member list that save and
     * back compare against originalMemberJids.
     */
    private UserGridAdapter memberAdapter;

    private Tag originalTag;


    /**
     * jids of the tag's members when the view was built; this is the only baseline for member
     * changes.
     */
    private List<String> originalMemberJids;

    private Tag tag;
    private AQuery nameQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_edit_tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setTitle("编辑标签");
        tag = (Tag) getActivity().getIntent().getSerializableExtra("tag");
        // The custom save view is inflated and wired in every case but is shown only when the tag
        // allows adding.
        actionBar.setDisplayShowCustomEnabled(tag.isCanAdd());
        View actionView = getLayoutInflater(savedInstanceState).inflate(R.layout.actionbar_save,
                null);
        new AQuery(actionView).id(R.id.content).text(R.string.save).clicked(this, "onSaveClicked");
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams.rightMargin = 10;
        actionBar.setCustomView(actionView, layoutParams);

        ViewGroup profileContainer = (ViewGroup) $.id(R.id.profile_container).getView();
        ViewGroup inputContainer = HeaderViewHelper.inflateContainer(profileContainer);
        HeaderViewHelper.inflate(inputContainer, HeaderViewHelper.LAYOUT_HINT, "", "标签名字");

        // The name field starts with the tag's current name; when renaming is not allowed, it is
        // disabled and its background removed, but the clear button is still wired.
        nameQuery = HeaderViewHelper.inflate(inputContainer, HeaderViewHelper.LAYOUT_EDIT, tag.getGroupName());
        nameQuery.id(R.id.content)
                .enabled(tag.isLabCanAdd());
        nameQuery.id(R.id.content).getEditText()
                .addTextChangedListener(nameWatcher);
        nameQuery.id(R.id.clear).clicked(this, "onClearClicked");
        if (!tag.isLabCanAdd()) {
            nameQuery.id(R.id.content).background(0);
        }


        // 成员设置
        ViewGroup memberViewGroup = HeaderViewHelper.inflateContainer(profileContainer);
        HeaderViewHelper.inflate(memberViewGroup, HeaderViewHelper.LAYOUT_HINT, "",
                tag.isCanAdd() ? "成员" : "成员（当前标签为系统标签，不可增减人员）");
        TwoWayGridView memberGridView = (TwoWayGridView) HeaderViewHelper.inflate(
                memberViewGroup, R.layout.list_item_member).id(R.id.grid).getView();

        memberAdapter = new UserGridAdapter(getActivity());
        memberAdapter.changeAddAndDeleteButtonVisibility(tag.isCanAdd(),
                tag.isCanAdd(), false);
        // The adapter gets an empty Groupchat with an empty jid list before any members are added
        // through addUser.
        Groupchat groupchat = new Groupchat();
        groupchat.setChatMemberJids(new ArrayList<String>());
        memberAdapter.setGroupchat(groupchat);
        memberGridView.setAdapter(memberAdapter);
        memberAdapter.setUserGridListner(memberListener);

        ViewGroup settingViewGroup = HeaderViewHelper.inflateContainer(profileContainer);
        AQuery $setting = HeaderViewHelper.inflate(settingViewGroup, R.layout.list_item_setting, "删除标签");

        // The delete row is visible only for tags that can be renamed.
        $setting.id(R.id.tag_container).visibility(tag.isLabCanAdd() ? View.VISIBLE : View.GONE);
        $setting.id(R.id.content).clicked(this, "onDeleteTagClicked");

        // The contacts the manager returns for this tag supply the jids; that same list fills the
        // grid and becomes originalMemberJids.
        List<Contact> contacts = ContactsManager.getInstance().getContactList(tag, false);
        List<String> jids = new LinkedList<>();

        for (Contact contact : contacts) {
            jids.add(contact.getJid());
        }
        memberAdapter.addUser(jids);
        originalMemberJids = jids;
        originalTag = tag;
    }

    public void onClearClicked() {
        nameQuery.id(R.id.content).text("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK changes the grid: the picked jids are read from
        // ContactSelectionManager and added, after its add-only mode is closed, and its list is
        // cleared afterwards. Other results leave the grid as it is.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                ContactSelectionManager.closeAddOnlyMode();
                ArrayList<String> jidList = ContactSelectionManager.getJidList();
                memberAdapter.addUser(jidList);
                ContactSelectionManager.clear();
            }
        }
    }

    public void onSaveClicked() {
        // The Tag is read again from the intent instead of using the field, and the entered name
        // is written into it before the task runs.
        Tag tag = (Tag) getActivity().getIntent().getSerializableExtra(
                "tag");
        // 设置标签名字
        tag.setGroupName(nameQuery.id(R.id.content).getText().toString());

        // Compares the lists both ways, then maps jids to user ids: with an original list of [a,
        // b] and a grid of [b, c], addUserIds gets c's id and removeUserIds gets a's.
        List<String> newArrayJids = memberAdapter.getMembersJid();
        List<String> newJids = new LinkedList<>(newArrayJids);
        newJids.removeAll(originalMemberJids);

        List<String> addUserIds = new LinkedList<>();
        for (String jid : newJids) {
            addUserIds.add(User.toUserIdFromJid(jid));
        }

        List<String> removeJids = new LinkedList<>(originalMemberJids);
        List<String> removeUserIds = new LinkedList<>();
        removeJids.removeAll(newArrayJids);
        for (String jid : removeJids) {
            removeUserIds.add(User.toUserIdFromJid(jid));
        }
        // 提交改变
        new UpdateTagTask(getActivity(), tag, addUserIds,
                removeUserIds).executeOnExecutor(App.getThreadPool());
    }

    @Override
    public boolean onBackPressed() {
        // Any of three changes (name, added members, removed members) opens the save-or-discard
        // dialog and returns true so the fragment stays; otherwise false lets the default back
        // handling run. The name is compared with the field tag, which onViewCreated read from the
        // intent.
        boolean hasNameChange = false;
        boolean hasAddMember = false;
        boolean hasDeleteMember = false;
        if (!tag.getGroupName().equals(nameQuery.id(R.id.content).getText().toString())) {
            hasNameChange = true;
        }

        List<String> newJids = memberAdapter.getMembersJid();
        List<String> addJids = new LinkedList<>(newJids);
        addJids.removeAll(originalMemberJids);
        if (addJids.size() > 0) {
            hasAddMember = true;
        }
        List<String> removeJids = new LinkedList<>(originalMemberJids);
        removeJids.removeAll(newJids);
        if (removeJids.size() > 0) {
            hasDeleteMember = true;
        }
        if (hasNameChange || hasAddMember || hasDeleteMember) {
            Navigator.confirm(getActivity(), "是否保存这次编辑", "保存", "不保存",
                    new ConfirmTagSaveListener(this), new ConfirmTagDiscardListener(this));
            return true;
        }
        return false;
    }

    /**
     * Only asks for confirmation here; what happens on confirm is up to DeleteTagConfirmListener.
     */
    public void onDeleteTagClicked() {
        Navigator.confirm(getActivity(), "删除标签？",
                new DeleteTagConfirmListener(this));
    }

}
