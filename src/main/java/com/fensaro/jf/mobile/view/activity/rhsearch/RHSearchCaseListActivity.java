/*
 * Shows a list of cooperation cases in a vertical RecyclerView, taking them as a serializable list
 * from the intent extra case_list, and opens a case's detail page in WebActivity when its row is
 * tapped. The base class calls initViewsAndEvents, which sets up the views, the adapter, the data
 * and the events in that order. Tapping the left arrow finishes the activity. The remaining
 * base-class hooks switch features off by returning false or null, or they do nothing.
 */
package com.fensaro.jf.mobile.view.activity.rhsearch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHSearchCaseAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/*
 * 说明：合作列表项目
 */
public class RHSearchCaseListActivity extends BaseMvpActivity implements View.OnClickListener {
    private TextView mTextActionbar;
    private ImageView mIconActionbarLeft;

    private RHSearchCaseAdapter mRHSearchCaseListAdapter;
    private RecyclerView mRHSearchCaseListRecyclerView;

    /**
     * Together with the hooks below, this turns off status-bar translucency and custom
     * transitions, registers no presenter and gives no loading target view.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected BasePresenter registerPresenter() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_rhsearch_case_list;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        // The order matters: the adapter needs the RecyclerView that initViews finds, initData
        // fills that adapter, and initEvents attaches listeners to both the arrow and the adapter.
        initViews();
        initAdapter();
        initData();
        initEvents();
    }

    private void initViews() {
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        mTextActionbar = findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft = findViewById(R.id.iv_actionbar_left);
        mRHSearchCaseListRecyclerView = findViewById(R.id.rv_case_list);

        // The title text and its black color are set here in code.
        mTextActionbar.setText("合作项目");
        mTextActionbar.setTextColor(mContext.getResources().getColor(com.fensaro.jf.mobile.R.color.black));
        mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);
    }

    private void initAdapter() {
        mRHSearchCaseListAdapter = new RHSearchCaseAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRHSearchCaseListRecyclerView.setLayoutManager(layoutManager);
        mRHSearchCaseListRecyclerView.setAdapter(mRHSearchCaseListAdapter);
    }

    private void initData() {
        // The extra is read as a raw List and passed to the adapter without checks, so its element
        // type is whatever the sender put in.
        List caseList = (List) getIntent().getSerializableExtra("case_list");
        mRHSearchCaseListAdapter.resetCaseList(caseList);
    }

    private void initEvents() {
        mIconActionbarLeft.setOnClickListener(this);
        mRHSearchCaseListAdapter.setOnItemClickListener(new RHSearchCaseAdapter.OnItemClickListener() {
            @Override
            public void onWholeCellClick(String caseId, int position, String caseName) {
                // The detail URL is built from the case id alone.
                gotoCaseDetail(caseId, position);
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and the click is tracked for
        // analytics whether or not the activity finishes.
        if (v.getId() == R.id.iv_actionbar_left) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class, and no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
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

    private void gotoCaseDetail(String caseId, int position) {
        // WebConstants builds the detail page URL from the case id.
        jumpToWebActivity(WebConstants.getRHCaseDetail(caseId));
    }

    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        // The URL is passed to WebActivity under the web_load_url key and also logged before the
        // activity starts.
        intent.putExtra("web_load_url", url);
        Log.i("=====web_load_url=====", url);
        startActivity(intent);
    }
}
