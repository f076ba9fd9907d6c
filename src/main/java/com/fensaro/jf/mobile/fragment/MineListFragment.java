package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullMoveListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import unnamed.AppConfig;
import unnamed.AvatarAreaClickListener;
import unnamed.BaseFragment;
import unnamed.ConversationAdapter2;
import unnamed.ConversationClickListener;
import unnamed.ConversationItemBinder;
import unnamed.ConversationReadyEvent;
import unnamed.ContactUpdateEvent;
import unnamed.EmployeeConversationClickListener;
import unnamed.FileUploadEvent;
import unnamed.FileUploadListener;
import unnamed.FileUploadTask2;
import unnamed.HeaderClickListener;
import unnamed.ItemHeightInfo;
import unnamed.ListItemClickListener;
import unnamed.ListScrollListener;
import unnamed.ManagerChangedEvent;
import unnamed.Navigator;
import unnamed.PullMoveListener;
import unnamed.PullRefreshListener;
import unnamed.ScreenUtils;
import unnamed.UserInfoChangedEvent;

/**
 * Shows the current user's header, two fixed link/account rows and two employer/employee rows as
 * list headers above the "mine" conversations. It reloads when conversations or user info change.
 */
public class MineListFragment extends BaseFragment {
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ConversationAdapter2 conversationAdapter;
    private RelativeLayout headerLayout; //标题区域
    private TextView titleView;//标题文字
    private ImageView avatarView;//头像
    private ImageView settingsView;//设置按钮
    private View alphaView;//遮罩
    private AQuery headerQuery;
    private AQuery linkQuery;
    private AQuery employerQuery;

    private final int avatarSizePx = ScreenUtils.dp2px(App.getInstance(), 65);
    /**
     * Measured item heights keyed by list position, used by getScrollY. Positions never measured
     * have no entry.
     */
    private SparseArray itemHeights = new SparseArray(0);
    private int currentIndex = 0;

    private OnRefreshListener refreshListener = new PullRefreshListener(this);

    private View.OnClickListener settingsClickListener = new HeaderClickListener(this);

    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
    private OnPullMoveListener pullMoveListener =new PullMoveListener(this);

    // Scroll offset of the list: heights of the items above the current one, minus the current item's top
    public int getScrollY() {
        int scrollY = 0;
        for (int index = 0; index < currentIndex; index++) {
            ItemHeightInfo info = (ItemHeightInfo) itemHeights.get(index);
            // An unmeasured position falls back to a new ItemHeightInfo instead of null, so the
            // sum never throws. Example: currentIndex 2, heights 100 and 120, current top -30
            // gives 220 - (-30) = 250.
            if (info == null) {
                info = new ItemHeightInfo(this);
            }
            scrollY += info.height;
        }
        ItemHeightInfo current = (ItemHeightInfo) itemHeights.get(currentIndex);
        if (current == null) {
            current = new ItemHeightInfo(this);
        }
        return scrollY - current.top;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.conversations_index);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // AQuery lookups here need the inflated layout, so this must stay after
        // super.onViewCreated.
        refreshListView = (PullToRefreshListView) $.id(R.id.messages_list).getView();
        refreshListView.setMode(PullToRefreshListView.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(refreshListener);
        refreshListView.setPullListener(pullMoveListener);

        listView = refreshListView.getRefreshableView();
        listView.setOnScrollListener(scrollListener);
        headerLayout = (RelativeLayout) $.id(R.id.top_bar).getView();
        alphaView = $.id(R.id.alpha_view).getView();
        // The mask starts fully transparent.
        alphaView.setAlpha(0);
        titleView = (TextView) $.id(R.id.conversation_title).getView();
        avatarView = (ImageView) $.id(R.id.top_user_icon).getView();
        settingsView = (ImageView) $.id(R.id.settings_btn).getView();
        settingsView.setOnClickListener(settingsClickListener);

        // The three headers are added in this order, before setAdapter. The user info header is
        // position 0, the interest block 1 and the employer block 2.
        View header = LayoutInflater.from(view.getContext()).inflate(R.layout.user_info, listView, false);
        headerQuery = new AQuery(header);
        headerQuery.id(R.id.user_icon_area).clicked(new AvatarAreaClickListener(this));
        // AQuery calls changeAvatar by name through reflection, so renaming the method silently
        // breaks this click.
        headerQuery.id(R.id.user_icon).clicked(this,"changeAvatar");
        listView.addHeaderView(header);

        // Needs headerQuery, so it must follow its assignment above.
        refreshUserInfo();

        View mylink = LayoutInflater.from(view.getContext()).inflate(R.layout.my_interest, listView, false);
        listView.addHeaderView(mylink);
        linkQuery = new AQuery(mylink);

        View myemployer = LayoutInflater.from(view.getContext()).inflate(R.layout.my_employer, listView, false);
        listView.addHeaderView(myemployer);
        employerQuery = new AQuery(myemployer);

        conversationAdapter = new ConversationAdapter2(getActivity(), R.layout.message_row);
        listView.setAdapter(conversationAdapter);
        // Must run after linkQuery, employerQuery and the adapter exist, because it binds all of
        // them.
        loadConversations();
        listView.setOnItemClickListener(new ListItemClickListener(this));
        // Registered only once the views exist, because every handler touches them. onDestroyView
        // unregisters.
        EventBus.getDefault().register(this);
    }


    private void loadConversations() {
        conversationAdapter.loadData(Conversation.CATALOG_MINE);

        // A key missing from the map gives null. The binders then leave that row's views as
        // inflated but still attach a click listener with the null conversation.
        Conversation linkMate = ConversationManager.getInstance().getConversations().get("_jf_linkmate");
        Conversation myAccount = ConversationManager.getInstance().getConversations().get("_jf_myaccount");
        bindConversationItem(linkQuery, linkMate, R.id.my_interest_recom_item);
        bindConversationItem(linkQuery, myAccount, R.id.my_interest_account_item);

        Conversation myemployer = ConversationManager.getInstance().getConversations().get("_jf_myemployer");
        Conversation myemployee = ConversationManager.getInstance().getConversations().get("_jf_myemployee");
        bindEmployeeConversationItem(employerQuery, myemployer, R.id.my_employer_account_item);
        bindEmployeeConversationItem(employerQuery, myemployee, R.id.my_employee_account_item);
    }

    /**
     * 绑定Linker账号 点击事件
     */
    private void bindConversationItem(AQuery aQuery, Conversation conversation, int layout) {
        View item = aQuery.id(layout).getView();
        ConversationItemBinder conversationBinder = new ConversationItemBinder(item);
        if (conversation != null) {
            conversationBinder.id(R.id.conversation_icon).image(conversation.fixIcon());

            String name;
            // An empty fixed title falls back to the plain title.
            if (TextUtils.isEmpty(conversation.getFixTitle())) {
                name = conversation.getTitle();
            } else {
                name = conversation.getFixTitle();
            }
            conversationBinder.id(R.id.txt_conversation_name).text(name);
            // A null unread count is treated as 0.
            int counter = conversation.getUnReadCount() == null ? 0 : conversation.getUnReadCount();
            // In unread-icon mode the badge is a bare icon with no number. Otherwise counts above
            // 99 show as "99+", e.g. 150 shows "99+", 7 shows "7". A count of 0 hides the badge.
            if (conversation.isUnReadIcon() && counter > 0) {
                conversationBinder.id(R.id.conversation_new_counter).background(R.drawable.conversation_new_unreadicon).text("").visible();
            } else if (counter > 0) {

                String unReadCount = counter > 99 ? "99+" : (counter + "");
                conversationBinder.id(R.id.conversation_new_counter).background(R.drawable.conversation_new_counter).text(unReadCount).visible();
            } else {
                conversationBinder.id(R.id.conversation_new_counter).gone();
            }
        }
        item.setOnClickListener(new ConversationClickListener(this,conversation));
    }

    /**
     * 绑定 雇主 账号 点击事件
     */
    private void bindEmployeeConversationItem(AQuery aQuery, Conversation conversation, int layout) {
        View item = aQuery.id(layout).getView();
        ConversationItemBinder conversationBinder = new ConversationItemBinder(item);
        if (conversation != null) {
            conversationBinder.id(R.id.conversation_icon).image(conversation.fixIcon());

            String name;
            if (TextUtils.isEmpty(conversation.getFixTitle())) {
                name = conversation.getTitle();
            } else {
                name = conversation.getFixTitle();
            }
            conversationBinder.id(R.id.txt_conversation_name).text(name);
            // Same as bindConversationItem, except the name is shown at text size 14.
            conversationBinder.id(R.id.txt_conversation_name).textSize(14);
            int counter = conversation.getUnReadCount() == null ? 0 : conversation.getUnReadCount();
            if (conversation.isUnReadIcon() && counter > 0) {
                conversationBinder.id(R.id.conversation_new_counter).background(R.drawable.conversation_new_unreadicon).text("").visible();
            } else if (counter > 0) {
                String unReadCount = counter > 99 ? "99+" : (counter + "");
                conversationBinder.id(R.id.conversation_new_counter).background(R.drawable.conversation_new_counter).text(unReadCount).visible();
            } else {
                conversationBinder.id(R.id.conversation_new_counter).gone();
            }
        }
        item.setOnClickListener(new EmployeeConversationClickListener(this,conversation));
    }

    private void refreshUserInfo() {
        User user = JSecurityManager.getCurrentLoginUser();
        if (user != null) {
            // The icon URL depends only on personId, so a changed avatar keeps the same URL. The
            // cached copy is dropped first so the new image is fetched.
            ConversationItemBinder.invalidateCache(AppConfig.getUseIconURL(user.getPersonId()));
            headerQuery.id(R.id.user_icon).image(AppConfig.getUseIconURL(user.getPersonId()), true, true, avatarSizePx, R.drawable.default_avatar);
            headerQuery.id(R.id.user_name).text(user.getDisplayName());
            // A non-empty hint is prefixed with a colon, e.g. hint "ID" and user id 123 show
            // "ID:123". With no hint, only the id is shown.
            String suffix = TextUtils.isEmpty(AppConfig.getUserIdHint()) ? "" : AppConfig.getUserIdHint() + ":";
            headerQuery.id(R.id.txt_user_id).text(suffix + user.getUserId());
        }
    }

    public void changeAvatar() {
        // Width and height are passed as twice the 65dp avatar size in pixels.
        Navigator.goChoosePicture(this, false, avatarSizePx * 2, avatarSizePx * 2, 100);
    }

    /**
     * 个人信息修改
     */
    public void onEventMainThread(UserInfoChangedEvent userInfoChangedEvent) {
        // Updates are ignored while a pull-to-refresh is in progress.
        if (refreshListView.isRefreshing()) {
            return;
        }
        refreshUserInfo();
    }

    /**
     * 联系人更新
     */
    public void onEventMainThread(ContactUpdateEvent contactUpdateEvent) {
        if (refreshListView.isRefreshing()) {
            return;
        }
        // Only updates touching the logged-in user's own jid refresh the header.
        User user = JSecurityManager.getCurrentLoginUser();
        if (null != user && contactUpdateEvent.contains(user.getJid())) {
            refreshUserInfo();
        }
    }

    public void onEventMainThread(ConversationReadyEvent conversationReadyEvent) {
        loadConversations();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(ManagerChangedEvent event) {
        // Only changes of ConversationManager trigger a reload.
        if (event.getManagerName().equals(ConversationManager.class.getName())) {
            loadConversations();
        }
    }

    /**
     * 图片上传
     */
    public void onEventMainThread(FileUploadEvent fileUploadEvent) {
        // Only uploads tagged with this class's simple name, "MineListFragment", start a task
        // here.
        if (this.getClass().getSimpleName().equals(fileUploadEvent.isFrom())) {
            FileUploadTask2 task = new FileUploadTask2(this, fileUploadEvent.getFileName());
            task.setListener(new FileUploadListener(this, task)).executeOnExecutor(App.getThreadPool());
        }
    }
}
