/*
 * Shows a project's service progress list, built from the ListBean handed to getInstance. Setup
 * looks up the RecyclerView, then sends the progress request if a ListBean is present, and only
 * then creates the adapter. onGetProjectProcessList ignores a response while the adapter is still
 * null. Otherwise it sets every item's type to 2 and strips status-0 entries from each item's
 * service list in place, then gives the list to the adapter.
 */
package com.fensaro.jf.mobile.view.fragment.projects;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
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
import com.fensaro.jf.mobile.view.adapter.service.ServiceProgressAdapter2;
import com.github.cytetec.library.eventbus.EventCenter;

import java.util.ArrayList;
import java.util.List;

public class TabOldServiceFragment extends BaseMvpFragment implements ServiceContract2.View {
    private ServicePresenter2 mServicePresenter;
    /**
     * Each instance holds its own value, set by getInstance. A fragment the system recreates has
     * none and requests no progress.
     */
    private ListBean listBeans;
    /**
     * Looked up through the host activity in initView; initData then attaches the layout manager
     * and adapter to it.
     */
    private RecyclerView mProgressXRecyclerView;
    private ServiceProgressAdapter2 progressAdapter;

    public static TabOldServiceFragment getInstance(ListBean listBeanList){
        TabOldServiceFragment fragment = new TabOldServiceFragment();
        fragment.listBeans =listBeanList;
        return fragment;
    }

    @Override
    protected BasePresenter registerPresenter() {
        mServicePresenter = new ServicePresenter2(mContext, this);
        return mServicePresenter;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        // The request goes out before initData creates the adapter, so a response that arrives
        // first is dropped by the null check in onGetProjectProcessList.
        initPresenter();
        initData();
    }

    private void initView() {
        // Found through the host activity, so this fragment's layout must already be in the
        // activity's view tree.
        mProgressXRecyclerView = (RecyclerView) getActivity().findViewById(R.id.service_progress_detail_recyclerView);
    }
    private void initPresenter(){
       if(listBeans!=null){
           // The project id is turned into text by concatenating it with an empty string.
           mServicePresenter.requestProjectProgress(listBeans.getProjectId()+"");
       }
    }

    private void initData(){
        // The adapter is given both the context and the hosting activity.
        progressAdapter =new ServiceProgressAdapter2(getContext(),getActivity());
        LinearLayoutManager layoutManager =new LinearLayoutManager(getContext());
        mProgressXRecyclerView.setLayoutManager(layoutManager);
        mProgressXRecyclerView.setAdapter(progressAdapter);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_old_specified_service;
    }


    @Override
    public void onGetProjectProcessList(List<ProjectProgressBean> progressBeans) {
        // A response that arrives before initData has created the adapter is dropped; an empty or
        // null list is dropped too, and the adapter keeps what it shows.
        if(progressAdapter!=null){
            if(progressBeans!=null&&progressBeans.size()>0){
                for (ProjectProgressBean bean :
                        progressBeans) {
                    // Every item received gets type 2.
                    bean.setType(2);
                }
                if(TextUtils.isEmpty(listBeans.getProjectId()+"")){
                    ProjectProgressBean progressBeans1 =new ProjectProgressBean();
                    progressBeans1.setType(1);
                    progressBeans.add(0,progressBeans1);
                }

                for(int i=0;i<progressBeans.size();i++){
                    // Items without a service list are left as they are.
                    if(progressBeans.get(i).getServiceList()!=null){
                        // The kept entries are collected in a separate list first, so the original
                        // list is never changed while it is being iterated.
                        List<ProjectProgressBean.ServiceListBean> serviceListBeans =new ArrayList<>();
                        for(int j=0;j<progressBeans.get(i).getServiceList().size();j++){
                            if(progressBeans.get(i).getServiceList().get(j).getStatus()!=0){
                                serviceListBeans.add(progressBeans.get(i).getServiceList().get(j));
                            }
                        }
                        // Filters in place on the same list object: statuses [0, 2, 0, 1] become
                        // [2, 1], and a list of only zeros ends up empty.
                        progressBeans.get(i).getServiceList().clear();
                        if(serviceListBeans.size()>0){
                            progressBeans.get(i).getServiceList().addAll(serviceListBeans);
                        }
                    }

                }
                // The adapter gets the list the presenter passed in, with its items changed in
                // place.
                progressAdapter.updateList(progressBeans);
            }
        }
    }


    @Override
    public void hiddenLoading() {
    }

    /**
     * Only onGetProjectProcessList acts in this tab; this and the other contract callbacks below
     * do nothing here.
     */
    @Override
    public void onGetProjectCalendarData(List<ProjectCalendarDataBean> calendarDataBeans) {

    }

    @Override
    public void onGetProjectManage(ListBean listBeans) {

    }

    @Override
    public void onGetProjectData(List<ProjectDataFolderBean> folderBeans) {

    }

    @Override
    public void onGetProjectCalendar(ProjectCalendarBean calendarBean) {

    }

    @Override
    public void onGetCalendarList(List<CalendarListBean> calendarListBeans) {

    }

    @Override
    public void onGetServiceTabData(List<ServiceTabSelectBean> serviceTabSelectBeans) {

    }

    @Override
    public void onGetServiceDownData(List<ProjectServiceListBean> serviceDownListBeans) {

    }

    @Override
    public void onGetNewsData(ProjectNewsBean mProjectNewsBean) {

    }

    @Override
    public void onGetNewsDeliverableData(NewsDeliverableBean newsDeliverableBean) {

    }

    @Override
    public void onGetProjectDynamic(ProjectDynamicBean dynamicBean) {

    }

    @Override
    public void onGetDataTabData(List<DataTabSelectBean> dataTabSelectBeans) {

    }

    @Override
    public void onGetDeliverableData(List<DeliverableBean> deliverableBeans) {

    }

    @Override
    public void onGetTaskDataRecordData() {

    }

    @Override
    public void onGetDataRecordData() {

    }
}
