/*
 * Lists a project's data folders, which can be filtered by a tab picked from a dropdown popup.
 * getInstance stores the project id in the arguments. initData reads it back and sends the first
 * folder request with an empty tab id. Picking a popup entry sends a new request with that tab's
 * id, or null for "全部". The presenter answers through onGetProjectData, which drops folders
 * without segments, passes the rest to the adapter with the selected label, toggles between the
 * list and an empty-state image, and reports to the optional GetDataCallBack whether anything is
 * shown.
 */
package com.fensaro.jf.mobile.view.fragment.projects;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fensaro.jf.mobile.view.activity.project.ProjectSearchDataActivity;
import com.fensaro.jf.mobile.view.adapter.home.HomeServiceTabAdapter;
import com.fensaro.jf.mobile.view.adapter.service.ProjectDataAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TabMaterialFragment extends BaseMvpFragment implements View.OnClickListener, ServiceContract2.View {

    /**
     * Set by getInstance on this instance only. It is null when the system recreates the
     * fragment, so onGetProjectData checks it before use.
     */
    private GetDataCallBack getDataCallBack;

    /**
     * These are the entries the popup adapter lists each time the dropdown opens.
     */
    private ArrayList<DataTabSelectBean> dataTabSelectBeans = new ArrayList<>();
    private HomeServiceTabAdapter homeServiceTabAdapter;
    private ServicePresenter2 mServicePresenter;
    private RelativeLayout projectDataAllPopRl;
    private TextView projectDataPopSelectTv;
    private ImageView projectDataSelectIcon;
    private RecyclerView projectServiceTabSelectRv;
    private RecyclerView rvProjectData;
    private ImageView projectDataAllPopImg;

    /**
     * Stays null until initData reads it from the arguments.
     */
    private String projectId =null;
    private ProjectDataAdapter projectDataAdapter;

    /**
     * The project id goes into the arguments Bundle, but the callback is kept only in an instance
     * field.
     */
    public static TabMaterialFragment getInstance(String projectId,GetDataCallBack callBack) {
        TabMaterialFragment fragment = new TabMaterialFragment();
        Bundle bundle = new Bundle();
        // The id is stored under the key "projectId", which initData reads back.
        bundle.putString("projectId",projectId);
        fragment.setArguments(bundle);
        // The callback is kept only in this field and is not saved in the arguments.
        fragment.getDataCallBack =callBack;
        return fragment;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    private void initView() {
        projectDataAllPopRl = getActivity().findViewById(R.id.project_data_all_pop_rl);
        projectDataPopSelectTv = getActivity().findViewById(R.id.project_data_pop_select_tv);
        projectDataSelectIcon = getActivity().findViewById(R.id.project_data_select_icon);
        projectDataAllPopImg = getActivity().findViewById(R.id.project_data_all_pop_img);
        // Like the other views, this one is found through the host activity, so the fragment's
        // layout must already be in the activity's view tree.
        rvProjectData =getActivity().findViewById(R.id.rv_project_data);
        projectDataAdapter =new ProjectDataAdapter();
        rvProjectData.setLayoutManager(new LinearLayoutManager(getContext()));
        rvProjectData.setAdapter(projectDataAdapter);

        // The lambda reads projectId when the item is clicked, so it uses the value set later in
        // initData.
        projectDataAdapter.setmOnItemClickListener(() -> {
            Intent intent =new Intent(getContext(), ProjectSearchDataActivity.class);
            intent.putExtra("projectId",projectId);
            startActivity(intent);
        });
    }


    private void initData() {
        // String.valueOf turns a missing value into the text "null" instead of throwing.
        projectId = String.valueOf(getArguments().get("projectId"));
        // The first load passes "" as the tab id, while choosing "全部" later passes null.
        mServicePresenter.requestProjectFolderData(projectId,"");
        projectDataAllPopRl.setOnClickListener(this);
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // initView must run before initData, because initData uses projectDataAllPopRl and the
        // views that the responses fill.
        initView();
        initData();
    }

    @Override
    public void onClick(View view) {
        // Only the dropdown row is handled; its arrow flips up here and is reset by the popup's
        // dismiss listener.
        if (view.getId() == R.id.project_data_all_pop_rl) {
            projectDataSelectIcon.setImageResource(R.drawable.project_service_select_icon_up);
            projectDataPopShow();
        }
        // The click is reported to the analytics helper for every view, whether or not it was
        // handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
    private void projectDataPopShow() {
        // The popup content is inflated with no parent because it is shown in a PopupWindow, not
        // added to this layout.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.project_service_pop_layout, null, false);
        projectServiceTabSelectRv = popView.findViewById(R.id.project_service_tab_select_rv);
        projectServiceTabSelectRv.setLayoutManager(new LinearLayoutManager(mContext));
        // A new adapter is built each time the popup opens, so its rows always come from the
        // current dataTabSelectBeans.
        homeServiceTabAdapter = new HomeServiceTabAdapter(mContext, 1);
        projectServiceTabSelectRv.setAdapter(homeServiceTabAdapter);

        homeServiceTabAdapter.updateList(null, dataTabSelectBeans);


        // The popup is created focusable, so it takes input while it is shown.
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popWindow.setTouchable(true);

        // A transparent background drawable is set so touches outside the popup can dismiss it on
        // older Android releases as well.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popWindow.showAsDropDown(projectDataAllPopRl);

        homeServiceTabAdapter.setOnItemClickListener(new HomeServiceTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String tabId, String tabName) {
                popWindow.dismiss();
                // The label is set before the request, because onGetProjectData reads this text
                // and passes it to the adapter.
                projectDataPopSelectTv.setText(tabName);
                // The "全部" entry sends a null tab id, so the request is not filtered by tab.
                if(tabName.equals("全部")){
                    mServicePresenter.requestProjectFolderData(projectId, null);
                }else{
                    mServicePresenter.requestProjectFolderData(projectId, tabId);
                }

            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, whether it came from picking an item or from touching
                // outside, so the arrow always resets.
                projectDataSelectIcon.setImageResource(R.drawable.project_service_select_icon_down);

            }
        });
    }

    @Override
    public void onGetProjectData(List<ProjectDataFolderBean> folderBeans) {
        List<ProjectDataFolderBean> newDatas =new ArrayList<>();
        // Expects a non-null list from the presenter. Example: given three folders whose segment
        // lists are null, empty, and of size 2, only the third is kept.
        for (int i = 0; i < folderBeans.size(); i++) {
            if(folderBeans.get(i).getSegmentList()!=null&&folderBeans.get(i).getSegmentList().size()!=0){
                newDatas.add(folderBeans.get(i));
            }
        }
        String popSelectStatus =projectDataPopSelectTv.getText().toString();
        projectDataAdapter.updateData(newDatas,popSelectStatus);
        // With at least one kept folder the list is shown and the empty image hidden; otherwise it
        // is the reverse.
        if(newDatas.size()>=1){
            rvProjectData.setVisibility(View.VISIBLE);
            projectDataAllPopImg.setVisibility(View.GONE);
            // Null for an instance not built through getInstance, so the report is skipped.
            if(getDataCallBack!=null){
                getDataCallBack.afterGetDataListener(true);
            }
        }else{
            rvProjectData.setVisibility(View.GONE);
            projectDataAllPopImg.setVisibility(View.VISIBLE);
            if(getDataCallBack!=null){
                getDataCallBack.afterGetDataListener(false);
            }

        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_specified_data;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void hiddenLoading() {
    }

    /**
     * Only onGetProjectData acts in this tab; this and the other contract callbacks below do
     * nothing here.
     */
    @Override
    public void onGetProjectCalendarData(List<ProjectCalendarDataBean> calendarDataBeans) {

    }

    @Override
    public void onGetProjectProcessList(List<ProjectProgressBean> progressBeans) {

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
    public void onGetDataTabData(List<DataTabSelectBean> dataTabSelectBeans) {

    }


    @Override
    public void onGetProjectManage(ListBean listBeans) {

    }

    @Override
    public void onGetProjectCalendar(ProjectCalendarBean calendarBean) {

    }
    @Override
    public void onGetTaskDataRecordData() {
    }

    @Override
    public void onGetProjectDynamic(ProjectDynamicBean dynamicBean) {

    }

    @Override
    public void onGetNewsData(ProjectNewsBean mProjectNewsBean) {

    }

    @Override
    public void onGetNewsDeliverableData(NewsDeliverableBean newsDeliverableBean) {

    }

    @Override
    public void onGetDeliverableData(List<DeliverableBean> deliverableBeans) {

    }

    @Override
    public void onGetDataRecordData() {

    }

    /**
     * Receives true when at least one folder with segments is shown, and false otherwise.
     */
    public interface GetDataCallBack{
        void afterGetDataListener(boolean hasData);
    }


}
