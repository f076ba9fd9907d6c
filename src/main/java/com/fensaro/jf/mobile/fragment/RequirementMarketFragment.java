/*
 * Shows a pull-to-refresh list of requirement entries, either as the market feed or, when the
 * launching intent carries a "catalogs" extra, as search results. onViewCreated picks the mode,
 * builds the list headers and starts the first request on the app thread pool. Results come back
 * through EventBus as FreshEvent on the main thread and are loaded into or appended to the
 * adapter. AdsEvent and MarketNoticeEvent add an ad carousel header and a notice bar, in market
 * mode only. The static accessors hand private state and the shared $ query to code outside the
 * class that receives this fragment.
 */
package com.fensaro.jf.mobile.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.MainActivity;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.RequirementManager;
import com.fensaro.jf.mobile.model.Ad;
import com.fensaro.jf.mobile.model.MarketNotice;
import com.fensaro.jf.mobile.model.RequirementInfo;
import com.github.kevinsawicki.wishlist.Toaster;
import com.gyzhong.viewpagerindicator.IndicatorView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import org.apache.http.HttpStatus;

import java.util.List;

import unnamed.ActionDispatcher;
import unnamed.AdsEvent;
import unnamed.AdsPagerAdapter;
import unnamed.AutoScrollTask;
import unnamed.BaseFragment;
import unnamed.ConversationChangedEvent;
import unnamed.DayChangedEvent;
import unnamed.FreshEvent;
import unnamed.HideUpdateCountTask;
import unnamed.ItemClickListener;
import unnamed.Logger;
import unnamed.MarketDataListener;
import unnamed.MarketListTask;
import unnamed.MarketNoticeEvent;
import unnamed.Navigator;
import unnamed.RefreshListener;
import unnamed.RequirementClickListener;
import unnamed.RequirementMarketAdapter;
import unnamed.ScreenUtils;
import unnamed.ScrollListener;
import unnamed.SearchTask;

/**
 * 需求市场
 *
 */
public class RequirementMarketFragment extends BaseFragment {

    public static final String COMPONENTURL = "requirementMarket";

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private RequirementMarketAdapter adapter;

    private List<Ad> ads;
    private ViewPager viewPager;
    private View adsHeaderView;
    private View noticeHeaderView;
    private AQuery adsQuery;
    /**
     * True when the intent has a "catalogs" extra. It decides which FreshEvents are accepted,
     * whether ads and notices are shown and which loader loadNextPage asks.
     */
    private boolean searchMode;
    /**
     * Holds the search extra, read through getCatalogs; it stays null in market mode.
     */
    private String catalogs;

    private Runnable autoScrollTask = new AutoScrollTask(this);
    /**
     * Counter that autoScrolIndex advances and scrollToNextAd wraps back to 0.
     */
    private int autoScrollIndex = 0;

    private View.OnClickListener clickListener = new RequirementClickListener(this);

    public RequirementMarketFragment() {
        analyticsEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_requirement_market);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pullToRefreshListView = (PullToRefreshListView) $.id(
                R.id.fragment_requirement_market_listview).getView();
        // Only pulling from the top triggers a refresh; further pages are requested through
        // loadNextPage instead.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new RefreshListener(this));
        listView = pullToRefreshListView.getRefreshableView();

        //设置下拉更新提示
        ILoadingLayout startLabels = pullToRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setRefreshingLabel("正在更新...");
        startLabels.setPullLabel("下拉刷新");
        startLabels.setReleaseLabel("释放刷新");
        startLabels.setLastUpdatedLabel(Html.fromHtml("<b>快 省好多</b>"));

        //重新加载数据
        $.id(R.id.load_failed_reload_tv).clicked(this, "onReloadClicked");

        // AQuery's clicked(handler, name) finds the method by name at run time, so
        // onReloadClicked, onNoticeClicked, onClearNotice and onRescrollToTop must keep these
        // names and stay public with no parameters.
        $.id(R.id.notice_layout).clicked(this, "onNoticeClicked");
        $.id(R.id.notice_close_iv).clicked(this, "onClearNotice");

        $.id(R.id.tip_back_to_content_top).clicked(this, "onRescrollToTop");

        adapter = new RequirementMarketAdapter(this.getActivity(), listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnScrollListener(new ScrollListener(this));

        //搜索只有在搜索模式下
        String catalogsExtra = getActivity().getIntent().getStringExtra("catalogs");
        // searchMode is set before registerSticky so that sticky events delivered during
        // registration already see the right mode.
        searchMode = (catalogsExtra != null);
        // Sticky registration delivers the latest AdsEvent or MarketNoticeEvent right away, so ads
        // or a notice posted before this view existed still appear.
        EventBus.getDefault().registerSticky(this);

        if (searchMode) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            this.getActivity().getActionBar().setTitle("搜索结果");
            catalogs = catalogsExtra;
            // A null lastId requests the first page of search results.
            requestSearch(null);
        } else {
            // The ad header is removed before it is added again so it is never added twice. The
            // notice header is added after it, which keeps the carousel above the notice row.
            if (adsHeaderView != null) {
                listView.removeHeaderView(adsHeaderView);
                listView.addHeaderView(adsHeaderView);
            }
            if (noticeHeaderView != null) {
                listView.removeHeaderView(noticeHeaderView);
            }
            // The notice row is fixed at 50 dp high and is rebuilt on every view creation; any old
            // instance is removed first.
            noticeHeaderView = LayoutInflater.from(this.getActivity()).inflate(R.layout.view_requirement_market_header, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(this.getActivity(), 50.0F));
            noticeHeaderView.setLayoutParams(params);
            AQuery aq = new AQuery(noticeHeaderView);
            aq.id(R.id.editinfo).clicked(clickListener).getView().setBackgroundDrawable(adapter.getStateDrawable("#f8f8f8"));
            aq.id(R.id.editinfo2).clicked(clickListener).getView().setBackgroundDrawable(adapter.getStateDrawable("#f8f8f8"));
            aq.id(R.id.close_x).clicked(clickListener).getView().setBackgroundDrawable(adapter.getStateDrawable("#f8f8f8"));
            listView.addHeaderView(noticeHeaderView);

            //获取数据
            MarketListTask task = new MarketListTask(this, this);
            task.setListener(new MarketDataListener(this, task));
            task.executeOnExecutor(App.getThreadPool());
        }
    }

    public void doLogin() {
        Navigator.goLogin(null);
    }

    /**
     * lastId is null for the first search request and the id of the last shown item when paging.
     */
    private void requestSearch(String lastId) {
        SearchTask task = new SearchTask(this, this, lastId);
        task.executeOnExecutor(App.getThreadPool());
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerSticky in onViewCreated, so no event handler touches views after they
        // are torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 开启下一页
     */
    private void loadNextPage() {
        // With no items there is no last id to page from, and getItem(-1) would be reached.
        if (adapter.getCount() == 0) {
            return;
        }
        // In market mode this needs the market loader idle (isLoading(false)), and in search mode
        // it needs the search-more loader idle, so one page is never requested twice.
        if ((searchMode || !RequirementManager.getInstance().isLoading(false))
                && (!searchMode || !RequirementManager.getInstance().isSearchMoreLoading())) {
            String lastId = adapter.getItem(adapter.getCount() - 1).getId();
            if (searchMode) {
                requestSearch(lastId);
            } else {
                RequirementManager.getInstance().tryRequestRequirementMarketList(false, lastId);
            }
            // The loading-more row stays until the next FreshEvent of this mode hides it.
            $.id(R.id.market_loading_more_layout).visible();
        }
    }

    /**
     * 滚动到底部的点击事件
     */
    public void onReloadClicked() {
        // Only the market loader's isLoading(false) is checked, in both modes.
        if (RequirementManager.getInstance().isLoading(false)) {
            return;
        }
        // Hides the failure row that a failed page load shows, then requests the page again.
        $.id(R.id.load_failed_reload_layout).gone();
        loadNextPage();
    }

    /**
     * 监听需求更新刷新的广播
     *
     * @param event
     */
    public void onEventMainThread(FreshEvent event) {
        // Both market and search results arrive as FreshEvent, so events from the other mode are
        // dropped.
        if (searchMode && !event.isSearch()) {
            return;
        }
        if (!searchMode && event.isSearch()) {
            return;
        }

        // The refresh spinner and the loading-more row end on every accepted event, whatever its
        // result.
        pullToRefreshListView.onRefreshComplete();
        $.id(R.id.market_loading_more_layout).gone();

        // 304 means the data did not change, so rows are only redrawn.
        if (event.getResultcode() == HttpStatus.SC_NOT_MODIFIED) {
            adapter.notifyDataSetChanged();
            return;
        }

        // 数据是否新拉取的
        boolean fresh = event.isFresh();

        if (event.getResultcode() == HttpStatus.SC_OK) {
            //成功的时候
            List<RequirementInfo> requirementInfoList = event.getData();
            if (fresh) { //更新
                if (requirementInfoList.size() > 0) {
                    int count = event.getUpdateCount();
                    // For example, a count of 3 shows "3条新需求", and HideUpdateCountTask is posted
                    // to run 2000 ms later.
                    if (count > 0) {
                        $.id(R.id.market_update_info).text(count + "条新需求").visible();
                        App.getInstance().runOnUiTread(new HideUpdateCountTask(this), 2000L);
                    }
                    adapter.loadData(requirementInfoList);
                } else {
                    // An empty first page shows the empty-result layout instead of clearing the
                    // adapter.
                    $.id(R.id.list_empty_layout).visible();
                    $.id(R.id.tv_list_empty).text("啊哦，没有任何结果:( \n更换查询条件再试一次？");
                }
            } else { //获取下一页
                if (requirementInfoList.size() > 0) {
                    adapter.appendData(requirementInfoList);
                } else {
                    // An empty next page means the end of the list, but the toast appears only
                    // when JSecurityManager.isCertificated() is true.
                    if (JSecurityManager.isCertificated()) {
                        Toaster.showShort(RequirementMarketFragment.this
                                .getActivity(), "已经到最底部，没有更多啦");
                    }
                }
            }
        } else {
            //失败的时候
            if (fresh) {
                // Inside MainActivity, a refresh error is toasted only when
                // isCurrentRequirementMarket() is true; any other host always shows it.
                if (this.getActivity() instanceof MainActivity) {
                    if (((MainActivity) this.getActivity()).isCurrentRequirementMarket()) {
                        Toaster.showLong(this.getActivity(), event.getMessage());
                    }
                } else {
                    Toaster.showLong(this.getActivity(), event.getMessage());
                }
            } else {
                // A failed next page shows an inline row with the message; onReloadClicked hides
                // it and retries.
                $.id(R.id.load_failed_reload_layout).visible();
                $.id(R.id.load_failed_hint_tv).text(event.getMessage());
            }
        }
    }

    public void onEventMainThread(DayChangedEvent event) {
        // Rows are redrawn only while the fragment is visible.
        if (!this.isVisible()) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 广告消息处理
     *
     * @param event
     */
    public void onEventMainThread(AdsEvent event) {
        if (searchMode) {
            return;
        }
        ads = event.getAds();
        // The old carousel is removed first so repeated AdsEvents never stack headers; null or
        // empty ads leave no carousel.
        if (adsHeaderView != null) {
            listView.removeHeaderView(adsHeaderView);
        }
        if (ads != null && ads.size() != 0) {
            adsHeaderView = LayoutInflater.from(this.getActivity()).inflate(R.layout.view_home_ads, null);
            // The height is a quarter of the screen width; for example, 1080 px gives 270 px.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidthInPx() / 4);
            adsHeaderView.setLayoutParams(params);

            // The notice header is taken out and added back after the ads so the carousel stays
            // above it.
            if (noticeHeaderView != null) {
                listView.removeHeaderView(noticeHeaderView);
            }
            listView.addHeaderView(adsHeaderView);
            if (noticeHeaderView != null) {
                listView.addHeaderView(noticeHeaderView);
            }

            viewPager = (ViewPager) adsHeaderView.findViewById(R.id.ad_vp);
            adsQuery = new AQuery(viewPager);
            viewPager.setAdapter(new AdsPagerAdapter(this.getActivity(), adsQuery, ads));
            ((IndicatorView) adsHeaderView.findViewById(R.id.view_pager_indicator)).setViewPager(viewPager);
        }
    }


    public static List getAds(RequirementMarketFragment fragment) {
        return fragment.ads;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending autoScrollTask on the app handler is cancelled before it is scheduled 6000
        // ms later, so repeated resumes do not queue it twice.
        App.getInstance().getHandler().removeCallbacks(autoScrollTask);
        App.getInstance().runOnUiTread(autoScrollTask, (long) 1000 * 6);
    }

    public void onNoticeClicked() {
        // The notice comes from the sticky event; it is null when never posted or already cleared.
        MarketNoticeEvent event = EventBus.getDefault().getStickyEvent(MarketNoticeEvent.class);
        if (event == null) {
            return;
        }
        // The notice is dismissed only when doAction reports that it handled the URL.
        boolean clicked = ActionDispatcher.doAction(event.getMarketNotice().getUrl());
        if (clicked) {
            onClearNotice();
        }
    }

    public void onClearNotice() {
        // Dropping the sticky event stops the notice from being replayed when the view is created
        // again.
        EventBus.getDefault().removeStickyEvent(MarketNoticeEvent.class);
        $.id(R.id.notice_layout).gone();
    }

    public void onRescrollToTop() {
        $.id(R.id.tip_back_to_content_top).animate(R.anim.slide_short_out_bottom).gone();

        int index = 0;
        // setSelection jumps to the first row, headers included, without animation.
        listView.setSelection(index);
        // 收起加载更多
        $.id(R.id.load_failed_reload_layout).gone();
    }

    public static int autoScrolIndex(RequirementMarketFragment fragment) {
        // Post-increment returns the current value; for example, when the index is 2 it returns 2
        // and leaves 3.
        return fragment.autoScrollIndex++;
    }

    /**
     * 自动滚动广告
     */
    public static void scrollToNextAd(RequirementMarketFragment fragment) {
        // With 3 ads, an index of 3 resets to 0; the modulo keeps other values within 0 to size-1.
        if (fragment.autoScrollIndex == fragment.ads.size()) {
            fragment.autoScrollIndex = 0;
        }
        int index = (fragment.autoScrollIndex) % fragment.ads.size();
        fragment.viewPager.setCurrentItem(index);
    }

    /**
     * 列表是否已滚过头部之后的前几项
     */
    public static boolean isListScrolledPastThreshold(RequirementMarketFragment fragment) {
        // Header rows are subtracted first; for example, with 2 headers a first visible position
        // of 9 gives 7 and returns true, while 8 gives 6 and returns false.
        if ((fragment.listView.getFirstVisiblePosition() - fragment.listView.getHeaderViewsCount()) > 6) {
            return true;
        } else {
            return false;
        }
    }

    public static Runnable getAutoScrollTask(RequirementMarketFragment fragment) {
        return fragment.autoScrollTask;
    }

    /**
     * This getter and the other numbered Query getters all return the same $ instance.
     */
    public static AQuery getFirstQuery(RequirementMarketFragment fragment) {
        return fragment.$;
    }

    public static AQuery getSecondQuery(RequirementMarketFragment fragment) {
        return fragment.$;
    }

    public static AQuery getThirdQuery(RequirementMarketFragment fragment) {
        return fragment.$;
    }

    public static AQuery getFourthQuery(RequirementMarketFragment fragment) {
        return fragment.$;
    }

    public static AQuery getFifthQuery(RequirementMarketFragment fragment) {
        return fragment.$;
    }

    public static AQuery getSixthQuery(RequirementMarketFragment fragment) {
        return fragment.$;
    }

    public static ListView getListView(RequirementMarketFragment fragment) {
        return fragment.listView;
    }

    public static RequirementMarketAdapter getAdapter(RequirementMarketFragment fragment) {
        return fragment.adapter;
    }

    public static AQuery getSeventhQuery(RequirementMarketFragment fragment) {
        return fragment.$;
    }

    public static AQuery getEighthQuery(RequirementMarketFragment fragment) {
        return fragment.$;
    }

    public static AQuery getNinthQuery(RequirementMarketFragment fragment) {
        return fragment.$;
    }

    public static AQuery getTenthQuery(RequirementMarketFragment fragment) {
        return fragment.$;
    }

    public static void requestNextPage(RequirementMarketFragment fragment) {
        fragment.loadNextPage();
    }

    public static String getCatalogs(RequirementMarketFragment fragment) {
        return fragment.catalogs;
    }

    public static AQuery getEleventhQuery(RequirementMarketFragment fragment) {
        return fragment.$;
    }

    public void onEventMainThread(MarketNoticeEvent event) {
        if (searchMode) {
            // Notices are not shown in search mode; the sticky event stays, so it remains
            // available.
            Logger.d("RequirementMarketFragment.onEventMainThread event:" + event.getMarketNotice().getTitle() + " not show, beacause in search mode");
            return;
        }
        Logger.d("RequirementMarketFragment.onEventMainThread event:" + event.getMarketNotice().getTitle());
        MarketNotice notice = event.getMarketNotice();
        $.id(R.id.notice_layout).visible();
        // The title is rendered as HTML.
        $.id(R.id.notice_title_tv).text(Html.fromHtml(notice.getTitle()));
        // A non-empty bgcolor is parsed by Color.parseColor; otherwise the default notice
        // background is used.
        if (!TextUtils.isEmpty(notice.getBgcolor())) {
            $.id(R.id.notice_layout).backgroundColor(Color.parseColor(notice.getBgcolor()));
        } else {
            $.id(R.id.notice_layout).background(R.drawable.ic_notice_bg);
        }
        if (!TextUtils.isEmpty(notice.getImg())) {
            // The icon is loaded from the URL with memory and file caching off and no target
            // width, and default_svg is the fallback.
            $.id(R.id.notice_icon_iv).image(notice.getImg(), false, false, 0, R.drawable.default_svg);
        } else {
            $.id(R.id.notice_icon_iv).image(R.drawable.default_svg);
        }
    }

    public void onEventMainThread(ConversationChangedEvent event) {
        // Unlike DayChangedEvent, this redraws rows whether or not the fragment is visible.
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示下拉刷新状态
     */
    public void setRefreshing() {
        pullToRefreshListView.setRefreshing();
    }
}
