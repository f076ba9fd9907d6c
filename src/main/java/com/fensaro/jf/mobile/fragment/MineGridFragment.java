/*
 * Builds a personal "mine" page inside a pull-to-refresh scroll view. The page has an avatar and
 * nickname header, a row of four account items, an order section and a work section, an ad banner
 * and a two-way grid of conversations. onViewCreated finds the views and fills each part, loads
 * the grid adapter, and registers with EventBus last. onDestroyView unregisters it. Later events
 * rebuild parts of the page: conversation readiness or a ConversationManager change reloads
 * everything, and order-count updates rebuild both sections. The justEmployer flag is shared
 * state: both section builders write it, and the banner and event handlers read it.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Ad;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.User;
import com.example.commonlib.GridLayout;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.BelongChangedEvent;
import unnamed.ContactUpdateEvent;
import unnamed.ConversationItemBinder;
import unnamed.ConversationReadyEvent;
import unnamed.DutyStatusEvent2;
import unnamed.FileUploadEvent;
import unnamed.FileUploadTask2;
import unnamed.KeyValueStore;
import unnamed.ManagerChangedEvent;
import unnamed.MineGridAdapter;
import unnamed.Navigator;
import unnamed.OrderCountUpdatedEvent;
import unnamed.ScreenUtils;
import unnamed.UserInfoChangedEvent;
import unnamed.MineRefreshListener;
import unnamed.BannerPageFactory;
import unnamed.FileUploadCallback;
import unnamed.MineClickListener;
import unnamed.MineScrollListener;
import unnamed.MinePullMoveListener;
import unnamed.MineLoadListener;
import unnamed.MineGridObserver;
import unnamed.MineItemClickListener;
import unnamed.AccountItemClickListener;
import unnamed.ConversationClickListener;

/**
 * Fragment with no analytics; its listener fields are created from this instance when the fragment
 * is constructed.
 */
public class MineGridFragment extends BaseFragment {

    private TwoWayGridView gridView;

    private MineGridAdapter adapter;

    private PullToRefreshScrollView scrollView;

    private CustomScrollView scrollableView;

    private RelativeLayout gridsGroup;

    private View maskView;

    private TextView dutyStatusTextView;

    /**
     * Starts empty, is read from KeyValueStore in onViewCreated, and is replaced only by a
     * successful DutyStatusEvent2.
     */
    private String dutyStatus = "";

    /**
     * Re-read from TeamWorkManager at the start of initOrderSection and of initWorkSection. It
     * decides which role each section shows and which ad list refreshBanner loads.
     */
    private boolean justEmployer = false;// 是否仅雇主

    private LinearLayout personGroup;

    private LinearLayout orderGroup;

    private LinearLayout orderBidGroup;

    private CheckBox orderBidCheckbox;

    private LinearLayout orderDispatchGroup;

    private LinearLayout workGroup;

    private CheckBox workBidCheckbox;

    private LinearLayout workBidGroup;

    private LinearLayout workDispatchGroup;

    private AQuery orderBidAq;

    private AQuery workBidAq;

    private AQuery personAq;

    private AQuery orderAq;

    private AQuery workAq;

    /**
     * 90 dp converted to pixels. It is the target width for the avatar image, and twice this value
     * is the size requested from the picture chooser.
     */
    private final int photoSize = ScreenUtils.dp2px(App.getInstance(), 90);

    private ConvenientBanner banner;

    /**
     * Replaced by each refreshBanner call; onResume reads its size to decide whether the banner
     * loops.
     */
    private List<Ad> ads;

    private ImageView levelIcon;

    private ImageView settingIcon;

    private ImageView msgIcon;

    public MineGridFragment() {
        new MineLoadListener(this);
        new MineGridObserver(this);
        // Clears the inherited analyticsEnabled flag before any view exists.
        analyticsEnabled = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.mine_grid_layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        scrollView = (PullToRefreshScrollView) aq.id(R.id.rd_mine).getView();
        // Only a downward pull from the top can trigger refreshListener.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置拉动刷新，并拉到顶部
        scrollView.setOnRefreshListener(refreshListener);
        scrollView.setPullListener(pullMoveListener);
        scrollableView = scrollView.getRefreshableView();
        // The arguments (true, false) select only the header loading layout, so these labels apply
        // to the pull-down indicator.
        ILoadingLayout layoutProxy = scrollView.getLoadingLayoutProxy(true, false);
        layoutProxy.setRefreshingLabel("正在更新...");
        layoutProxy.setPullLabel("下拉刷新");
        layoutProxy.setReleaseLabel("释放刷新");
        layoutProxy.setLastUpdatedLabel(Html.fromHtml("<b>快 省好多</b>"));
        scrollableView.setOnScrollListener(scrollListener);

        gridsGroup = (RelativeLayout) aq.id(R.id.rl_header).getView();

        maskView = aq.id(R.id.view_mask).getView();
        // The mask starts fully transparent.
        maskView.setAlpha(0);

        dutyStatusTextView = (TextView) aq.id(R.id.tv_duty_status).getView();
        levelIcon = (ImageView) aq.id(R.id.img_level).getView();
        settingIcon = (ImageView) aq.id(R.id.img_setting).getView();
        settingIcon.setOnClickListener(clickListener);
        msgIcon = (ImageView) aq.id(R.id.img_msg).getView();
        msgIcon.setOnClickListener(clickListener);
        // AQuery calls changeAvatar by name through reflection, so that method must stay public,
        // keep its name and take no parameters.
        aq.id(R.id.img_avatar).clicked(this, "changeAvatar");

        refreshUserInfo();

        dutyStatus = KeyValueStore.getInstance().getV("dutyStatus");

        // The split_line view is the container that holds the four account item views looked up by
        // initAccountGrid.
        personGroup = (LinearLayout) aq.id(R.id.split_line).getView();
        personAq = new AQuery(personGroup);

        // Each init call needs the AQuery and group fields assigned just before it.
        // initAccountGrid uses personAq; initOrderSection uses orderAq, orderBidAq,
        // orderDispatchGroup and orderGroup; initWorkSection uses the work equivalents.
        initAccountGrid();

        orderGroup = (LinearLayout) aq.id(R.id.ll_grid_order).getView();
        orderAq = new AQuery(orderGroup);
        orderBidGroup = (LinearLayout) orderAq.id(R.id.include_order_bid).getView();
        orderBidAq = new AQuery(orderBidGroup);

        orderDispatchGroup = (LinearLayout) orderAq.id(R.id.include_order_dispatch).getView();
        AQuery orderDispatchAq = new AQuery(orderDispatchGroup);

        initOrderSection();

        workGroup = (LinearLayout) aq.id(R.id.ll_grid_work).getView();
        workAq = new AQuery(workGroup);
        workBidGroup = (LinearLayout) workAq.id(R.id.include_work_bid).getView();
        workBidAq = new AQuery(workBidGroup);

        workDispatchGroup = (LinearLayout) workAq.id(R.id.include_work_dispatch).getView();
        AQuery workDispatchAq = new AQuery(workDispatchGroup);
        initWorkSection();

        gridView = (TwoWayGridView) aq.id(R.id.gv_mine).getView();
        gridView.setOnItemClickListener(itemClickListener);
        adapter = new MineGridAdapter(getActivity(), R.layout.mine_grid_item, 30);
        gridView.setAdapter(adapter);
        adapter.loadData(Conversation.CATALOG_MINE);

        // Registered only after every view field is assigned, because the handlers dereference
        // scrollView, the checkboxes and the AQuery fields.
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up four fixed conversation keys. A key with no conversation gives null, and
     * bindAccountItem then leaves that slot exactly as the layout defines it.
     */
    private void initAccountGrid() {
        Conversation myAccountConversation = ConversationManager.getInstance().getConversations().get("_jf_myaccount");
        Conversation myFootprintConversation = ConversationManager.getInstance().getConversations().get("_jf_myfootprint");
        Conversation myFavoritesConversation = ConversationManager.getInstance().getConversations().get("_jf_myfavorites");
        Conversation linkMateConversation = ConversationManager.getInstance().getConversations().get("_jf_linkmate");

        bindAccountItem(personAq, myAccountConversation, R.id.grid_item_00, 34);
        bindAccountItem(personAq, myFootprintConversation, R.id.grid_item_01, 34);
        bindAccountItem(personAq, myFavoritesConversation, R.id.grid_item_02, 34);
        bindAccountItem(personAq, linkMateConversation, R.id.grid_item_03, 34);
    }

    /**
     * When justEmployer is true the section shows employer counts (employerBid/Sign/Op),
     * serviceType 0, and hides the dispatch row. Otherwise it shows service counts, serviceType 1,
     * and builds the dispatch grid. With the two visibility calls below, the switch checkbox ends
     * up GONE in both modes.
     */
    private void initOrderSection() {
        justEmployer = TeamWorkManager.getInstance().isJustEmployer();

        orderAq.id(R.id.tv_service).text(justEmployer ? "我是雇主" : "我是服务商");
        orderBidCheckbox = (CheckBox) orderAq.id(R.id.cb_switch).getView();
        orderAq.id(R.id.cb_switch).visibility(justEmployer ? View.GONE : View.VISIBLE);
        if (!justEmployer) {
            orderBidCheckbox.setVisibility(View.GONE);
        }

        // Every item click passes this role code together with a status code: 1 for bid, 2 for
        // signing, 3 for running, 0 for all orders.
        int serviceType = justEmployer ? 0 : 1;
        int bidCount = justEmployer ? TeamWorkManager.getInstance().getOrderCountByKey("employerBid")
                : TeamWorkManager.getInstance().getOrderCountByKey("serviceBid");
        int signCount = justEmployer ? TeamWorkManager.getInstance().getOrderCountByKey("employerSign")
                : TeamWorkManager.getInstance().getOrderCountByKey("serviceSign");

        int opCount = justEmployer ? TeamWorkManager.getInstance().getOrderCountByKey("employerOp")
                : TeamWorkManager.getInstance().getOrderCountByKey("serviceOp");
        // Icons are passed as the drawable resource id turned into a string. Example: with
        // justEmployer true, item 00 gets order_choosing, the title "选标中" and the employerBid
        // count.
        bindItem(orderBidAq, R.id.grid_item_00,
                justEmployer ? "" + R.drawable.order_choosing : "" + R.drawable.order_bidding,
                justEmployer ? "选标中" : "投标中", bidCount, false, 30, null, serviceType, 1);
        bindItem(orderBidAq, R.id.grid_item_01, "" + R.drawable.order_signing,
                "签约中", signCount, false, 30, null, serviceType, 2);
        bindItem(orderBidAq, R.id.grid_item_02, "" + R.drawable.order_running,
                "执行中", opCount, false, 30, null, serviceType, 3);
        // The all-orders item passes an unread count of 0, so its badge is always hidden even
        // though isUnReadIcon is true.
        bindItem(orderBidAq, R.id.grid_item_03, "" + R.drawable.order_all,
                "我的订单", 0, true, 30, null, serviceType, 0);

        orderAq.id(R.id.rl_dispatch).visibility(justEmployer ? View.GONE : View.VISIBLE);
        if (!justEmployer) {
            Conversation myBusiness = ConversationManager.getInstance().getConversations().get("_jf_mybusiness");
            Conversation myServices = ConversationManager.getInstance().getConversations().get("_jf_myservices");
            Conversation myProjects = ConversationManager.getInstance().getConversations().get("_jf_myprojects");
            Conversation meeting = ConversationManager.getInstance().getConversations().get("_jf_mymeeting");
            List<Conversation> models = new ArrayList<>();
            // The business entry is added only with duty authorization, so the 4-column grid gets
            // 2 or 3 entries.
            if (ShopManager.getInstance().isHasDutyAuth()) {
                models.add(myBusiness);
            }
            models.add(myProjects);
            models.add(meeting);

            bindConversationGrid(models, orderDispatchGroup, 4);

        }

        // 广告
        banner = (ConvenientBanner) orderGroup.findViewById(R.id.banner);
        ads = new ArrayList<>();
        // The banner is as wide as the screen minus 20 dp, and its height is that width times
        // 0.22535211. Example: a width of 1000 px gives a height of (int) 225.35 = 225 px.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidthInPx() - ScreenUtils.dp2px(20);
        lp.height = (int) (lp.width * 0.22535211F);// 1:0.22535211
        banner.setLayoutParams(lp);
        // Loads the ads for the current justEmployer value and shows or hides the banner.
        refreshBanner();

    }

    /**
     * Mirrors initOrderSection with the roles swapped. When justEmployer is true it shows service
     * counts with serviceType 1 and the dispatch grid. Otherwise it shows employer counts with
     * serviceType 0 and hides the dispatch row.
     */
    private void initWorkSection() {
        justEmployer = TeamWorkManager.getInstance().isJustEmployer();

        workAq.id(R.id.tv_cu).text(justEmployer ? "我是服务商" : "我是雇主");
        workBidCheckbox = (CheckBox) workAq.id(R.id.cb_work_switch).getView();
        // Together with the check below, the work switch is GONE in both modes.
        workAq.id(R.id.cb_work_switch).visibility(justEmployer ? View.VISIBLE : View.GONE);
        if (justEmployer) {
            workBidCheckbox.setVisibility(View.GONE);
        }

        int serviceType = justEmployer ? 1 : 0;
        int bidCount = justEmployer ? TeamWorkManager.getInstance().getOrderCountByKey("serviceBid")
                : TeamWorkManager.getInstance().getOrderCountByKey("employerBid");
        int signCount = justEmployer ? TeamWorkManager.getInstance().getOrderCountByKey("serviceSign")
                : TeamWorkManager.getInstance().getOrderCountByKey("employerSign");

        int opCount = justEmployer ? TeamWorkManager.getInstance().getOrderCountByKey("serviceOp")
                : TeamWorkManager.getInstance().getOrderCountByKey("employerOp");
        bindItem(workBidAq, R.id.grid_item_00,
                justEmployer ? "" + R.drawable.order_choosing : "" + R.drawable.order_bidding,
                justEmployer ? "投标中" : "选标中", bidCount, false, 30, null, serviceType, 1);
        bindItem(workBidAq, R.id.grid_item_01, "" + R.drawable.order_signing,
                "签约中", signCount, false, 30, null, serviceType, 2);
        bindItem(workBidAq, R.id.grid_item_02, "" + R.drawable.order_running,
                "执行中", opCount, false, 30, null, serviceType, 3);
        bindItem(workBidAq, R.id.grid_item_03, "" + R.drawable.order_all,
                "我的订单", 0, true, 30, null, serviceType, 0);

        // The dispatch grid is built the same way as in the order section, but only in employer
        // mode.
        workAq.id(R.id.rl_work_dispatch).visibility(justEmployer ? View.VISIBLE : View.GONE);
        if (justEmployer) {
            Conversation myBusiness = ConversationManager.getInstance().getConversations().get("_jf_mybusiness");
            Conversation myServices = ConversationManager.getInstance().getConversations().get("_jf_myservices");
            Conversation myProjects = ConversationManager.getInstance().getConversations().get("_jf_myprojects");
            Conversation meeting = ConversationManager.getInstance().getConversations().get("_jf_mymeeting");
            List<Conversation> models = new ArrayList<>();
            if (ShopManager.getInstance().isHasDutyAuth()) {
                models.add(myBusiness);
            }
            models.add(myProjects);
            models.add(meeting);
            bindConversationGrid(models,
                    workDispatchGroup, 4);
        }
    }

    /**
     * Rebuilds every data-driven part of the page; initOrderSection also reloads the banner.
     */
    private void reloadAll() {
        adapter.loadData(Conversation.CATALOG_MINE);
        initAccountGrid();
        initOrderSection();
        initWorkSection();
    }

    /**
     * Does nothing when no user is logged in. The binder's cache entry for the icon URL is dropped
     * before the image is loaded again. AQuery's two true flags turn on memory and file caching,
     * photoSize is the target width, and img_default_avatar is the fallback.
     */
    private void refreshUserInfo() {
        User user = JSecurityManager.getCurrentLoginUser();
        if (user != null) {
            ConversationItemBinder.invalidateCache(AppConfig.getUseIconURL(user.getPersonId()));
            aq.id(R.id.img_avatar).image(AppConfig.getUseIconURL(user.getPersonId()), true, true, photoSize, R.drawable.img_default_avatar);
            aq.id(R.id.tv_nickname).text(user.getDisplayName());
        }
    }

    /**
     * Shared by the setting and message icons. A field initializer, so it is already set when
     * onViewCreated attaches it.
     */
    private View.OnClickListener clickListener = new MineClickListener(this);

    /**
     * A null conversation is skipped. The title falls back to getTitle when getFixTitle is empty,
     * and a null unread count counts as 0.
     */
    private void bindAccountItem(AQuery aq, Conversation conversation, int layoutId, int iconSize) {
        if (conversation != null) {
            String title = TextUtils.isEmpty(conversation.getFixTitle()) ? conversation.getTitle()
                    : conversation.getFixTitle();
            int unRead = conversation.getUnReadCount() == null ? 0 : conversation.getUnReadCount();
            bindItem(aq, layoutId, conversation.fixIcon(), title, unRead, conversation.isUnReadIcon(), iconSize,
                    conversation, 0, 0);
        }
    }

    /**
     * Badge rules: if isUnReadIcon is true and unread is positive, a dot with no text; if unread
     * is positive otherwise, a number capped at "99+" (150 shows "99+", 7 shows "7"); if unread is
     * zero or negative, hidden. The click listener is set again on every bind, so a rebuilt
     * section replaces the old listener.
     */
    private void bindItem(AQuery aq, int layoutId, String icon, String title, int unRead, boolean isUnReadIcon, int iconSize,
            final Conversation conversation, final int serviceType, final int serviceStatus) {
        View view = aq.id(layoutId).getView();
        ConversationItemBinder binder = new ConversationItemBinder(view);
        binder.id(R.id.item_icon).image(icon).width(iconSize).height(iconSize);
        binder.id(R.id.item_title).text(title);
        if (isUnReadIcon && unRead > 0) {
            binder.id(R.id.item_unread).background(R.drawable.point_icon).text("").visible();
        } else if (unRead > 0) {
            binder.id(R.id.item_unread).background(R.drawable.unread_icon)
                    .text(unRead > 99 ? "99+" : "" + unRead).visible();
        } else {
            binder.id(R.id.item_unread).gone();
        }
        view.setOnClickListener(new AccountItemClickListener(MineGridFragment.this, conversation, serviceType, serviceStatus));
    }

    /**
     * An empty list leaves the parent and its old children untouched. A non-empty list clears the
     * parent and adds one new single-row grid.
     */
    private void bindConversationGrid(List<Conversation> models, ViewGroup parent, int columnCount) {
        int dataCount = models.size();
        if (dataCount > 0) {
            parent.removeAllViews();

            GridLayout gridLayout = new GridLayout(getActivity());
            gridLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Each cell is an equal share of the screen width minus 20 dp. Example: 1040 px over 4
            // columns gives 260 px.
            int itemWidth = (ScreenUtils.getScreenWidthInPx() - ScreenUtils.dp2px(20)) / columnCount;

            for (int i = 0; i < models.size(); i++) {

                Conversation conversation = models.get(i);
                RelativeLayout itemView = (RelativeLayout) (LayoutInflater.from(getActivity())
                        .inflate(R.layout.order_grid_item_layout, gridLayout, false));
                ConversationItemBinder binder = new ConversationItemBinder(itemView);
                // The column comes from the list index i. A null entry is inflated but never
                // added, and the entries after it keep their own column positions.
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(0),
                        GridLayout.spec(i, 1));
                lp.width = itemWidth;
                lp.height = ScreenUtils.dp2px(70);
                itemView.setLayoutParams(lp);

                if (conversation != null) {

                    binder.id(R.id.item_icon).image(conversation.fixIcon()).width(30).height(30);

                    String title = TextUtils.isEmpty(conversation.getFixTitle()) ? conversation.getTitle()
                            : conversation.getFixTitle();
                    binder.id(R.id.item_title).text(title);

                    int unRead = conversation.getUnReadCount() == null ? 0 : conversation.getUnReadCount();
                    if (conversation.isUnReadIcon() && unRead > 0) {
                        binder.id(R.id.item_unread).background(R.drawable.point_icon).text("").visible();
                    } else if (unRead > 0) {
                        binder.id(R.id.item_unread).background(R.drawable.unread_icon)
                                .text(unRead > 99 ? "99+" : "" + unRead)
                                .visible();
                    } else {
                        binder.id(R.id.item_unread).gone();
                    }

                    itemView.setOnClickListener(new ConversationClickListener(MineGridFragment.this, conversation));

                    gridLayout.addView(itemView);
                }
            }
            parent.addView(gridLayout);
        }
    }

    public void changeAvatar() {

        // Asks for a square picture twice photoSize on each side; 100 is passed as the last
        // argument.
        Navigator.goChoosePicture(MineGridFragment.this, false, photoSize * 2, photoSize * 2,
                100);
    }

    private TwoWayAdapterView.OnItemClickListener itemClickListener = new MineItemClickListener(this);

    private PullToRefreshBase.OnRefreshListener refreshListener = new MineRefreshListener(this);

    private CustomScrollView.OnScrollListener scrollListener = new MineScrollListener(this);

    private PullToRefreshBase.OnPullMoveListener pullMoveListener = new MinePullMoveListener(this);

    /**
     * Employer mode loads the OrderB ad list, otherwise the OrderD list. An empty list hides the
     * banner view. A non-empty list sets the pages and the unfocused/focused indicator drawables.
     * Looping is set only in onResume.
     */
    private void refreshBanner() {
        if (justEmployer) {
            ads = TeamWorkManager.getInstance().getMineGridOrderBAds();
        } else {
            ads = TeamWorkManager.getInstance().getMineGridOrderDAds();
        }
        if (ads.size() == 0) {
            orderAq.id(R.id.banner).gone();
        } else {
            orderAq.id(R.id.banner).visible();
            if (banner != null) {
                banner.setPages(new BannerPageFactory(this), ads).setPageIndicator(new int[]{
                        R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
            }
        }
    }

    // 头像刷新事件
    public void onEventMainThread(UserInfoChangedEvent e) {
        // Ignored while a pull refresh is in progress.
        if (!scrollView.isRefreshing()) {
            refreshUserInfo();
        }
    }

    // 头像刷新事件
    public void onEventMainThread(ContactUpdateEvent e) {
        if (!scrollView.isRefreshing()) {
            // 若更新的是自己，则刷新头像
            User user = JSecurityManager.getCurrentLoginUser();
            // Refreshes only when the updated contacts include the logged-in user's jid.
            if (null != user && e.contains(user.getJid())) {
                refreshUserInfo();
            }
        }
    }

    public void onEventMainThread(ConversationReadyEvent e) {
        reloadAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            // More than one ad makes the banner loop and turn automatically every 6000 ms. Zero or
            // one ad turns looping off. Ads loaded while the fragment is resumed do not change
            // this until the next onResume.
            if (ads.size() > 1) {
                banner.setCanLoop(true);
                banner.startTurning(6000);
            } else {
                banner.setCanLoop(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            // Stops the automatic page turning while the fragment is paused; onResume starts it
            // again.
            banner.stopTurning();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated. Without it, EventBus keeps delivering
        // events to handlers that touch views from the destroyed layout.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(ManagerChangedEvent e) {
        // Only a change to ConversationManager, matched by its class name string, triggers a
        // reload.
        if (e.getManagerName().equals(ConversationManager.class.getName())) {
            reloadAll();
        }
    }

    // 头像切图后的异步上传
    public void onEventMainThread(final FileUploadEvent e) {
        // Handles only uploads whose source equals this class's simple name, "MineGridFragment".
        // The task runs on the App thread pool with FileUploadCallback as its listener.
        if (getClass().getSimpleName().equals(e.isFrom())) {
            FileUploadTask2 task = new FileUploadTask2(this, e.getFileName());
            task.setListener(new FileUploadCallback(this, task))
                    .executeOnExecutor(App.getThreadPool());
        }

    }

    public void onEventMainThread(DutyStatusEvent2 e) {
        // dutyStatus changes only on success. The checkbox for the current mode is hidden either
        // way: workBidCheckbox in employer mode, orderBidCheckbox otherwise.
        if (e.isSuccess()) {
            dutyStatus = e.getDutyStatus();
        }
        if (justEmployer) {
            workBidCheckbox.setVisibility(View.GONE);
        } else {
            orderBidCheckbox.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(BelongChangedEvent e) {
        // The banner reloads only when the changed ad slot matches the list this mode shows:
        // OrderB for employer mode, OrderD otherwise.
        if (justEmployer && BelongChangedEvent.BELONG_MINEGRID_ORDERB == e.getBelong()) {
            refreshBanner();
        } else if (!justEmployer && BelongChangedEvent.BELONG_MINEGRID_ORDERD == e.getBelong()) {
            refreshBanner();
        }

    }

    public void onEventMainThread(OrderCountUpdatedEvent e) {
        // Rebuilds both sections with the new counts; initOrderSection also reloads the banner.
        initOrderSection();
        initWorkSection();
    }

}
