/*
 * Shows a paged list of software news and opens an item's detail page in WebActivity. The views
 * and adapter are set up, and then initData requests the first page. Each request goes to
 * SoftPresent and returns through getSoftInformationSuccess or getSoftInformationListFail. The
 * scroll listener and those callbacks share pageStart and canLoadMore: the listener asks for the
 * next page, and the callbacks append results or undo the page step.
 */
package com.fensaro.jf.mobile.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.widget.Banner;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SoftInformationBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBean;
import com.fensaro.jf.mobile.present.contract.SoftContract;
import com.fensaro.jf.mobile.present.request.present.SoftPresent;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.adapter.soft.SoftNewsAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 软件资讯列表
 */
public class SoftActivity extends BaseMvpActivity implements SoftContract.View, View.OnClickListener {
    private ImageView back;
    private Banner mSoftNewsBanner;
    private RecyclerView mSoftRecyclerView;

    private SoftPresent mSoftPresent;

    private SoftNewsAdapter mSoftNewsAdapter;

    private ArrayList<SoftInformationBean.ListDTO> mSoftBannerList = new ArrayList<>();
    private ArrayList<String> imageSoftArray = new ArrayList<>();
    private ArrayList<String> imageSoftTitle = new ArrayList<>();
    private ArrayList<SoftInformationBean.ListDTO> mSoftNewsList = new ArrayList<>();
    /**
     * One-based page number sent with each request; incremented before a load-more request and
     * decremented again if that request fails.
     */
    private int pageStart = 1;
    private int pageSize = 10;
    /**
     * Gates load-more in the scroll listener; cleared when a response has no list, and set again
     * by any response that has one.
     */
    private boolean canLoadMore = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_soft;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        CommonUtil.setStatusBarColor(SoftActivity.this, R.color.color_line_f7f7f7, true);
        initViews();
        initEvents();
        initData();
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.iv_back);
        mSoftNewsBanner = (Banner) findViewById(R.id.banner_soft_news);
        mSoftRecyclerView = (RecyclerView) findViewById(R.id.rv_soft_news);
    }

    private void initEvents() {
        back.setOnClickListener(this);

        mSoftNewsAdapter = new SoftNewsAdapter(mContext);
        mSoftRecyclerView.setAdapter(mSoftNewsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mSoftRecyclerView.setLayoutManager(linearLayoutManager);
        mSoftRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // The page number is advanced before the request, so initData asks for the next
                // page with the same filters.
                pageStart++;
                initData();
            }
        });
        // Each click opens WebActivity with a detail address built from the item's id, passed in
        // the "web_load_url" extra.
        mSoftNewsAdapter.setOnItemClickListener(news ->
                jumpToWebActivity("https://mobile.company.example/consultDetails.html?informatinId=" + news.getId()));
    }

    /**
     * Builds the request from fixed filter values plus the current pageStart and pageSize; nothing
     * is sent until registerPresenter has set mSoftPresent.
     */
    private void initData() {
        if (mSoftPresent != null) {
            RequestNewsBean requestNewsBean = new RequestNewsBean();
            requestNewsBean.setTypeId("9");
            requestNewsBean.setOrderMode("0001");
            requestNewsBean.setTopFlag("2");
            requestNewsBean.setChannelId("0");
            requestNewsBean.setPageStart(pageStart);
            requestNewsBean.setPageSize(pageSize);
            mSoftPresent.requestSoftInformationList(requestNewsBean);
        }
    }

    @Override
    protected BasePresenter registerPresenter() {
        mSoftPresent = new SoftPresent(mContext, this);
        return mSoftPresent;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
    /*
     * @Description: 跳转到详情
     */
    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    @Override
    public void getSoftInformationSuccess(SoftInformationBean softInformationBean) {
        List<SoftInformationBean.ListDTO> list = softInformationBean.getList();
        // A null list is taken as the end of the data: the adapter is switched to status 2 and
        // load-more is disabled. A non-null empty list leaves canLoadMore true and appends
        // nothing.
        if (list == null) {
            mSoftNewsAdapter.setStatus(2);
            mSoftNewsAdapter.notifyDataSetChanged();
            canLoadMore = false;
        } else {
            canLoadMore = true;
            // Pages are appended to mSoftNewsList and the whole list is handed to the adapter, so
            // earlier pages stay shown.
            mSoftNewsList.addAll(list);
            mSoftNewsAdapter.updateList(mSoftNewsList);
            mSoftNewsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getSoftInformationListFail(String msg) {
        // Undoes the onLoadMore increment so the next load-more retries the same page; e.g. a
        // failed page 3 leaves pageStart at 2, and the next attempt sends 3 again.
        if (pageStart > 1) {
            pageStart--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //滑动翻页
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        // 滑动方向向上
        private boolean isSlidingUpward = false;

        public abstract void onLoadMore();

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast relies on the LinearLayoutManager set in initEvents.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的items position
                int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // 计算容器内全部items的个数
                int totalItemCount = linearLayoutManager.getItemCount();

                // 判断可加载 最后一个项目=全部个数-1 && 正在向上滑动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingUpward && canLoadMore) {
                    // Fires only when scrolling settles with the last item fully visible, the last
                    // movement was toward later items, and the activity's canLoadMore allows it.
                    onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The value from the last onScrolled before idle decides the direction, so dragging
            // back up at the bottom does not load another page.
            isSlidingUpward = dy > 0;
        }
    }
}
