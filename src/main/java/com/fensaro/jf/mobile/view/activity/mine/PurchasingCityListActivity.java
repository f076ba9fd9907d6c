/*
 * Lets the user pick a city station from a list and returns the choice to the caller. initData
 * asks the presenter for the stations, and getCityStationListSuccess loads them into the adapter.
 * Touching a letter on the side bar scrolls the list to that letter's position. Far jumps take two
 * steps: smoothMoveToPosition first brings the target into view, then the scroll listener calls it
 * again once scrolling stops. The fields mShouldScroll and mToPosition carry that pending jump
 * between the two steps.
 */
package com.fensaro.jf.mobile.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityStationBean;
import com.fensaro.jf.mobile.present.contract.CityStationContract;
import com.fensaro.jf.mobile.present.request.present.CityStationPresent;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.adapter.information.CityStationAdapter;
import com.dlong.rep.dlsidebar.DLSideBar;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 采购员所属地区
 */
public class PurchasingCityListActivity extends BaseMvpActivity implements CityStationContract.View, View.OnClickListener {
    private TextView title_text;
    private ImageView title_back;

    private RecyclerView mCityRecyclerView;
    private CityStationAdapter mCityAdapter;
    private DLSideBar mLetterSideBar;
    private CityStationPresent mCityStationPresent;
    /**
     * Set when the target lay below the visible items; the scroll listener clears it and finishes
     * the move at the next idle state.
     */
    private boolean mShouldScroll;
    /**
     * Target adapter position kept for that second step.
     */
    private int mToPosition;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_purchasing_city_list;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        initData();
        initEvent();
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
    protected BasePresenter registerPresenter() {
        mCityStationPresent = new CityStationPresent(mContext, this);
        return mCityStationPresent;
    }

    private void initView() {
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        title_text = findViewById(R.id.title_text);
        title_back = findViewById(R.id.title_back);
        mCityRecyclerView = findViewById(R.id.rv_city_list);
        mLetterSideBar = findViewById(R.id.side_bar_city_station);
    }

    private void initData() {
        title_text.setText("选择城市");
        // Uses the presenter created in registerPresenter; the list arrives later through
        // getCityStationListSuccess.
        mCityStationPresent.requestCityStationList();
    }

    private void initEvent() {
        title_back.setOnClickListener(this);
        //设置适配器
        mCityAdapter = new CityStationAdapter(mContext);
        mCityRecyclerView.setAdapter(mCityAdapter);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mCityRecyclerView.setLayoutManager(layoutManager);
        // A tapped station is returned under "city" with result code 200, not RESULT_OK, so the
        // caller has to check for 200.
        mCityAdapter.setOnItemClickListener(data -> {
            Intent intent = new Intent();
            intent.putExtra("city", data);
            setResult(200, intent);
            finish();
        });
        mCityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state after a pending far jump triggers the second call. By then
                // the target is visible, so the call takes the middle branch and aligns the target
                // to the top.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
            }
        });
        mLetterSideBar.setOnTouchingLetterChangedListener(letter -> {
            //根据当前触摸的字母，去集合中找他的定位
            int position = mCityAdapter.getLetterLocation(letter);
            //滚动RecyclerView 到索引位置
            smoothMoveToPosition(mCityRecyclerView, position);
        });
    }

    /**
     * RecyclerView 移动到当前位置，
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int n) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Example with items 10 to 20 visible. Target 5 scrolls up directly. Target 15 gives
        // movePosition 5, and scrolling by that child's top puts item 15 at the top. Target 40
        // first scrolls until 40 just comes into view, then the idle callback repeats the call.
        if (n < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            // smoothScrollToPosition根本不会动，此时调用smoothScrollBy来滑动到指定位置
            int movePosition = n - firstItem;
            // The bound check keeps getChildAt from giving null when the offset falls outside the
            // attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用当前函数，此时就会进入上面的else if 分支
            mRecyclerView.smoothScrollToPosition(n);
            // Stored after the scroll starts; the listener reads both values when the scroll
            // settles.
            mToPosition = n;
            mShouldScroll = true;
        }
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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void getCityHomeStationListSuccess(CityBean bean) {

    }

    @Override
    public void getCityHomeStationListFail(String error) {

    }

    @Override
    public void getCityStationListSuccess(CityStationBean cityStationBean) {
        // A null response or null data is ignored, and the list stays as it was.
        if (cityStationBean != null && cityStationBean.getData() != null) {
            mCityAdapter.updateList(cityStationBean.getData());
            mCityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getCityStationListFail(String error) {

    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled here, but every click is still reported to the tracker.
        if (view.getId() == R.id.title_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
