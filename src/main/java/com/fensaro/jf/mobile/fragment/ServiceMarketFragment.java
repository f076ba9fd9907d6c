/*
 * Shows the service market home screen: a pull-to-refresh two-column list whose header holds an ad
 * banner, rows of cube tiles, a timed activities strip and a two-tab switch between recommended
 * services and recommended providers. Each part is first drawn from the ShopManager singleton's
 * cache. The fragment then fires requests and redraws each part when its EventBus event arrives on
 * the main thread. Tab state (currentTab, per-tab page counters and end flags) is shared with
 * outside listener classes through the static accessors at the bottom, which pick the tab and the
 * page to load next. EventBus registration happens in onViewCreated; onDestroyView unregisters and
 * stops the countdown.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.fensaro.jf.im.fragment.chat.ChatMsgFullScreenFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.PermissionManager;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.fensaro.jf.mobile.model.Ad;
import com.fensaro.jf.mobile.model.MarketCube;
import com.fensaro.jf.mobile.model.Service;
import com.fensaro.jf.mobile.model.ServiceMarketRecommend;
import com.fensaro.jf.mobile.model.ServiceProvider;
import com.fensaro.jf.mobile.view.xrecyclerview.XRecyclerView;
import com.example.commonlib.GridLayout;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.time.DurationFormatUtils;

import unnamed.CubeClickListener;
import unnamed.CountDownFinishListener;
import unnamed.PullMoveListenerImpl;
import unnamed.ServiceScrollListener;
import unnamed.ServiceLoadingListener;
import unnamed.ActivityItemClickListener;
import unnamed.BannerHolderCreator;
import unnamed.RecommendTabClickListener;
import unnamed.StickyTabClickListener;
import unnamed.CameraPermissionCallback;
import unnamed.TimeUtils;
import unnamed.CountDownTimerBuilder;
import unnamed.CountDownTimer2;
import unnamed.LoadingListener;
import unnamed.PullMoveListener2;
import unnamed.Navigator;
import unnamed.UrlUtils;
import unnamed.ActivityAdapter;
import unnamed.ServiceMarketAdapter;
import unnamed.BaseFragment;
import unnamed.ScreenUtils;
import unnamed.BelongChangedEvent;
import unnamed.RecomServiceEvent;
import unnamed.RecomShopEvent;
import unnamed.ActivitiesEvent;
import unnamed.CubeEvent;

/**
 * 服务市场界面
 */

public class ServiceMarketFragment extends BaseFragment {

    /**
     * Single-letter markers searched for in a cube's lower-cased border string; each one found
     * shows the matching edge line on that tile, and each one missing hides it.
     */
    private static String borderTopTag = "t", borderLeftTag = "l", borderBottomTag = "b", borderRightTag = "r";
    private XRecyclerView recyclerView;
    private RelativeLayout titleBar;
    /**
     * tabLayout sits in the scrolling list header and topTabLayout in the fixed sticky bar; both
     * get one tab per entry of tabNames, in the same order, and selectTab keeps their selection in
     * step.
     */
    private LinearLayout cubeContainer, emptyLayout, topTabLayout, stickyTabLayout, tabLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Array order fixes the tab indexes: 0 is services and 1 is providers; the static selectTab
     * maps a clicked title back to its index by searching this array.
     */
    private String[] tabNames = {"推荐服务", "推荐服务商"};
    private LinearLayout stickyIndicators, tabIndicators;
    private ServiceMarketAdapter recommendAdapter;
    private List<Service> recomServices;
    private List<ServiceProvider> recomShops;
    /**
     * Rows handed to recommendAdapter, rebuilt from recomServices or recomShops on every tab
     * switch or data event.
     */
    private List<ServiceMarketRecommend> recommends;
    private View titleBarMask;
    private int statusBarHeight;
    /**
     * currentTab is 0 for services and 1 for providers; servicePage and shopPage hold the last
     * page requested for each tab and are moved only by turnPage.
     */
    private int currentTab = 0, shopTab = 0, servicePage = 1, shopPage = 1;
    private ConvenientBanner banner;
    private List<Ad> ads;
    /**
     * Set when an empty page arrives for a tab, so that selectTab keeps load-more off when the
     * user switches back to that tab.
     */
    private boolean servicesEnd = false, shopsEnd = false;
    /**
     * Guards the static selectTab so a click on the tab already shown does nothing; starts at 0 to
     * match the selectTab(0) call in onViewCreated.
     */
    private int lastTabIndex = 0;
    private List<List<MarketCube>> cubeLists;
    public static String COMPONENTURL = "serviceMarket";

    private LinearLayout activitiesLayout;
    private TextView activitiesTimer;
    /**
     * Absolute end time in milliseconds; the countdown length is this value minus
     * TimeUtils.currentTimeMillis() at the moment the timer is built.
     */
    private long activitiesDeadline;
    private TwoWayGridView activitiesGrid;
    private ActivityAdapter activitiesAdapter;
    private CountDownTimer2 countDownTimer;

    /**
     * Each listener is built with this fragment and reaches back into it through the public and
     * static methods below.
     */
    private View.OnClickListener cubeClickListener = new CubeClickListener(this);
    private PullMoveListener2 pullMoveListener = new PullMoveListenerImpl(this);
    private RecyclerView.OnScrollListener scrollListener = new ServiceScrollListener(this);
    private LoadingListener loadingListener = new ServiceLoadingListener(this);
    private TwoWayAdapterView.OnItemClickListener activityClickListener = new ActivityItemClickListener(this);

    public ServiceMarketFragment() {
        analyticsEnabled = false;
        // Read at construction so initHeader can show the remaining time before the first
        // ActivitiesEvent refreshes it.
        activitiesDeadline = ShopManager.getInstance().getServiceMarketActivitiesDeadline();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_service_market_platform);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        recommends = new ArrayList<>();
        cubeLists = new ArrayList<>();
        titleBar = (RelativeLayout) $.id(R.id.title_bar).getView();
        titleBarMask = $.id(R.id.title_bar_mask).getView();
        titleBarMask.setAlpha(0f);
        topTabLayout = (LinearLayout) $.id(R.id.top_tab_layout).getView();
        stickyTabLayout = (LinearLayout) $.id(R.id.sticky_tab_layout).getView();
        stickyTabLayout.setVisibility(View.INVISIBLE);
        tabIndicators = (LinearLayout) $.id(R.id.tab_indicators).getView();
        $.id(R.id.to_classify).clicked(this, "toClassifyFragment");
        $.id(R.id.to_search).clicked(this, "toSearchFragment");
        $.id(R.id.to_publish).clicked(this, "toPublishFragment");
        $.id(R.id.scan_image).clicked(this, "toRichScan");

        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        // Two spans per row, so recommend items lay out two side by side.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recommendAdapter = new ServiceMarketAdapter(getActivity());
        recyclerView.setAdapter(recommendAdapter);
        recyclerView.setOnPullMoveListener(pullMoveListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLoadingListener(loadingListener);
        // initHeader must run before refreshCubes and selectTab, since those write into
        // cubeContainer, tabLayout and stickyIndicators, which exist only inside the inflated
        // header; recommends must also be created before selectTab(0) fills it.
        initHeader();
        // greenDAO 2 gives an empty table as the immutable Collections.EMPTY_LIST: copy, as the events add to these
        recomServices = new ArrayList<>(ShopManager.getInstance().getRecomServiceList());
        recomShops = new ArrayList<>(ShopManager.getInstance().getRecomShopList());
        refreshBanner();
        refreshCubes();
        selectTab(0);
        // Registration comes after the cached data is drawn; each request below answers with an
        // event handled by an onEventMainThread method, and both recommend lists ask for page 1.
        EventBus.getDefault().register(this);
        ShopManager.getInstance().tryRequestServiceMarketCube();
        ShopManager.getInstance().tryRequestRecomServiceList(1);
        ShopManager.getInstance().tryRequestRecomShopList(1);
        ShopManager.getInstance().tryRequestServiceMarketActivitiesList();
        ShopManager.getInstance().tryRequestServiceMarketAds();
    }

    private void initHeader() {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.header_recycler_service_market, recyclerView, false);
        recyclerView.addHeaderView(view);
        cubeContainer = (LinearLayout) view.findViewById(R.id.service_market_cube_layout);
        stickyIndicators = (LinearLayout) view.findViewById(R.id.sticky_indicators);
        banner = (ConvenientBanner) view.findViewById(R.id.service_market_banner);
        ads = new ArrayList<>();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.width = ScreenUtils.getScreenWidthInPx();
        // Banner height is 45% of the screen width, e.g. a 1080 px wide screen gives a 486 px tall
        // banner.
        params.height = (int) (params.width * 0.45f);
        banner.setLayoutParams(params);
        tabLayout = (LinearLayout) view.findViewById(R.id.tab_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        emptyImage = (ImageView) view.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.noshop_icon);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyText.setText("暂无数据");
        // Each title gets two tab views at the same index, one in the header and one in the sticky
        // bar, so selectTab can reach both with the same i.
        for (int i = 0; i < tabNames.length; i++) {
            String title = tabNames[i];
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab, tabLayout, false);
            TextView tv = (TextView) v.findViewById(R.id.title_text);
            tv.setText(title);
            v.setOnClickListener(new RecommendTabClickListener(this, title));
            tabLayout.addView(v);

            View v2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab, tabLayout, false);
            TextView tv2 = (TextView) v2.findViewById(R.id.title_text);
            tv2.setText(title);
            v2.setOnClickListener(new StickyTabClickListener(this, title));
            topTabLayout.addView(v2);
        }
        activitiesLayout = (LinearLayout) view.findViewById(R.id.activities_layout);
        activitiesGrid = (TwoWayGridView) activitiesLayout.findViewById(R.id.grid);
        activitiesGrid.setOnItemClickListener(activityClickListener);
        activitiesAdapter = new ActivityAdapter(getActivity());
        activitiesGrid.setAdapter(activitiesAdapter);
        // Cached activities are shown at once; ActivitiesEvent reloads the grid when fresh data
        // comes.
        activitiesAdapter.loadData(ShopManager.getInstance().loadAllActivities());
        activitiesTimer = (TextView) activitiesLayout.findViewById(R.id.timer);

        if (ShopManager.getInstance().showActivities()) {
            activitiesLayout.setVisibility(View.VISIBLE);
            // Writes the remaining time as days plus hh:mm:ss straight away, so the text is filled
            // before the timer's first tick.
            String time = DurationFormatUtils.formatDuration(activitiesDeadline - TimeUtils.currentTimeMillis(), "dd天HH:mm:ss");
            activitiesTimer.setText(time);
            startCountDown();
        } else {
            activitiesLayout.setVisibility(View.GONE);
            cancelCountDown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            // Looping and turning every 6000 ms happen only with more than one page; a single ad,
            // including the default placeholder, stays still.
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
            // Turning stops while paused; onResume starts it again.
            banner.stopTurning();
        }
    }

    private void refreshBanner() {
        ads = ShopManager.getInstance().getServiceMarketAds();
        // With no cached ads one placeholder ad pointing at the bundled default banner drawable is
        // added, so the banner never has zero pages and onResume sees a size of 1.
        if (ads.size() == 0) {
            ads.add(new Ad("res:///" + R.drawable.default_home_banner_bg, ""));
        }
        if (banner != null) {
            banner.setPages(new BannerHolderCreator(this), ads)
                    .setPageIndicator(new int[]{R.drawable.banner_point_off, R.drawable.banner_point_on});
        }
    }

    /**
     * Rebuilds the cube area from the cached rows: each row becomes its own GridLayout, and each
     * cube's pos is its width in columns. For a row with pos values 1, 2, 1, totalIndex is 4,
     * unitWidth on a 1080 px screen is 270, and the cubes start at columns 0, 1 and 3 with widths
     * 270, 540 and 270 px. When the cache is empty nothing changes and the previous tiles stay.
     */
    private void refreshCubes() {
        if (ShopManager.getInstance().getAllServiceMarketCubeList().size() > 0) {
            cubeLists.clear();
            cubeLists.addAll(ShopManager.getInstance().getAllServiceMarketCubeList());
            if (cubeLists.size() > 0) {
                cubeContainer.removeAllViews();
                for (int i = 0; i < cubeLists.size(); i++) {
                    GridLayout gridLayout = new GridLayout(getActivity());
                    gridLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    int totalIndex = 0;
                    for (MarketCube mc : cubeLists.get(i)) {
                        totalIndex += mc.getPos();
                    }
                    int unitWidth = ScreenUtils.getScreenWidthInPx() / totalIndex;
                    for (int j = 0; j < cubeLists.get(i).size(); j++) {
                        MarketCube mc = cubeLists.get(i).get(j);
                        // posIndex ends as the sum of pos over the cubes before j, which is the
                        // cube's starting column.
                        int posIndex = 0;
                        if (j != 0) {
                            for (int k = 0; k < j; k++) {
                                posIndex += cubeLists.get(i).get(k).getPos();
                            }
                        }

                        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_service_market_cube, gridLayout, false);
                        AQuery $$ = new AQuery(v);
                        GridLayout.Spec rowSpec = GridLayout.spec(i);
                        GridLayout.Spec columnSpec = GridLayout.spec(posIndex, mc.getPos());
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                        // With no border string the four edge views keep the visibility set in the
                        // item layout.
                        if (!TextUtils.isEmpty(mc.getBorder())) {
                            $$.id(R.id.square_border_top).visibility(mc.getBorder().toLowerCase().contains(borderTopTag) ? View.VISIBLE : View.GONE);
                            $$.id(R.id.square_border_left).visibility(mc.getBorder().toLowerCase().contains(borderLeftTag) ? View.VISIBLE : View.GONE);
                            $$.id(R.id.square_border_bottom).visibility(mc.getBorder().toLowerCase().contains(borderBottomTag) ? View.VISIBLE : View.GONE);
                            $$.id(R.id.square_border_right).visibility(mc.getBorder().toLowerCase().contains(borderRightTag) ? View.VISIBLE : View.GONE);
                        }
                        params.width = mc.getPos() * unitWidth;
                        // Tile height is 32% of the screen width whatever the tile's width, e.g.
                        // 345 px on a 1080 px screen.
                        params.height = (int) (ScreenUtils.getScreenWidthInPx() * 0.32f);
                        v.setLayoutParams(params);
                        // Loaded with AQuery's memory and file caching, downsampled to unitWidth,
                        // with head_portail shown as the fallback image.
                        $$.id(R.id.item_image).image(mc.getImage(), true, true, unitWidth, R.drawable.head_portail);
                        if (!TextUtils.isEmpty(mc.getTitleIcon())) {
                            $$.id(R.id.title_icon).image(mc.getTitleIcon(), true, false).visible();
                        } else {
                            $$.id(R.id.title_icon).gone();
                        }
                        $$.id(R.id.item_title).text(mc.getTitle()).textColor(Color.parseColor(mc.getTitleColor()));
                        $$.id(R.id.item_subtitle).text(mc.getSubtitle());
                        // The cube travels as the view's tag so the one shared cubeClickListener
                        // can tell which tile was tapped.
                        v.setTag(mc);
                        v.setOnClickListener(cubeClickListener);
                        gridLayout.addView(v);
                    }
                    cubeContainer.addView(gridLayout);
                }
            }
        }
    }

    /**
     * Marks tab index as selected in both bars and shows its indicators, hiding the others with
     * INVISIBLE so they keep their space, then sets load-more from that tab's end flag and redraws
     * the list. All four layouts are indexed by the same i, so they must have the same child
     * count.
     */
    private void selectTab(int index) {
        currentTab = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(index == i);
            topTabLayout.getChildAt(i).setSelected(index == i);
            if (index == i) {
                tabIndicators.getChildAt(i).setVisibility(View.VISIBLE);
                stickyIndicators.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                tabIndicators.getChildAt(i).setVisibility(View.INVISIBLE);
                stickyIndicators.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
        if (index == 0) {
            if (servicesEnd) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
        } else {
            if (shopsEnd) {
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                recyclerView.setLoadingMoreEnabled(true);
            }
        }
        refreshRecommend(index);
    }

    /**
     * Wraps each service or provider of the given tab in a ServiceMarketRecommend; setFlag tells
     * the adapter which kind it holds before load. An empty result shows the empty panel in the
     * header instead of rows.
     */
    private void refreshRecommend(int currentTab) {
        recommends.clear();
        if (currentTab == 0) {
            for (int i = 0; i < recomServices.size(); i++) {
                recommends.add(new ServiceMarketRecommend(recomServices.get(i)));
            }
        } else {
            for (int i = 0; i < recomShops.size(); i++) {
                recommends.add(new ServiceMarketRecommend(recomShops.get(i)));
            }
        }
        if (recommends.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        recommendAdapter.setFlag(currentTab);
        recommendAdapter.load(recommends);
    }

    public void onEventMainThread(CubeEvent event) {
        if (event.isSuccess()) {
            refreshCubes();
        }
    }

    /**
     * Handles a page of recommended services: upNum 1 means a first page, so the old list is
     * dropped before appending, while later pages are added to the end. An empty page marks
     * services as ended. Load-more is switched only when the services tab is showing, but the list
     * is redrawn either way.
     */
    public void onEventMainThread(RecomServiceEvent event) {
        if (event.isSuccess()) {
            if (event.getUpNum() == 1) {
                recomServices.clear();
            }
            if (event.getRecomServiceData().size() > 0) {
                if (currentTab == 0) {
                    recyclerView.setLoadingMoreEnabled(true);
                }
                recomServices.addAll(event.getRecomServiceData());
                refreshRecommend(currentTab);
            } else {
                if (currentTab == 0) {
                    recyclerView.setLoadingMoreEnabled(false);
                }
                servicesEnd = true;
                refreshRecommend(currentTab);
            }
        }
        // Runs even when the request failed, so the list's pending refresh or load-more always
        // finishes and its spinner stops.
        if (recyclerView.isRefresh()) {
            recyclerView.refreshComplete();
        } else if (recyclerView.isLoading()) {
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * Same flow as the services handler, applied to providers, tab 1 and shopsEnd.
     */
    public void onEventMainThread(RecomShopEvent event) {
        if (event.isSuccess()) {
            if (event.getUpNum() == 1) {
                recomShops.clear();
            }
            if (event.getRecomShopData().size() > 0) {
                if (currentTab == 1) {
                    recyclerView.setLoadingMoreEnabled(true);
                }
                recomShops.addAll(event.getRecomShopData());
                refreshRecommend(currentTab);
            } else {
                if (currentTab == 1) {
                    recyclerView.setLoadingMoreEnabled(false);
                }
                shopsEnd = true;
                refreshRecommend(currentTab);
            }
        }
        if (recyclerView.isRefresh()) {
            recyclerView.refreshComplete();
        } else if (recyclerView.isLoading()) {
            recyclerView.loadMoreComplete();
        }
    }

    public void onEventMainThread(BelongChangedEvent event) {
        // Only a change for the service market reloads the banner.
        if (BelongChangedEvent.BELONG_SERVICEMARKET == event.getBelong()) {
            refreshBanner();
        }
    }

    public void toClassifyFragment() {
        Navigator.goFragment(ServiceMarketClassifyFragment.class);
    }

    public void toSearchFragment() {
        Navigator.goFragment(ServiceMarketSearchFragment.class);
    }

    public void toPublishFragment() {
        Navigator.goPublishFragment(0);
    }

    public void toRichScan() {

        // Asks for camera permission with request code 1; CameraPermissionCallback carries on once
        // the answer comes.
        PermissionManager.getInstance().requestCamera(this, new CameraPermissionCallback(this), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a scan result returned with request code 0: the content under "codedContent"
        // opens as a link when it is a URL, otherwise it shows as plain text in a full-screen page
        // titled with the scan-result caption.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("codedContent");

            if (UrlUtils.isURL(result)) {
                Navigator.go(result);
            } else {
                Navigator.goFragment(ChatMsgFullScreenFragment.class, "title", "扫描结果", "text_for_fullscreen", result);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onViewCreated so events stop reaching a fragment whose
        // views are gone; the timer is cancelled for the same reason.
        EventBus.getDefault().unregister(this);
        cancelCountDown();
    }

    /**
     * Starts a refresh by code only when noRefresh() holds and no load-more is running; away from
     * the top it first jumps to position 0 so the refresh header is on screen.
     */
    public void setRefreshing() {
        if (recyclerView.noRefresh() && !recyclerView.isLoading()) {
            if (recyclerView.isOnTop()) {
                recyclerView.clickToRefresh();
            } else {
                recyclerView.scrollToPosition(0);
                recyclerView.clickToRefresh();
            }
        }
    }

    public void onRescrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Builds and starts the timer only when none exists, so a second call does nothing;
     * ActivitiesEvent therefore cancels first to restart with a new deadline. Padding of 3 dp and
     * text of 12 sp are converted to pixels before use.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            int space = ScreenUtils.dp2px(3);
            int textSize = ScreenUtils.sp2px(12);
            countDownTimer = new CountDownTimerBuilder(getActivity(), activitiesDeadline - TimeUtils.currentTimeMillis(), "dd天HH:mm:ss", R.drawable.shopping_text_bg, activitiesTimer)
                    .setTimerPadding(space, space, space, space)
                    .setTimerTextColor(Color.WHITE)
                    .setTimerTextSize(textSize)
                    .setTimerGapColor(Color.WHITE)
                    .setOnFinishLister(new CountDownFinishListener(this));
            countDownTimer.startTimer();

        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Cleared so the next startCountDown builds a new timer.
            countDownTimer = null;
        }
    }

    /**
     * Runs for every activities event, success or not: visibility and deadline are re-read from
     * ShopManager and the timer is restarted, while the grid is reloaded only when activities are
     * to be shown.
     */
    public void onEventMainThread(ActivitiesEvent event) {
        activitiesLayout.setVisibility(ShopManager.getInstance().showActivities() ? View.VISIBLE : View.GONE);
        activitiesDeadline = ShopManager.getInstance().getServiceMarketActivitiesDeadline();
        cancelCountDown();
        if (ShopManager.getInstance().showActivities()) {
            startCountDown();
            activitiesAdapter.loadData(ShopManager.getInstance().loadAllActivities());
        }
    }

    // Accessors used by the listener classes
    public static void selectTab(ServiceMarketFragment fragment, String title) {
        // Maps the clicked title back to its position in tabNames; a click on the tab already
        // selected changes nothing.
        int index = java.util.Arrays.asList(fragment.tabNames).indexOf(title);
        if (index != fragment.lastTabIndex) {
            fragment.lastTabIndex = index;
            fragment.selectTab(index);
        }
    }

    public static int getCurrentTab(ServiceMarketFragment fragment) {
        return fragment.currentTab;
    }

    /** page 1 again (refresh), or the page after the current tab's last one */
    public static int turnPage(ServiceMarketFragment fragment, boolean next) {
        // A refresh resets both tabs' counters and asks for page 1; a next page bumps only the
        // current tab's counter, e.g. servicePage 2 on tab 0 becomes 3 and 3 is returned.
        if (!next) {
            fragment.servicePage = 1;
            fragment.shopPage = 1;
            return 1;
        }
        return fragment.currentTab == 0 ? ++fragment.servicePage : ++fragment.shopPage;
    }
}
