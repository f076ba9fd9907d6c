/*
 * Builds the group-chat creation screen and sends the filled-in Groupchat to a background
 * CreateGroupTask. onViewCreated lays out a member grid backed by UserGridAdapter, three tappable
 * rows (subject, description, icon) and a create button. Subject and description are edited in a
 * separate text-input screen whose result comes back through onActivityResult with request code 0
 * or 1, and added contacts arrive with code 2. The icon path comes in as a FileUploadEvent over
 * EventBus. onCreateTopicClicked reads the grid and rows, fills the shared groupchat field and
 * hands it to the task together with the stored icon path.
 */
package com.fensaro.jf.im.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.jess.ui.TwoWayGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ContactSelectionManager;
import unnamed.TimeUtils;
import unnamed.HeaderViewHelper;
import unnamed.Navigator;
import unnamed.CreateGroupListener;
import unnamed.StringUtils;
import unnamed.ImageFileUtils;
import unnamed.CreateGroupTask;
import unnamed.UserGridAdapter;
import unnamed.UserGridListener;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.FileUploadEvent;

public class CreateTopicFragment extends BaseFragment {
    /**
     * One Groupchat instance lives for the whole screen: the adapter gets it in onViewCreated, and
     * onCreateTopicClicked fills it and passes it to the task.
     */
    private Groupchat groupchat = new Groupchat();
    private AQuery footerQuery;
    private AQuery gridQuery;
    /**
     * Local icon path, null until a matching FileUploadEvent arrives; it goes to the task as is,
     * so creation can proceed without an icon.
     */
    private String filePath;
    public UserGridAdapter userGridAdapter;
    private UserGridListener userGridListener = new StringUtils(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selection list is static and shared, so it is cleared here; otherwise contacts
        // picked on an earlier screen would be added when a request-code-2 result is read.
        ContactSelectionManager.selectedContacts.clear();
        setHasOptionsMenu(true);
        // Needed for onEventMainThread to receive upload events; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_create_topic);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        groupchat.setOwner(JSecurityManager.getCurrentLoginUser().getJid());
        getActivity().getActionBar().setTitle("创建群聊");
        LinearLayout container = (LinearLayout) $.id(R.id.container).getView();
        TwoWayGridView gridView;
        ViewGroup gridParent = HeaderViewHelper.inflateContainer(container);
        gridQuery = HeaderViewHelper.inflate(gridParent, R.layout.fragment_create_topic_item);
        gridView = (TwoWayGridView) gridQuery.id(R.id.gridview_grid_view).getView();
        userGridAdapter = new UserGridAdapter(getActivity());
        userGridAdapter.setUserGridListner(userGridListener);
        gridView.setAdapter(userGridAdapter);
        userGridAdapter.changeAddAndDeleteButtonVisibility(true, true);
        // The member list starts empty before the adapter sees the groupchat, so the only preset
        // members are those from the "users" extra below.
        groupchat.setChatMemberJids(new ArrayList<String>());
        userGridAdapter.setGroupchat(groupchat);
        List<String> users = new ArrayList<String>();
        // An optional serialized list of JIDs in the launching intent preloads the grid, for
        // example when the screen is opened from an existing chat.
        if (getActivity().getIntent().getSerializableExtra("users") != null) {
            users.addAll((List<String>) getActivity().getIntent().getSerializableExtra("users"));
            userGridAdapter.addUser(users);
        }
        ViewGroup listContainer = HeaderViewHelper.inflateContainer(container);
        // The row is wired to a handler by method name, so each METHOD_ON_* constant must stay
        // equal to the spelling of its public method or the tap does nothing.
        subjectQuery = HeaderViewHelper.inflate(listContainer, HeaderViewHelper.LAYOUT_DETAIL, "主题", "", this, CreateTopicFragment.METHOD_ON_SUBJECT_CLICKED);
        HeaderViewHelper.inflateLine(listContainer);
        descriptionQuery = HeaderViewHelper.inflate(listContainer, HeaderViewHelper.LAYOUT_DETAIL, "描述", "", this, CreateTopicFragment.METHOD_ON_DESCRIPTION_CLICKED);
        HeaderViewHelper.inflateLine(listContainer);
        iconQuery = HeaderViewHelper.inflate(listContainer, R.layout.fragment_create_topic_group_icon, "群聊图标", "", this, CreateTopicFragment.METHOD_ON_SET_ICON_CLICKED);
        ViewGroup footerContainer = HeaderViewHelper.inflateContainer(container);
        footerQuery = HeaderViewHelper.inflate(footerContainer, R.layout.fragment_create_topic_footer);
        // AQuery's clicked(handler, name) calls the named public no-arg method by reflection, so
        // onCreateTopicClicked must stay public.
        footerQuery.id(R.id.textView_action).text("创建群聊").background(R.drawable.selector_button_green_middle).clicked(this, CreateTopicFragment.METHOD_ON_CREATE_TOPIC_CLICKED);
        footerQuery.id(R.id.progressBar).visible();
        HeaderViewHelper.inflateContainer(container);
    }

    private AQuery subjectQuery;
    private static final String METHOD_ON_SUBJECT_CLICKED = "onSubjectClicked";

    public void onSubjectClicked() {
        // Request code 0 tells onActivityResult to put the returned text in the subject row; the
        // text is capped at 128 characters.
        startTextInput("主题", "", 128, 0);
    }

    private AQuery descriptionQuery;
    private static final String METHOD_ON_DESCRIPTION_CLICKED = "onDescriptionClicked";

    public void onDescriptionClicked() {
        // Request code 1 routes the result to the description row, with a cap of 512 characters.
        startTextInput("描述", "", 512, 1);
    }

    private void startTextInput(String title, String content, int maxLength, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ActionbarActivity.class);
        // The host activity is generic; the fragment it should show is passed by class name, and
        // the title, preset content and length limit go along as extras.
        intent.putExtra("class", TextInputFragment.class.getName());
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("maxLength", maxLength);
        startActivityForResult(intent, requestCode);
    }

    private AQuery iconQuery;
    private static final String METHOD_ON_SET_ICON_CLICKED = "onSetIconClicked";
    private static final String METHOD_ON_CREATE_TOPIC_CLICKED = "onCreateTopicClicked";

    public void onCreateTopicClicked() {
        // Two checks run before anything is sent: at least one member in the grid, and a non-empty
        // subject. On failure the user sees a toast and the groupchat is not changed.
        if (userGridAdapter.getMembersJid().size() <= 0) {
            Toast.makeText(getActivity().getApplication(), "请您选择参加人员", Toast.LENGTH_LONG).show();
            return;
        }

        if ("".equals(subjectQuery.id(R.id.tv_layout_common_detail).getText().toString())) {
            Toast.makeText(getActivity().getApplication(), "请您填写主题", Toast.LENGTH_LONG).show();
            return;
        }
        // The member list is read from the adapter again here, so additions and removals made in
        // the grid since onViewCreated are what gets saved.
        groupchat.setMaxusers(AppConfig.getMaxusers());
        List<String> jids = userGridAdapter.getMembersJid();
        groupchat.setChatMemberJids(jids);
        // The creation date is stored as a string of epoch milliseconds.
        groupchat.setCreationDate(TimeUtils.currentTimeMillis() + "");
        groupchat.setMembersOnly("1");
        groupchat.setOwner(JSecurityManager.getCurrentLoginUser().getJid());
        groupchat.setStatus("1");
        groupchat.setDescription(descriptionQuery.id(R.id.tv_layout_common_detail).getText().toString());
        groupchat.setSubject(TextUtils.isEmpty(subjectQuery.id(R.id.tv_layout_common_detail).getText().toString()) ? StringUtils.getGroupchatName(jids) : subjectQuery.id(R.id.tv_layout_common_detail).getText().toString());
        groupchat.setType("1");

        CreateGroupTask task = new CreateGroupTask(getActivity(), groupchat);
        task.setIconFilePath(filePath);
        task.setListener(new CreateGroupListener(CreateTopicFragment.this, task));
        // The task runs on the app's shared thread pool, not the default serial AsyncTask
        // executor.
        task.executeOnExecutor(App.getThreadPool());
    }

    public void onSetIconClicked() {
        Navigator.goChoosePicture(this, false, 90, 90, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Text results only need non-null data and ignore resultCode, so backing out without data
        // leaves the row unchanged; the contact result (code 2) instead requires RESULT_OK.
        if (requestCode == 0 && data != null) {
            String text = data.getStringExtra("input");
            subjectQuery.id(R.id.tv_layout_common_detail).text(text);
        } else if (requestCode == 1 && data != null) {
            String text = data.getStringExtra("input");
            descriptionQuery.id(R.id.tv_layout_common_detail).text(text);
        } else if (requestCode == 2 && resultCode == ActionbarActivity.RESULT_OK) {
            List<String> users = ContactSelectionManager.getJidList();
            userGridAdapter.addUser(users);
        }
    }

    /**
     * EventBus runs this on the main thread, so the ImageView can be changed directly. Events are
     * filtered by sender name: only events whose isFrom equals "CreateTopicFragment" are handled.
     */
    public void onEventMainThread(FileUploadEvent event) {
        if (!getClass().getSimpleName().equals(event.isFrom())) {
            return;
        }
        String avatarFilePath = event.getFileName();
        // An empty file name keeps the previous icon and path.
        if (!TextUtils.isEmpty(avatarFilePath)) {
            filePath = avatarFilePath;
            iconQuery.id(R.id.imageview_icon).getImageView().setImageURI(ImageFileUtils.getUriFromFile(new File(filePath)));
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

}
