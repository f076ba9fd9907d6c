/*
 * Shows the service segments of one project and lets the user filter them by category, open
 * deliverables and go to problem dispatch. Initialization binds views found in the host activity,
 * then sends two presenter requests: one for the category list and one for the segment list. Their
 * replies arrive through the TabProjectContract.View callbacks. The category popup and setTitle
 * both send new segment requests with a category code, while a segment tap requests deliverables
 * that are shown in a popup. Picking a text deliverable stores its URL and name, which the viewer
 * launch reads after the storage-permission check, either at once or from the permission result
 * callback.
 */
package com.fensaro.jf.mobile.view.fragment.projects;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewsDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRecordBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceRankBean;
import com.fensaro.jf.mobile.present.contract.TabProjectContract;
import com.fensaro.jf.mobile.present.request.present.TabProjectPresenter;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.ProblemsDispatchActivity;
import com.fensaro.jf.mobile.view.adapter.home.HomeServiceTabAdapter;
import com.fensaro.jf.mobile.view.adapter.home.ProjectServiceStairAdapter;
import com.fensaro.jf.mobile.view.dialog.DeliverablePopupWindow;
import com.github.cytetec.library.eventbus.EventCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view contract, but only the service tab, service list and deliverable
 * replies change the screen; the other contract callbacks are empty.
 */
public class TabServiceFragment extends BaseMvpFragment implements TabProjectContract.View{

    private TabProjectPresenter tabProjectPresenter;
    /**
     * Project passed to getInstance; its id goes into the tab, list and category requests, and its
     * name and question count go into the problem dispatch extras.
     */
    private ListBean listBeans;
    private ImageView projectServiceSelectIcon;
    private TextView projectServicePopSelectTv;
    private RecyclerView projectServiceStairRv;
    private ProjectServiceStairAdapter projectServiceStairAdapter;
    /**
     * Popup categories: after a tab reply, index 0 holds the entry with code "0" added in
     * onGetServiceTabData, followed by the server list. Each reply clears and refills it.
     */
    private ArrayList<ServiceTabSelectBean> serviceTabSelectBeanList = new ArrayList<>();
    private List<ProjectServiceListBean> checkPointsBeans = new ArrayList<>();
    /**
     * Written by the deliverable popup's text click and read by gotoTxtViewActivity, which may run
     * later, once the permission dialog returns.
     */
    private String txtUrl,txtName;
    /**
     * Name of the last tapped segment; it is set before the deliverable request so the reply
     * handler can pass it to DeliverablePopupWindow.
     */
    private String segNames;
    private RelativeLayout projectServiceAllPopRl,serviceTabErrorIconLl;
    private CardView projectServiceTabSelectCard;
    private RecyclerView projectServiceTabSelectRv;
    private HomeServiceTabAdapter homeServiceTabAdapter;

    public static TabServiceFragment getInstance(ListBean listBean) {
        TabServiceFragment sf = new TabServiceFragment();
        // The ListBean is kept in an instance field, so each instance reads the value passed to
        // its own getInstance call.
        sf.listBeans =listBean;
        return sf;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Kept as a typed field so the fragment can call the request methods directly; the base
        // class receives the same instance.
        tabProjectPresenter = new TabProjectPresenter(mContext, this);
        return this.tabProjectPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_specified_service;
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        // initView runs first because initData and the presenter callbacks dereference the view
        // fields it fills.
        super.initViewsAndEvents();
        initView();
        initPresenter();
        initData();
    }

    /**
     * Views are looked up in the host activity rather than in this fragment's own layout, so these
     * ids must exist in the activity's view hierarchy when this runs, or the fields stay null.
     */
    private void initView() {
        projectServiceAllPopRl = getActivity().findViewById(R.id.project_service_all_pop_rl);
        projectServicePopSelectTv = getActivity().findViewById(R.id.project_service_pop_select_tv);
        projectServiceSelectIcon = getActivity().findViewById(R.id.project_service_select_icon);
        projectServiceStairRv = getActivity().findViewById(R.id.project_service_stair_rv);
        serviceTabErrorIconLl = getActivity().findViewById(R.id.service_tab_error_icon_ll);

    }

    private void initPresenter() {
        // A fragment the system recreates has no ListBean and requests nothing.
        if (listBeans == null) {
            return;
        }
        // No category code is set, so the first list request has no category filter.
        RequestServiceRankBean bean = new RequestServiceRankBean();
        bean.setProjectId(listBeans.getProjectId() + "");
        allServiceRequest(bean);

    }

    /**
     * Sends two requests: the project's category tabs, and the segment list described by the given
     * bean. The tabs are fetched again on every call, including category changes from setTitle.
     * listBeans must be non-null here.
     */
    public void allServiceRequest(RequestServiceRankBean requestServiceRankBean) {
        RequestNewsBody requestNewsBody = new RequestNewsBody();
        requestNewsBody.setProject(listBeans.getProjectId() + "");
        tabProjectPresenter.requestServiceTabData(requestNewsBody);
        tabProjectPresenter.requestServiceDownData(requestServiceRankBean);
    }

    private void initData() {
        // Opening the dropdown turns the arrow icon up; the popup's dismiss listener turns it back
        // down.
        projectServiceAllPopRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                projectServiceSelectIcon.setImageResource(R.drawable.project_service_select_icon_up);
                projectPopShow();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        projectServiceStairRv.setLayoutManager(new LinearLayoutManager(getContext()));
        projectServiceStairAdapter = new ProjectServiceStairAdapter(getActivity());
        projectServiceStairRv.setAdapter(projectServiceStairAdapter);
        // The segment name is stored before the deliverable request because onDeliverable reads
        // segNames when the reply arrives.
        projectServiceStairAdapter.setOnClickListenerId(new ProjectServiceStairAdapter.OnClickListenerId() {
            @Override
            public void OnNumberId(int segId,String segName) {
               segNames=segName;
                if (tabProjectPresenter != null) {
                    tabProjectPresenter.requestDeliverableData(segId + "");
                }
            }
        });
        projectServiceStairAdapter.setOnClickListenerProblems(new ProjectServiceStairAdapter.OnClickListenerProblems() {
            @Override
            public void OnClickProblems(String id, String segName) {
                // Without a project there is nothing to fill the extras with, so the tap is
                // ignored.
                if(listBeans!=null)
                {
                    Intent intent = new Intent(getContext(), ProblemsDispatchActivity.class);
                    intent.putExtra("forwardSource","服务");
                    intent.putExtra("projectName",listBeans.getProjectName()+"");
                    intent.putExtra("segId",id+"");
                    intent.putExtra("segName",segName);
                    intent.putExtra("projectId",listBeans.getProjectId()+"");
                    intent.putExtra("serviceQuesCount",listBeans.getQuestionTotalCount()+"");
                    startActivity(intent);
                }

            }
        });

        // Passes the adapter's access-record events to requestRecord with the target type and
        // segment id unchanged.
        projectServiceStairAdapter.setOnClickListenerRecode(new ProjectServiceStairAdapter.OnClickListenerRecode() {
            @Override
            public void OnRecorder(int targetType, String segId) {
                requestRecord(targetType,segId);

            }
        });

    }

    /**
     * Picks categories by substring match against the title: each entry whose name the title
     * contains sends its own pair of requests with that entry's code. If the list is still empty
     * before the first tab reply, nothing is sent.
     */
    public void setTitle(String title) {
        if (serviceTabSelectBeanList != null) {
            for (int i = 0; i < serviceTabSelectBeanList.size(); i++) {
                if (title.contains(serviceTabSelectBeanList.get(i).getCategoryName())) {
                    // The label sits in the dropdown row, which onGetServiceTabData hides at two
                    // or fewer entries, so it is only updated when that row is shown.
                    if (serviceTabSelectBeanList.size() >= 3) {
                        projectServicePopSelectTv.setText(serviceTabSelectBeanList.get(i).getCategoryName());
                    }
                    RequestServiceRankBean bean = new RequestServiceRankBean();
                    bean.setProjectId(listBeans.getProjectId() + "");
                    bean.setCategoryCode(serviceTabSelectBeanList.get(i).getCategoryCode());
                    allServiceRequest(bean);
                }
            }
        }

    }

    /**
     * Single no-argument callback for reporting that service data has been received.
     */
    public interface GetServiceDataCallBack {

        void afterServiceGetDataCallBack();
    }


    /**
     * Builds an access record from the adapter-supplied target type and segment id and hands it to
     * the presenter.
     */
    public void requestRecord(int targetType, String segId) {
        RequestRecordBean requestRecordBean =new RequestRecordBean();
        requestRecordBean.setAccessTargetType(targetType);
        requestRecordBean.setBeAccessTargetid(segId);
        tabProjectPresenter.requestRecordData(requestRecordBean);
    }

    /**
     * Builds a new popup and adapter on every open, so the list shows the current
     * serviceTabSelectBeanList. The last constructor argument makes the popup focusable, so back
     * presses and outside taps dismiss it and the icon reset below runs.
     */
    private void projectPopShow() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.project_service_pop_layout, null, false);
        projectServiceTabSelectCard = popView.findViewById(R.id.project_service_tab_select_card);
        projectServiceTabSelectRv = popView.findViewById(R.id.project_service_tab_select_rv);
        projectServiceTabSelectRv.setLayoutManager(new LinearLayoutManager(mContext));
        homeServiceTabAdapter = new HomeServiceTabAdapter(mContext, 0);
        projectServiceTabSelectRv.setAdapter(homeServiceTabAdapter);
        homeServiceTabAdapter.updateList(serviceTabSelectBeanList, null);
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        // A non-null background lets the popup dismiss on outside touches on older platform
        // versions; color 0 keeps it transparent.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        /*显示在控件下方*/
        popWindow.showAsDropDown(projectServiceAllPopRl);
        homeServiceTabAdapter.setOnItemClickListener(new HomeServiceTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String categoryCode, String categoryName) {
                popWindow.dismiss();
                projectServicePopSelectTv.setText(categoryName);
                RequestServiceRankBean bean = new RequestServiceRankBean();
                // Code "0" is the entry with no filter, so only the project id is sent; any other
                // code also sets the category. Unlike setTitle, only the segment list is requested
                // again here, not the tabs.
                if (categoryCode.equals("0")) {
                    bean.setProjectId(listBeans.getProjectId() + "");
                } else {
                    bean.setProjectId(listBeans.getProjectId() + "");
                    bean.setCategoryCode(categoryCode);
                }
                tabProjectPresenter.requestServiceDownData(bean);
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                projectServiceSelectIcon.setImageResource(R.drawable.project_service_select_icon_down);
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onGetServiceTabData(List<ServiceTabSelectBean> data) {
        // Rebuilds the category list with the code "0" entry first. The dropdown is hidden at two
        // or fewer entries: a reply with one category gives 2 entries, so the row is GONE, while
        // two categories give 3 and the row shows. An empty reply gives 1.
        serviceTabSelectBeanList.clear();
        ServiceTabSelectBean serviceTabSelectBean = new ServiceTabSelectBean();
        serviceTabSelectBean.setCategoryCode("0");
        serviceTabSelectBean.setCategoryName("全部");
        serviceTabSelectBeanList.add(0, serviceTabSelectBean);
        serviceTabSelectBeanList.addAll(data);
        if (serviceTabSelectBeanList.size() <= 2) {
            projectServiceAllPopRl.setVisibility(View.GONE);
        } else {
            projectServiceAllPopRl.setVisibility(View.VISIBLE);
        }

    }
    private void onDeliverable(List<DeliverableBean> loadBean) {
        // This view is only handed to showPopupWindow; it is not attached to the fragment's
        // layout.
        View view = getLayoutInflater().inflate(R.layout.fragment_have_service, null);

        DeliverablePopupWindow deliverablePopupWindow = new DeliverablePopupWindow(getActivity(), loadBean, null,segNames);
        deliverablePopupWindow.showPopupWindow(view);
        // The popup closes after the permission check starts, so it closes whether the viewer
        // opens at once or only after the permission dialog.
        deliverablePopupWindow.setOnTxtClickListener(new DeliverablePopupWindow.OnTxtClickListener() {
            @Override
            public void onTxtClick(String url, String name) {
                txtUrl=url;
                txtName=name;
                getPermission();
                deliverablePopupWindow.dismiss();

            }
        });
    }

    @Override
    public void onGetServiceDownData(List<ProjectServiceListBean> data) {
        // The adapter receives the text now shown in the dropdown label, which is a category name
        // from the layout, setTitle or the popup, not a category code.
        String serviceCode = projectServicePopSelectTv.getText().toString();
        projectServiceStairAdapter.updateList(data, serviceCode);

    }

    @Override
    public void onGetDataRecordData() {

    }


    @Override
    public void onGetDeliverableData(List<DeliverableBean> data) {
        onDeliverable(data);
    }
    @Override
    public void onGetNewsData(ProjectNewsBean bean) {

    }
    @Override
    public void onGetNewsDeliverableData(NewsDeliverableBean newsDeliverableBean) {

    }

    @Override
    public void onGetTaskDataRecordData() {

    }


    /**
     * If read access is already granted, the viewer opens at once; otherwise, on API 23 and later,
     * the three storage permissions are requested with code 300 and onRequestPermissionsResult
     * opens the viewer. Below API 23 permissions are granted at install, so the first branch
     * applies.
     */
    public void getPermission() {
        //读写权限
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            gotoTxtViewActivity();
         } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 300);
          }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, read access, is checked, which matches the array order in
        // getPermission. An empty result array, as when the request is interrupted, opens nothing.
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            gotoTxtViewActivity();
        }
    }

    /**
     * Uses the URL and name from the last text click, so a second click before the permission
     * reply changes which file opens.
     */
    private void gotoTxtViewActivity() {
        Intent intent = new Intent(mContext, ViewTextFileActivity.class);
        intent.putExtra("txtUrl", txtUrl);
        intent.putExtra("fileName", txtName);
        mContext.startActivity(intent);
    }


}
