/*
 * Shows a project's activity feed as a paged list with pull-to-refresh and load-more. Every
 * request goes through the presenter built in registerPresenter and carries the project id, the
 * fixed page size and the current page number. The response arrives in onGetProjectDynamic, which
 * either replaces or appends the adapter's rows depending on which page was asked for. It then
 * recomputes how many items the server still holds. requestPage and projectRemainingCounts are the
 * state shared between the scroll callbacks and that handler. The remaining contract callbacks are
 * left empty here.
 */
package com.fensaro.jf.mobile.view.activity.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CalendarListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DataTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewsDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataFolderBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDynamicBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectProgressBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceTabSelectBean;
import com.fensaro.jf.mobile.present.contract.ServiceContract2;
import com.fensaro.jf.mobile.present.request.present.ServicePresenter2;
import com.fensaro.jf.mobile.view.adapter.project.DynamicListAdapter;
import com.fensaro.jf.mobile.view.custom.CustomRefreshHeaderView;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 项目动态Activity页面;
 */
public class ProjectDynamicActivity extends BaseMvpActivity implements ServiceContract2.View,View.OnClickListener{

    private RecyclerView dynamicView;
    private DynamicListAdapter adapter;
    private EasyRefreshLayout refreshLayout;
    private String projectId;
    private List<ProjectDynamicBean.DynamicDataBean> dynamicList;
    /**
     * One-based page number. It is reset to 1 on refresh and incremented on load-more, and the
     * response handler reads it to choose between replacing and appending.
     */
    private int requestPage=1;
    /**
     * Number of items asked for per request.
     */
    public static final int pageSize=10;
    /**
     * Starts at Integer.MAX_VALUE so that a load-more before the first response is still allowed.
     * After each response it holds the total minus the rows shown, never below zero.
     */
    private int projectRemainingCounts = Integer.MAX_VALUE;
    private ServicePresenter2 mServicePresenter;
    private TextView title_text;
    private ImageView title_back;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_project_dynamic_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        // Both branches of the ternary yield the extra's value, so projectId is simply the extra,
        // or null when it is absent.
        projectId= intent.getStringExtra("projectId") == null?
                null: intent.getStringExtra("projectId");
        title_back = (ImageView) findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              finish();
                                              SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                          }
                                      }
        );

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("项目动态");

        refreshLayout = (EasyRefreshLayout) findViewById(R.id.refreshLayout);
        dynamicView = (RecyclerView) findViewById(R.id.dynamicView);
        adapter = new DynamicListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        dynamicView.setLayoutManager(manager);
        dynamicView.setAdapter(adapter);
        refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
        refreshLayout.setRefreshHeadView(new CustomRefreshHeaderView(this));
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Example: with a total of 23 and 10 rows shown, 13 remain, so page 2 is
                // requested. After page 3 brings the count to 23, 0 remain and the else branch
                // runs.
                if(projectRemainingCounts > 0){
                    // The page is incremented before the request so that onGetProjectDynamic sees
                    // the number of the page actually requested and appends.
                    requestPage++;//加载下一页
                    requestData();
                }else {
                    // Nothing is left to load. The layout shows its no-more-data state, then the
                    // footer is closed after 1500 ms so the list stops showing a loading view.
                    refreshLayout.loadNothing();
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.closeLoadView();
                        }
                    },1500);
                }
            }

            @Override
            public void onRefreshing() {
                // Resetting to page 1 makes the response replace the adapter's contents instead of
                // appending to them.
                requestPage=1;//刷新第一页
                requestData();
            }
        });
        // Initial load of the first page, with requestPage still at 1.
        requestData();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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

    private void requestData() {
        // Uses mServicePresenter, which is only set in registerPresenter.
        mServicePresenter.requestProjectDynamic(projectId,pageSize,requestPage);
    }


    @Override
    protected BasePresenter registerPresenter() {
        // The activity is passed as the view, so the presenter's results come back through this
        // class's ServiceContract2.View callbacks. The instance is also returned to the base
        // class.
        mServicePresenter = new ServicePresenter2(mContext,this);
        return mServicePresenter;
    }

    @Override
    public void hiddenLoading() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void onGetProjectDynamic(ProjectDynamicBean bean) {
        // The branch depends on the page that was requested. Page 1 replaces the rows and closes
        // the refresh header; later pages append and close the load-more footer.
        if (requestPage == 1){
            dynamicList = bean.getList();
            //刷新第一页
            adapter.setData(dynamicList);
            refreshLayout.refreshComplete();
        }else {
            dynamicList = bean.getList();
            //加载下一页
            adapter.addData(dynamicList);
            refreshLayout.loadMoreComplete();
        }
        // getItemCount reflects the rows after setData or addData. Example: total 23 after
        // appending page 3 (23 rows) gives 0.
        projectRemainingCounts = bean.getTotal()-adapter.getItemCount();
        // The clamp keeps the value at zero or above, even if the list holds more rows than the
        // reported total, so onLoadMore's check stays meaningful.
        projectRemainingCounts=Math.max(projectRemainingCounts,0);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void onGetCalendarList(List<CalendarListBean> bean) {

    }

    @Override
    public void onGetDataTabData(List<DataTabSelectBean> bean) {

    }

    @Override
    public void onGetProjectData(List<ProjectDataFolderBean> bean) {

    }

    @Override
    public void onGetDataRecordData() {

    }

    @Override
    public void onGetProjectManage(ListBean bean) {

    }

    @Override
    public void onGetTaskDataRecordData() {

    }

    @Override
    public void onGetProjectProcessList(List<ProjectProgressBean> bean) {

    }

    @Override
    public void onGetDeliverableData(List<DeliverableBean> bean) {

    }

    @Override
    public void onClick(View v) {
        // Only reports the click to analytics; the back arrow has its own listener that closes the
        // screen.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onGetProjectCalendar(ProjectCalendarBean bean) {

    }

    @Override
    public void onGetProjectCalendarData(List<ProjectCalendarDataBean> bean) {

    }

    @Override
    public void onGetNewsDeliverableData(NewsDeliverableBean bean) {

    }

    @Override
    public void onGetServiceDownData(List<ProjectServiceListBean> bean) {

    }

    @Override
    public void onGetServiceTabData(List<ServiceTabSelectBean> bean) {
    }

    @Override
    public void onGetNewsData(ProjectNewsBean bean) {

    }
}
