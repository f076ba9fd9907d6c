/*
 * Shows a paged two-column grid of album items that it loads through HomePresenter, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. albumPageStart is the shared page
 * cursor. Refresh resets it to 1, load-more advances it, and a failed request steps it back.
 * getAlbumSuccess reads it to decide whether to replace or append adapter data. Two listeners
 * drive the footer text: onStateChanged shows a loading label while a load runs, and
 * onFooterFinish replaces it with the title that getAlbumSuccess set from the last response.
 * Tapping an item raises its shown hot degree and opens its detail page in WebActivity.
 */
package com.fensaro.jf.mobile.view.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.AlbumBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BannerDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeCateListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeNewsListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSchemeLabelBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSchemeListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSupplierLabelBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSupplierListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ImgBannerBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SolutionBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.TopicCompBaseBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestAlbumBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.present.contract.HomeContract;
import com.fensaro.jf.mobile.present.request.present.HomePresenter;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.adapter.home.HomeAlbumAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * Description ：精品案例
 */
public class AlbumActivity extends BaseMvpActivity implements HomeContract.View {

    private ImageView titleBack;
    private TextView titleText;
    private SmartRefreshLayout refreshAlbum;
    private RecyclerView recyclerViewAlbum;
    /**
     * Title text view looked up inside the refresh layout by the Classics title id; the footer
     * callbacks below overwrite its text.
     */
    private TextView footerText;

    private HomeAlbumAdapter homeAlbumAdapter;
    private HomePresenter mHomePresenter;
    /**
     * Footer message shown after a response whose list is null or empty.
     */
    private String smartText = "── 没有更多啦 ──";

    /**
     * 1-based page index of the most recent album request; the refresh, load-more and failure
     * paths keep it in step with what the adapter holds.
     */
    private int albumPageStart = 1;
    /**
     * Page size sent with every request, the first one and each later one alike.
     */
    private int albumPageNum = 10;

    /**
     * A fresh request object is built for every page instead of changing the previous one.
     */
    private RequestAlbumBean requestAlbumBean;

    /**
     * Footer text computed by getAlbumSuccess and applied in onFooterFinish; it stays empty while
     * pages still return items.
     */
    private String title = "";

    @Override
    protected BasePresenter registerPresenter() {
        // Passing this twice gives the presenter both its context and the HomeContract.View it
        // reports album results to.
        mHomePresenter = new HomePresenter(this, this);
        return mHomePresenter;
    }

    @Override
    protected void initViewsAndEvents() {
        // Order matters: initView must find the views before initData wires the adapter into them,
        // and the adapter must exist before initEvent attaches its item listener.
        super.initViewsAndEvents();
        initView();
        initData();
        initRequest();
        initEvent();
    }

    private void initView() {
        titleBack = findViewById(R.id.title_back);
        titleText = findViewById(R.id.title_text);
        refreshAlbum = findViewById(R.id.refresh_album);
        recyclerViewAlbum = findViewById(R.id.recyclerView_album);
        // Footer and header are set before the title lookup below, so the Classics text view is
        // already in the layout when it is searched for.
        refreshAlbum.setRefreshFooter(new ClassicsFooter(AlbumActivity.this));
        refreshAlbum.setRefreshHeader(new ClassicsHeader(AlbumActivity.this));
        footerText = (TextView) refreshAlbum.getLayout().findViewById(ClassicsAbstract.ID_TEXT_TITLE);
    }

    private void initRequest() {
        // The first request asks for page 1 with 10 items.
        requestAlbumBean = new RequestAlbumBean(albumPageStart, albumPageNum);
        mHomePresenter.requestAlbumData(requestAlbumBean);
    }

    private void initData() {
        titleText.setText("精品案例");
        homeAlbumAdapter = new HomeAlbumAdapter(AlbumActivity.this);
        GridLayoutManager manager = new GridLayoutManager(AlbumActivity.this, 2);
        recyclerViewAlbum.setLayoutManager(manager);
        recyclerViewAlbum.setAdapter(homeAlbumAdapter);
    }

    private void initEvent() {
        titleBack.setOnClickListener(view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        refreshAlbum.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The cursor advances before the request is built. If the page fails,
                // getAlbumBaseFail steps it back, so page 3 failing returns it to 2 and the next
                // pull asks for 3 again.
                albumPageStart++;
                requestAlbumBean = new RequestAlbumBean(albumPageStart, albumPageNum);
                mHomePresenter.requestAlbumData(requestAlbumBean);
                // The loading indicator is closed when the response arrives, in getAlbumSuccess
                // or getAlbumBaseFail.
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes getAlbumSuccess replace the grid through
                // addFirstPageData instead of appending.
                albumPageStart = 1;
                requestAlbumBean = new RequestAlbumBean(albumPageStart, albumPageNum);
                mHomePresenter.requestAlbumData(requestAlbumBean);
                // The header closes at once, without waiting for the response.
                refreshLayout.finishRefresh();
            }
        });
        homeAlbumAdapter.setAlbumOnItemListener(new HomeAlbumAdapter.AlbumOnItemListener() {
            @Override
            public void onItemClick(List<AlbumBean.ListDTO> listAlbum, int position) {
                if (homeAlbumAdapter != null) {
                    // Adds one to the tapped item's hot degree in the list the adapter passed in
                    // and redraws that row, so the shown count rises locally before the detail
                    // page opens; nothing here sends the change anywhere.
                    listAlbum.get(position).setHotDegree(listAlbum.get(position).getHotDegree() + 1);
                    homeAlbumAdapter.refreshItem(position, listAlbum.get(position));
                }
                // WebConstants builds the detail URL from the item's code.
                jumpToWebActivity(WebConstants.getAlbumDetail(listAlbum.get(position).getItemCode()));
            }
        });
        // Of these callbacks only onFooterFinish and onStateChanged do anything; the rest are
        // empty.
        refreshAlbum.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
                Log.i("TAG", "onFooterFinish: " + title);
                // Shows the title set by the latest getAlbumSuccess: the no-more message after an
                // empty page, or a blank label after a page that had items.
                footerText.setText("" + title);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
                // While the footer is loading or has been released to load, the label reads as
                // loading; other states leave the last text in place.
                switch (newState) {
                    case Loading:
                    case LoadReleased:
                        footerText.setText("正在加载中");
                        break;
                }
            }
        });
    }

    //跳到WebActivity
    private void jumpToWebActivity(String link) {
        Intent intent = new Intent(AlbumActivity.this, WebActivity.class);
        // The link travels under the web_load_url extra key.
        intent.putExtra("web_load_url", link);
        startActivity(intent);
    }

    @Override
    public void getAlbumSuccess(AlbumBean albumBean) {
        Log.i("TAG", "onFooterFinish: " + albumBean.getList());
        // The footer title is chosen first. A non-empty list clears it; a null or empty list sets
        // the no-more text, which onFooterFinish then shows.
        if (albumBean.getList() != null && albumBean.getList().size() > 0) {
            title = "";
        } else {
            title = smartText;
        }
        // Ends the load-more animation on every success, including pages with no items.
        refreshAlbum.finishLoadMore();
        if (albumBean != null) {
            if (albumBean.getList() != null && albumBean.getList().size() > 0) {
                // A refresh followed by one load-more therefore gives page 1 as a replacement and
                // page 2 appended after it.
                if (albumPageStart == 1) {//首次加载
                    homeAlbumAdapter.addFirstPageData(albumBean.getList());
                } else {//加载更多
                    homeAlbumAdapter.addAfterFirstPageData(albumBean.getList());
                }
            }
        }
    }

    /**
     * The remaining HomeContract.View callbacks are empty, since this screen only calls
     * requestAlbumData.
     */
    @Override
    public void getAppointmentInfo(List<ImgBannerBean> listBanner) {

    }

    @Override
    public void getAlbumBaseFail(String msg) {
        // Undoes the increment from onLoadMore. The page is never lowered below 1, so a failed
        // first load or refresh stays at page 1.
        if (albumPageStart > 1) {
            albumPageStart--;
        }
        // Passing false ends load-more in its failed state.
        refreshAlbum.finishLoadMore(false);
    }

    @Override
    public void getAppointResult() {

    }

    @Override
    public void getAppointmentFailed() {

    }

    @Override
    public void getBannerDataSuccess(BannerDataBean bannerDataBean) {

    }

    @Override
    public void getBannerDataBaseFail(String msg) {

    }

    @Override
    public void getSoftInformationSuccess(SoftInformationBean softInformationBean) {

    }

    @Override
    public void getSoftInformationListFail(String msg) {

    }

    @Override
    public void getHomeNewsList(HomeNewsListBean homeNewsListBean) {

    }

    @Override
    public void getSchemeList(HomeSchemeListBean homeSchemeListBean) {

    }

    @Override
    public void getSupplierList(HomeSupplierListBean homeSupplierListBean) {

    }

    @Override
    public void getSchemeLabel(List<HomeSchemeLabelBean> listSchemeLabel) {

    }

    @Override
    public void getSupplierLabel(List<HomeSupplierLabelBean> listSupplierLabel) {

    }

    @Override
    public void getCateList(List<HomeCateListBean> listCate) {

    }

    @Override
    public void getCasesSuccess(DwaCaseBean dwaCaseBean) {

    }

    @Override
    public void getCasesFail(String msg) {

    }

    @Override
    public void getSolutionSuccess(SolutionBean solutionBean) {

    }

    @Override
    public void getSolutionBaseFail(String msg) {

    }

    @Override
    public void getTopicCompBaseSuccess(TopicCompBaseBean topicCompBaseBean) {

    }

    @Override
    public void getTopicCompBaseFail(String msg) {

    }

    @Override
    public void getUserParamsSuccess(String userParams) {

    }

    @Override
    public void getUserParamsFail(String msg) {

    }

    @Override
    public void getCityBeanSuccess(CityBean cityBean) {

    }

    @Override
    public void getCityBeanFail(String msg) {

    }

    @Override
    public void getCityListSuccess(CityListBean cityListBean) {

    }

    @Override
    public void getCityListFail(String msg) {

    }

    /**
     * Base activity hooks: no custom transition, no event bus binding, no translucent status bar
     * and no loading target view.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        // The layout must contain title_back, title_text, refresh_album and recyclerView_album,
        // which initView looks up.
        return R.layout.activity_album;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
