/*
 * Lets the user edit one contact's remark name and the set of groups shown as tags, then saves
 * both in one background task. onViewCreated looks the contact up by the "jid" intent extra, fills
 * the remark field and calls loadTags. loadTags takes a snapshot of the contact's group ids into
 * groupIds and keeps the editable selection in tags. The selected-tags and all-tags rows carry
 * that same selection list as view tags, so listeners reached from those rows can change what
 * hasChanges and onSaveClicked later compare against the snapshot. A back press with pending
 * changes opens a save-or-discard dialog instead of leaving.
 */
package com.fensaro.jf.mobile.fragment.contact;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Tag;
import com.fensaro.jf.mobile.model.User;
import com.github.kevinsawicki.wishlist.Toaster;

import java.util.LinkedList;
import java.util.List;

import unnamed.AllTagClickListener;
import unnamed.ConfirmSaveListener;
import unnamed.ConfirmDiscardListener;
import unnamed.TagClickListener;
import unnamed.RemarkClickListener;
import unnamed.RemarkTextWatcher;
import unnamed.ReloadTagsRunnable;
import unnamed.SaveTagsTask;
import unnamed.HeaderViewHelper;
import unnamed.Navigator;
import unnamed.BackPressHandler;
import unnamed.BaseFragment;

/**
 * 编辑标签，这里面的标签实际上对应 group 而非 tag
 */
public class EditContactTagFragment extends BaseFragment implements BackPressHandler {

    /**
     * Values stored under R.id.tag_state: SELECTED marks an all-tags row the contact already has,
     * NORMAL marks an unmarked row, and CHECKED marks the one selected row drawn with its delete
     * button.
     */
    public static final Integer STATE_SELECTED = 1;
    public static final Integer STATE_NORMAL = 2;
    public static final Integer STATE_CHECKED = 3;

    /**
     * Null when the lookup finds no contact; the remark block is then skipped and onSaveClicked
     * returns at once.
     */
    private Contact contact;


    /**
     * 加号按钮
     */
    private AQuery addTagQuery;
    /**
     * Both helpers receive this fragment when the field is initialised, before any view exists;
     * they are attached to the remark views only when a contact is found.
     */
    private TextWatcher remarkWatcher = new RemarkTextWatcher(this);
    private View.OnClickListener remarkClickListener = new RemarkClickListener(this);

    /**
     * tags is the live, editable selection; groupIds is the id list copied from it during loading
     * and is not changed afterwards, so comparing the two gives additions and removals.
     */
    private List<Tag> tags;
    private LinkedList<Long> groupIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_edit_contact_tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = getActivity().getActionBar();

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setTitle("备注信息");
        View actionView = getLayoutInflater(savedInstanceState).inflate(R.layout.actionbar_save,
                null);
        new AQuery(actionView).id(R.id.content).text(R.string.save).clicked(this, "onSaveClicked");
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams.rightMargin = 10;
        actionBar.setCustomView(actionView, layoutParams);

        String jid = getActivity().getIntent().getStringExtra("jid");
        // If this yields null, the remark setup is skipped, but loadTags still runs with an empty
        // selection.
        contact = ContactsManager.getInstance().getDBContactByJid(jid);

        if (contact != null) {
            EditText remarkText = (EditText) $.id(R.id.remark).getView();
            String remarkName = contact.getRemarkName();
            remarkText.setText(remarkName);
            // Puts the cursor after the existing remark; a null or empty remark uses position 0
            // because its length cannot be read.
            remarkText.setSelection(TextUtils.isEmpty(remarkName) ? 0 : remarkName.length());
            remarkText.setHint(R.string.remark_name);
            remarkText.addTextChangedListener(remarkWatcher);

            // The clear button starts visible only when a remark already exists.
            $.id(R.id.remark_clear).clicked(remarkClickListener)
                    .visibility(TextUtils.isEmpty(remarkName) ? View.GONE : View.VISIBLE);
        }

        loadTags();
    }


    /**
     * 加载标签
     */
    private void loadTags() {
        // 查询联系人所拥有的标签
        List<Tag> selectedTags = new LinkedList<>();
        // With no contact or an empty group id string, the selection stays empty, so every group
        // in the all-tags list starts unselected.
        if (contact != null && !TextUtils.isEmpty(contact.getGroupId())) {
            String tagGroupId = contact.getGroupId();
            String tagGroupName = contact.getGroupName();
            // Ids and names are parallel strings joined by "|": for id "12|34" and name
            // "Work|Family", the loop yields tag 12 named Work and tag 34 named Family. Each id
            // part must parse as a long, or Long.valueOf throws.
            if (tagGroupId.contains("|")) {
                // 多个标签的 id 和名字都以 | 分隔
                String[] tagGroupIds = tagGroupId.split("\\|");
                String[] tagGroupNames = tagGroupName.split("\\|");

                for (int i = 0; i < tagGroupIds.length; i++) {
                    String groupId = tagGroupIds[i];
                    String groupName = tagGroupNames[i];
                    // A group known to the manager is reused as returned; an unknown id gets a new
                    // Tag marked with setCanAdd and carrying the id and name stored on the
                    // contact, so it still appears in the selection.
                    Tag tag = ContactsManager.getInstance().geTag(Long.valueOf(groupId));
                    if (tag == null) {
                        tag = new Tag();
                        tag.setCanAdd();
                        tag.setGroupId(Long.valueOf(groupId));
                        tag.setGroupName(groupName);
                    }
                    selectedTags.add(tag);
                }
            } else {
                Tag tag = ContactsManager.getInstance().geTag(Long.valueOf(tagGroupId));
                if (tag == null) {
                    tag = new Tag();
                    tag.setCanAdd();
                    tag.setGroupId(Long.valueOf(tagGroupId));
                    tag.setGroupName(tagGroupName);
                }
                selectedTags.add(tag);
            }
        }

        // The ids are copied into a separate list before any editing, so later changes to tags
        // leave this baseline untouched.
        groupIds = new LinkedList<>();
        for (Tag tag : selectedTags) {
            groupIds.add(tag.getGroupId());
        }

        // tags is the same list instance as selectedTags, which is handed to both render methods
        // below.
        tags = selectedTags;

        List<Tag> allTags = ContactsManager.getInstance().getTags();
        // -1 matches no row index, so no selected row is drawn checked on first load.
        renderSelectedTags(selectedTags, -1, allTags);
        renderAllTags(allTags, selectedTags);

    }

    @Override
    public boolean onBackPressed() {
        // Returning true keeps the fragment on screen while the dialog is up; with no changes,
        // false lets the default back handling run.
        if (hasChanges()) {
            Navigator.confirm(getActivity(), "是否保存这次编辑", "保存", "不保存",
                    new ConfirmSaveListener(this), new ConfirmDiscardListener(this));
            return true;
        }
        return false;
    }

    /**
     * 渲染当前用户已经选择的标签
     */
    private void renderSelectedTags(List<Tag> selectedTags, int addedIndex, Object allTags) {
        // Clearing first makes the method safe to call again for a redraw. The plus row is
        // inflated anew each time, so addTagQuery always points at the newest input row.
        ViewGroup tagContainer = (ViewGroup) $.id(R.id.selected_tag_container).getView();

        tagContainer.removeAllViews();

        int index = 0;
        for (Tag tag : selectedTags) {
            AQuery $header = HeaderViewHelper.inflate(tagContainer, R.layout.list_item_tag, tag.getGroupName());
            // Rows for addable groups get a TagClickListener; other rows only show a toast through
            // onCannotAddClicked.
            if (tag.isCanAdd()) {
                $header.id(R.id.tag_container).clicked(new TagClickListener(this));
            } else {
                $header.id(R.id.tag_container).clicked(this, "onCannotAddClicked");
            }
            // Each row stores all groups under tag_type, the selection under tag_infos and its
            // position under tag_index, so a click handler can find its Tag from the clicked view
            // alone.
            $header.id(R.id.tag_container).tag(R.id.tag_type, allTags).tag(R.id.tag_infos,
                    selectedTags).tag(R.id.tag_index, index);
            // Only the row whose position equals addedIndex is drawn checked, with a pressed
            // background, white text and a visible delete button; for addedIndex 1 with three
            // selected tags, only the second row shows its delete button.
            if (index == addedIndex) {
                $header.id(R.id.tag_container).tag(R.id.tag_state, STATE_CHECKED);
                $header.id(R.id.tag_icon).background(R.drawable.sc_tag_bg_pressed);
                $header.id(R.id.content).textColor(
                        getResources().getColor(R.color.sc_text_white_color));
                $header.id(R.id.tag_delete_button).visible();
            } else {
                $header.id(R.id.tag_container).tag(R.id.tag_state, STATE_NORMAL);
                $header.id(R.id.tag_delete_button).gone();
                $header.id(R.id.tag_icon).background(R.drawable.sc_tag_bg_normal);
                // Unchecked rows use black text for addable groups and gray for fixed ones.
                $header.id(R.id.content).textColor(
                        tag.isCanAdd() ? getResources().getColor(R.color.sc_color_black) : getResources().getColor(R.color.sc_gray));
            }
            index++;
        }

        // 加号
        addTagQuery = HeaderViewHelper.inflate(tagContainer, R.layout.list_item_tag_plus, "添加标签");
    }

    /**
     * Rebuilds the all-groups list below a hint row. The view-tag slots are swapped compared with
     * renderSelectedTags: tag_type holds the selection and tag_infos holds all groups. The row's
     * own AQuery is also stored under tag_parent_view.
     */
    private void renderAllTags(List<Tag> allTags, List<Tag> selectedTags) {
        ViewGroup tagContainer = (ViewGroup) $.id(R.id.all_tag_container).getView();
        tagContainer.removeAllViews();
        HeaderViewHelper.inflate(tagContainer, HeaderViewHelper.LAYOUT_HINT, "", "所有标签");
        int index = 0;
        for (Tag tag : allTags) {
            AQuery $header = HeaderViewHelper.inflate(tagContainer, R.layout.list_item_tag, tag.getGroupName());
            if (tag.isCanAdd()) {
                $header.id(R.id.tag_container).clicked(new AllTagClickListener(this));
                $header.id(R.id.content).textColor(
                        getResources().getColor(R.color.sc_color_black));
            } else {
                $header.id(R.id.tag_container).clicked(this, "onCannotAddClicked");
                $header.id(R.id.content).textColor(getResources().getColor(R.color.sc_gray));
            }

            $header.id(R.id.tag_container).tag(R.id.tag_parent_view, $header).tag(R.id.tag_type,
                    selectedTags).tag(R.id.tag_infos, allTags).tag(R.id.tag_index, index);

            // Membership is tested with List.contains, so it depends on Tag.equals; a Tag built in
            // loadTags for an unknown id shows as selected here only if equals matches it to an
            // entry of allTags.
            if (selectedTags.contains(tag)) {
                $header.id(R.id.tag_container).tag(R.id.tag_state, STATE_SELECTED);
                $header.id(R.id.tag_icon).background(R.drawable.sc_tag_bg_normal);
            } else {
                $header.id(R.id.tag_container).tag(R.id.tag_state, STATE_NORMAL);
                $header.id(R.id.tag_icon).background(R.drawable.sc_tag_bg_unselected);
            }

            index++;
        }
    }

    public void onCannotAddClicked() {
        Toaster.showShort(getActivity(), "当前标签为系统标签，无法编辑");
    }


    public void onSaveClicked() {
        if (contact == null) {
            return;
        }
        List<String> createTagIds = new LinkedList<>();
        // The plus row's typed text counts as a new group only when it is non-empty; more than 8
        // chars (String.length, UTF-16 units) aborts the whole save, including any remark change.
        String value = addTagQuery.id(R.id.tag_name).getText().toString();
        if (!TextUtils.isEmpty(value)) {
            if (value.length() > 8) {
                Toaster.showShort(getActivity(), "标签的字符数不能超过8个");
                return;
            }
            createTagIds.add(value);
        }

        List<Long> addTagIds = new LinkedList<>();
        List<Long> deleteTagIds = new LinkedList<>();
        List<Long> currentSelectGroup = new LinkedList<>();
        for (Tag tag : tags) {
            currentSelectGroup.add(tag.getGroupId());
        }

        // The limit counts only groups already in the selection, not the name typed in the plus
        // row, so 20 selected groups plus one new name pass.
        if (currentSelectGroup.size() > 20) {
            Toaster.showShort(getActivity(), "标签数最多不能超过20个");
            return;
        }

        // List differences against the baseline: with groupIds [1, 2] and a selection of [2, 3],
        // addTagIds becomes [3] and deleteTagIds becomes [1].
        addTagIds.addAll(currentSelectGroup);
        addTagIds.removeAll(groupIds);

        deleteTagIds.addAll(groupIds);
        deleteTagIds.removeAll(currentSelectGroup);

        List<String> userList = new LinkedList<>();
        // The task targets a single user id, derived from the contact's jid.
        String userid = User.toUserIdFromJid(contact.getJid());
        userList.add(userid);

        // The remark is sent along with the tag lists even when it has not changed.
        final String remarkName = $.id(R.id.remark).getText().toString();

        // hasChanges repeats the same comparison; when nothing changed, no task runs and a toast
        // says so.
        if (hasChanges()) {
            new SaveTagsTask(getActivity(), userList, deleteTagIds,
                    addTagIds, createTagIds, remarkName).executeOnExecutor(App.getThreadPool());
        } else {
            Toaster.showLong(getActivity(), "没有发生改变");
        }

    }

    /**
     * 判断数据是否发生改变 包括 group 和 备注名称
     */
    private boolean hasChanges() {
        // Builds the same add and delete lists as onSaveClicked but without the length and count
        // limits, so an over-long new name still counts as a change. It reads addTagQuery, so
        // renderSelectedTags must have run first.
        boolean hasTagChange = false;
        boolean hasRemarkChange = false;

        List<Long> addTagIds = new LinkedList<>();
        List<Long> deleteTagIds = new LinkedList<>();
        List<Long> currentSelectGroup = new LinkedList<>();
        for (Tag tag : tags) {
            currentSelectGroup.add(tag.getGroupId());
        }

        addTagIds.addAll(currentSelectGroup);
        addTagIds.removeAll(groupIds);

        deleteTagIds.addAll(groupIds);
        deleteTagIds.removeAll(currentSelectGroup);

        List<String> createTagIds = new LinkedList<>();
        String value = addTagQuery.id(R.id.tag_name).getText().toString();
        if (!TextUtils.isEmpty(value)) {
            createTagIds.add(value);
        }

        // A null stored remark compares as "", so an empty field over a null remark is not a
        // change.
        if (contact != null && !$.id(R.id.remark).getText().toString().equals(
                contact.getRemarkName() == null ? "" : contact.getRemarkName())) {
            hasRemarkChange = true;
        }

        if (addTagIds.size() > 0 || deleteTagIds.size() > 0 || createTagIds.size() > 0) {
            hasTagChange = true;
        }
        return hasRemarkChange || hasTagChange;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause, after super.onPause, posts a ReloadTagsRunnable for this fragment through
        // App's runOnUiTread.
        App.getInstance().runOnUiTread(new ReloadTagsRunnable(this));
    }
}
