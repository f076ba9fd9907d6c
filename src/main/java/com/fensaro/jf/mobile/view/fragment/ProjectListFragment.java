/*
 * Shows a paged, pull-to-refresh list of projects that can be narrowed by three dropdown filters:
 * project status, service category and enterprise. Picking an entry in a filter popup stores its
 * code in serviceCode, projectCode or relevanceCode. It then calls requestProjectList, which
 * copies the set codes into the request sent through the presenter. The presenter answers through
 * the ProjectListContract.View callbacks. onGetProjectList fills or extends the adapter and sends
 * a census request with the same filters, and the census result updates the adapter footer.
 * Refresh, load-more and the callbacks share lastPageNum, currentProjects and
 * projectRemainingCounts to track paging.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCensusBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectPageListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserBuList;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectCensusBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectPageListBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceListBean;
import com.fensaro.jf.mobile.present.contract.ProjectListContract;
import com.fensaro.jf.mobile.present.request.present.ProjectListPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.activity.project.SpecifiedServiceActivity;
import com.fensaro.jf.mobile.view.adapter.ListDropDown.DropDownBean;
import com.fensaro.jf.mobile.view.adapter.service.ProjectListAdapter;
import com.fensaro.jf.mobile.view.dialog.ProjectPopupWindow;
import com.fensaro.jf.mobile.view.dialog.ServicePopupWindow;
import com.fensaro.jf.mobile.view.dialog.TheirPopupWindow;
import com.github.cytetec.library.eventbus.EventCenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表
 */
public class ProjectListFragment extends BaseMvpFragment implements ProjectListContract.View {
    /**
     * Starts at Integer.MAX_VALUE so load-more is allowed before any response has reported a
     * total. onGetProjectList replaces it with the total minus the items loaded, never below 0.
     */
    private int projectRemainingCounts = Integer.MAX_VALUE;//剩余项目数
    /**
     * One-based page number of the latest list request. Filter changes and pull-to-refresh reset
     * it to 1, load-more increments it, and a failed request steps it back. onGetProjectList uses
     * it to choose between replacing and appending adapter data.
     */
    private int lastPageNum = 1;
    /**
     * Page size sent with every list request from the filters, refresh and load-more; initData
     * passes the same 10 as a literal.
     */
    private int pageSize = 10;

    private ProjectListPresenter mServicePresenter;
    private TextView title_text_1;

    private RecyclerView projectsRv;
    private SmartRefreshLayout easyRefreshLayout;
    private View id_empty_view;

    private LinearLayout projectState;
    private LinearLayout serviceState;
    private LinearLayout projectCen;
    /**
     * Status filter entries rebuilt by setProjectData with the fixed codes "-1", "0" and "1". The
     * entry with code "-1" is the all option and clears the filter.
     */
    private List<DropDownBean> projectDownBeanList = new ArrayList<>();
    /**
     * Service category entries built from the service list response. They stay empty until
     * onGetServiceList arrives, so a popup opened earlier is given an empty list.
     */
    private List<DropDownBean> serviceDownBeanList = new ArrayList<>();
    /**
     * Enterprise entries built by setRelevanceList from the user's enterprise list, with the all
     * entry first.
     */
    private List<DropDownBean> projectRelevanceList = new ArrayList<>();
    private TextView projectTv;
    private TextView serviceTv;
    private ImageView projectImg, theirEnterpriseImg;
    private ImageView serviceImg;
    private LinearLayout stateGroup;
    private ProjectPopupWindow projectPopupWindow;
    private ServicePopupWindow servicePopupWindow;
    private TheirPopupWindow theirPopupWindow;
    /**
     * Open or closed flags for the three dropdowns. Each header click toggles its own flag, and
     * the popup callbacks set it back to false when the popup closes or an item is picked.
     */
    private boolean isSelectProject = false;
    private boolean isSelectService = false;
    private boolean isSelectTheir = false;
    private LinearLayout theirEnterpriseLiner;
    private TextView theirEnterpriseTv;
    private int flag;

    /**
     * Selected filter codes, where null means no filter. requestProjectList and
     * requestProjectCensus copy each one into the request only when it is non-empty.
     */
    private String serviceCode = null;
    private String projectCode = null;
    private String relevanceCode = null;


    private ProjectListAdapter projectListAdapter;

    /**
     * With space 12 this gives left 1 and 24 for right, top and bottom. The first-item branch
     * assigns the same top value that is already set.
     */
    public static class SpacesItemDecorations extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecorations(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 1;
            outRect.right = space * 2;
            outRect.bottom = space * 2;
            outRect.top = space*2;

            if (parent.getChildAdapterPosition(view) == 0)
                outRect.top = space * 2;
        }
    }
    /**
     * Gives space*2 at the sides and space above and below each item, so two neighbours end up
     * 2*space apart. With the 12 used in initViews that is 24 at the sides, 12+12 = 24 between
     * items, and 24 above the first item.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space*2;
            outRect.right = space*2;
            outRect.bottom = space;
            outRect.top = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildAdapterPosition(view) == 0)
                outRect.top = space *2;
        }
    }

    //隐藏或显示Title
    public void isHiddenTitle(boolean isHidden) {
        // Works only after initViews has looked up title_text_1; before that the field is still
        // null.
        if (isHidden) {
            title_text_1.setVisibility(View.GONE);
        } else {
            title_text_1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // initViews must come first because it creates the adapter and refresh layout that the
        // response callbacks use. initAdapterAndEvents attaches its click listener to that same
        // adapter. initData sends the first list, service and enterprise requests.
        super.initViewsAndEvents();
        initViews();
        initData();
        initAdapterAndEvents();
    }

    /**
     * 设置项目数据
     */
    private void setProjectData() {
        // Clears the list first so repeated calls do not duplicate entries. The all entry with
        // code "-1" starts selected and is followed by the two status entries with codes "0" and
        // "1".
        projectDownBeanList.clear();
        DropDownBean downBean = new DropDownBean();
        downBean.setCode("-1");
        downBean.setSelect(true);
        downBean.setTitleTv("全部");
        projectDownBeanList.add(downBean);
        DropDownBean downBeans = new DropDownBean();
        downBeans.setCode("0");
        downBeans.setSelect(false);
        downBeans.setTitleTv("进行中");
        projectDownBeanList.add(downBeans);
        DropDownBean downBeansfw = new DropDownBean();
        downBeansfw.setCode("1");
        downBeansfw.setSelect(false);
        downBeansfw.setTitleTv("已完成");
        projectDownBeanList.add(downBeansfw);
    }

    /**
     * 设置服务数据
     */
    private void setServiceData(List<ServiceListBean> serviceListBeanList) {
        // Drops any old entries, then adds the all entry with code "-1" as selected. After it
        // comes one unselected entry per category, using the category code and category name.
        // Example: two categories give a three-entry list.
        if (serviceDownBeanList != null && serviceDownBeanList.size() > 0) {
            serviceDownBeanList.clear();
        }
        DropDownBean downBean = new DropDownBean();
        downBean.setCode("-1");
        downBean.setSelect(true);
        downBean.setTitleTv("全部");
        serviceDownBeanList.add(downBean);
        for (int i = 0; i < serviceListBeanList.size(); i++) {

            DropDownBean downBeans = new DropDownBean();
            downBeans.setCode(serviceListBeanList.get(i).getCategoryCode());
            downBeans.setSelect(false);
            downBeans.setTitleTv(serviceListBeanList.get(i).getCategoryName());
            serviceDownBeanList.add(downBeans);
        }
    }

    /**
     * 设置所属企业数据
     */
    private void setRelevanceList( List<UserBuList> buuidList) {
        if (projectRelevanceList != null && projectRelevanceList.size() > 0) {
            projectRelevanceList.clear();
        }
        DropDownBean downBean = new DropDownBean();
        downBean.setCode("-1");
        downBean.setSelect(true);
        downBean.setTitleTv("全部");
        projectRelevanceList.add(downBean);
        // With a null list only the all entry remains, so the enterprise popup offers just that
        // choice.
        if (buuidList == null) {
            return;
        }
        for (int i = 0; i < buuidList.size(); i++) {

            DropDownBean downBeans = new DropDownBean();
            // The numeric buid is concatenated with an empty string so it is stored as text, the
            // form requestProjectList passes to setBuid.
            downBeans.setCode(buuidList.get(i).getBuid()+"");
            downBeans.setSelect(false);
            downBeans.setTitleTv(buuidList.get(i).getBuName());
            projectRelevanceList.add(downBeans);
        }
    }

    private void initViews() {
        setProjectData();

        // Views are looked up in the hosting activity's hierarchy rather than a fragment root, so
        // these IDs have to be present in what the activity shows when this runs.
        title_text_1 = getActivity().findViewById(R.id.title_text_1);
        id_empty_view = getActivity().findViewById(R.id.id_empty_view);

        projectCen = getActivity().findViewById(R.id.projectCen);


        projectTv = getActivity().findViewById(R.id.projectTv);
        serviceTv = getActivity().findViewById(R.id.serviceTv);
        projectImg = getActivity().findViewById(R.id.projectImg);
        serviceImg = getActivity().findViewById(R.id.serviceImg);
        stateGroup = getActivity().findViewById(R.id.stateGroup);
        serviceState = getActivity().findViewById(R.id.serviceState);
        theirEnterpriseLiner = getActivity().findViewById(R.id.their_enterprise_liner);
        theirEnterpriseTv = getActivity().findViewById(R.id.their_enterprise_tv);
        theirEnterpriseImg = getActivity().findViewById(R.id.their_enterprise_img);

        // Enterprise filter header: a click while closed opens the popup with the arrow up, and a
        // click while open closes it. Opening also points the other two arrows down and closes the
        // service and status popups if their references are still held.
        theirEnterpriseLiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "onClick: " + projectRelevanceList.size());
                isSelectTheir = !isSelectTheir;
                if (isSelectTheir) {
                    theirEnterpriseImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_up));
                    serviceImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                    projectImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                    isSelectService = false;
                    // A fresh popup is built on each opening from the current projectRelevanceList
                    // and anchored below stateGroup.
                    theirPopupWindow = new TheirPopupWindow(getActivity(), projectRelevanceList);
                    theirPopupWindow.showPopupWindow(stateGroup);
                    // 点击关闭
                    theirPopupWindow.setOnTouchCloseListener(new TheirPopupWindow.OnTouchCloseListener() {
                        @Override
                        public void closePopupWindow() {
                            // Dropping the reference and clearing the flag makes the next header
                            // click open a new popup instead of trying to close this one.
                            theirPopupWindow = null;
                            isSelectTheir = false;
                            theirEnterpriseImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                        }

                        @Override
                        public void selectItem(DropDownBean downBean) {
                            isSelectTheir = false;
                            theirEnterpriseImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                            theirPopupWindow = null;
                            // Picking the entry that is already selected changes nothing, so no
                            // request is sent for an unchanged filter.
                            if (downBean.isSelect()) {//已是选中状态，不做处理
                            } else {
                                // Marks the picked entry selected and every other entry
                                // unselected, so the next popup shows the current choice. A
                                // non-"-1" code becomes relevanceCode and its label is shown in
                                // the highlight colour. The "-1" entry clears relevanceCode and
                                // restores the default label. Either way the list reloads from
                                // page 1.
                                for (int i = 0; i < projectRelevanceList.size(); i++) {
                                    if (projectRelevanceList.get(i).equals(downBean)) {
                                        projectRelevanceList.get(i).setSelect(true);
                                        if (!projectRelevanceList.get(i).getCode().equals("-1")) {
                                            relevanceCode = projectRelevanceList.get(i).getCode();
                                            //已选择部分状态
                                            lastPageNum = 1;
                                            requestProjectList(lastPageNum, pageSize);
                                            theirEnterpriseTv.setText(projectRelevanceList.get(i).getTitleTv());
                                            theirEnterpriseTv.setTextColor(Color.parseColor("#19BC9C"));
                                        } else {
                                            lastPageNum = 1;
                                            relevanceCode = null;
                                            requestProjectList(lastPageNum, pageSize);
                                            theirEnterpriseTv.setText("所属企业");
                                            theirEnterpriseTv.setTextColor(Color.parseColor("#222222"));
                                        }
                                    } else {
                                        projectRelevanceList.get(i).setSelect(false);
                                    }

                                }
                            }
                        }
                    });
                    if (servicePopupWindow != null) {
                        servicePopupWindow.close();
                    }
                    if (projectPopupWindow != null) {
                        projectPopupWindow.close();
                    }
                } else {
                    theirEnterpriseImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                    // Second click while the popup is open closes the popup held in
                    // theirPopupWindow.
                    theirPopupWindow.close();
                }
                // Reports the click to the Sensors Data analytics SDK on both the open and the
                // close path.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Service category header, with the same open, close and select flow as the enterprise
        // header but over serviceDownBeanList and serviceCode.
        serviceState.setOnClickListener(v -> {
            isSelectService = !isSelectService;
            if (isSelectService) {
                serviceImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_up));
                projectImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                theirEnterpriseImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                isSelectTheir = false;
                servicePopupWindow = new ServicePopupWindow(getActivity(), serviceDownBeanList);
                servicePopupWindow.showPopupWindow(stateGroup);
                // 点击关闭
                servicePopupWindow.setOnTouchCloseListener(new ServicePopupWindow.OnTouchCloseListener() {
                    @Override
                    public void closePopupWindow() {
                        servicePopupWindow = null;
                        isSelectService = false;
                        serviceImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                    }

                    @Override
                    public void selectItem(DropDownBean downBean) {
                        isSelectService = false;
                        serviceImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                        servicePopupWindow = null;
                        if (downBean.isSelect()) {//已是选中状态，不做处理
                        } else {
                            // A picked category stores its code in serviceCode, which
                            // requestProjectList sends as the category code. The "-1" entry sets
                            // it back to null so no category filter is sent. The list reloads from
                            // page 1 in both cases.
                            for (int i = 0; i < serviceDownBeanList.size(); i++) {
                                if (serviceDownBeanList.get(i).equals(downBean)) {
                                    serviceDownBeanList.get(i).setSelect(true);
                                    if (!serviceDownBeanList.get(i).getCode().equals("-1")) {
                                        serviceCode = serviceDownBeanList.get(i).getCode();
                                        //已选择部分状态
                                        lastPageNum = 1;
                                        requestProjectList(lastPageNum, pageSize);
                                        serviceTv.setText(serviceDownBeanList.get(i).getTitleTv());
                                        serviceTv.setTextColor(Color.parseColor("#19BC9C"));
                                    } else {
                                        lastPageNum = 1;
                                        serviceCode = null;
                                        requestProjectList(lastPageNum, pageSize);
                                        serviceTv.setText("包含服务");
                                        serviceTv.setTextColor(Color.parseColor("#222222"));
                                    }
                                } else {
                                    serviceDownBeanList.get(i).setSelect(false);
                                }

                            }
                        }
                    }
                });
                if (theirPopupWindow != null) {
                    theirPopupWindow.close();
                }
                if (projectPopupWindow != null) {
                    projectPopupWindow.close();
                }
            } else {
                serviceImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                servicePopupWindow.close();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        projectState = getActivity().findViewById(R.id.projectState);
        // Project status header, with the same flow over projectDownBeanList and projectCode.
        // Example: picking the entry with code "1" sets projectCode to "1" and requests page 1
        // with that status.
        projectState.setOnClickListener(v -> {
            isSelectProject = !isSelectProject;
            if (isSelectProject) {
                projectImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_up));
                serviceImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                theirEnterpriseImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                isSelectService = false;
                projectPopupWindow = new ProjectPopupWindow(getActivity(), projectDownBeanList);
                projectPopupWindow.showPopupWindow(stateGroup);
                // 点击关闭
                projectPopupWindow.setOnTouchCloseListener(new ProjectPopupWindow.OnTouchCloseListener() {
                    @Override
                    public void closePopupWindow() {
                        projectPopupWindow = null;
                        isSelectProject = false;
                        projectImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                    }

                    @Override
                    public void selectItem(DropDownBean downBean) {
                        isSelectProject = false;
                        projectImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                        projectPopupWindow = null;
                        if (downBean.isSelect()) {//已是选中状态，不做处理
                        } else {
                            for (int i = 0; i < projectDownBeanList.size(); i++) {
                                if (projectDownBeanList.get(i).equals(downBean)) {
                                    projectDownBeanList.get(i).setSelect(true);
                                    if (!projectDownBeanList.get(i).getCode().equals("-1")) {
                                        projectCode = projectDownBeanList.get(i).getCode();
                                        //已选择部分状态
                                        lastPageNum = 1;
                                        requestProjectList(lastPageNum, pageSize);
                                        projectTv.setText(projectDownBeanList.get(i).getTitleTv());
                                        projectTv.setTextColor(Color.parseColor("#19BC9C"));
                                    } else {
                                        lastPageNum = 1;
                                        projectCode = null;
                                        requestProjectList(lastPageNum, pageSize);
                                        projectTv.setText("项目状态");
                                        projectTv.setTextColor(Color.parseColor("#222222"));
                                    }
                                } else {
                                    projectDownBeanList.get(i).setSelect(false);
                                }

                            }
                        }
                    }
                });
                if (servicePopupWindow != null) {
                    servicePopupWindow.close();
                }
                if (theirPopupWindow != null) {
                    theirPopupWindow.close();
                }
            } else {
                projectImg.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.menu_down));
                projectPopupWindow.close();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        easyRefreshLayout = getActivity().findViewById(R.id.easylayout_projects);
        projectsRv = getActivity().findViewById(R.id.rv_project_list);
        // Items are stacked vertically and spaced by SpacesItemDecoration(12), which gives 24 at
        // the sides and between items.
        projectsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        projectsRv.addItemDecoration(new SpacesItemDecoration(12));
        this.projectListAdapter = new ProjectListAdapter(getContext());
        projectsRv.setAdapter(projectListAdapter);

        // Pull-to-refresh restarts at page 1. That makes requestProjectList clear currentProjects
        // and onGetProjectList replace the adapter data.
        easyRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                lastPageNum = 1;
                requestProjectList(lastPageNum, pageSize);
            }
        });
        easyRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Fetches the next page only while items remain; otherwise it just ends the
                // loading indicator. Example: a total of 23 with pageSize 10 leaves 13 after page
                // 1, 3 after page 2 and 0 after page 3, so a fourth pull ends at once.
                if (projectRemainingCounts > 0) {
                    lastPageNum++;
                    requestProjectList(lastPageNum, pageSize);
                } else {
                    easyRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Every item loaded for the current filters since the last page-1 request. Its size against
     * the reported total gives projectRemainingCounts.
     */
    private List<ListBean> currentProjects = new ArrayList<>();

    /**
     * Builds the page request from startPage and pageSize plus whichever filter codes are set, and
     * hands it to the presenter. The answer arrives in onGetProjectList or onGetProjectListFailed.
     * Page 1 first clears currentProjects so the remaining count starts over.
     */
    public void requestProjectList(int startPage, int pageSize) {
        if (startPage == 1) {
            currentProjects.clear();
        }
        RequestProjectPageListBean requestProjectPageListBean =
                new RequestProjectPageListBean(startPage, pageSize);
        if (!TextUtils.isEmpty(serviceCode)) {
            requestProjectPageListBean.setCategoryCode(serviceCode);
        }
        if (!TextUtils.isEmpty(projectCode)) {
            requestProjectPageListBean.setProjectStatus(projectCode);
        }
        if (!TextUtils.isEmpty(relevanceCode)) {
            requestProjectPageListBean.setBuid(relevanceCode);
        }
        mServicePresenter.requestProjectList(requestProjectPageListBean);
    }

    private void initData() {
        // Initial load: the first list page, the service categories for the service filter, and
        // the user's enterprises for the enterprise filter. The service request asks only for page
        // 1 with size 10.
        requestProjectList(1, 10);
        RequestServiceListBean requestServiceListBean = new RequestServiceListBean();
        requestServiceListBean.setPageSize(10);
        requestServiceListBean.setPageStart(1);
        mServicePresenter.requestServiceList(requestServiceListBean);
        mServicePresenter.requestUserRelevanceList();
    }

    /**
     * Asks for statistics with the same filter codes as the list. The page is always 1 with size
     * 10, whatever page was just loaded, and the result reaches the footer through
     * onGetProjectCensus.
     */
    private void requestProjectCensus() {
        RequestProjectCensusBean requestProjectCensusBean = new RequestProjectCensusBean();
        requestProjectCensusBean.setPageSize(10);
        requestProjectCensusBean.setPageStart(1);
        if (!TextUtils.isEmpty(serviceCode)) {
            requestProjectCensusBean.setCategoryCode(serviceCode);
        }
        if (!TextUtils.isEmpty(projectCode)) {
            requestProjectCensusBean.setProjectStatus(projectCode);
        }
        if (!TextUtils.isEmpty(relevanceCode)) {
            requestProjectCensusBean.setBuid(relevanceCode);
        }
        mServicePresenter.requestProjectSus(requestProjectCensusBean);
    }


    private void initAdapterAndEvents() {
        // Opens the detail screen only when CommonUtil.isFastClick() returns true. The project id
        // and the special-service value are passed as strings, and the whole bean goes into a
        // Bundle under "bundle" through putSerializable.
        projectListAdapter.setOnItemClickListener((bean, view) -> {
            boolean isFastClick = CommonUtil.isFastClick();
            Log.i("TAG", "initAdapterAndEvents: " + isFastClick);
            if (isFastClick) {
                Intent intent = new Intent(getActivity(), SpecifiedServiceActivity.class);
                intent.putExtra("projectId", bean.getProjectId() + "");
                intent.putExtra("flag", bean.getHasSpecialService() + "");
                Log.d("id----999",bean.getProjectId() + "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The isAdded check keeps getActivity from being used while the fragment is detached; when
        // visible it sets the status bar to white via CommonUtil.
        if (isVisibleToUser && isAdded()) {
            CommonUtil.setStatusBarColor(getActivity(), R.color.color_white, true);
        }
    }

    @Override
    protected void onUserInvisible() {
        //不可见
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_project_list;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Keeps the presenter in mServicePresenter, through which every list, census, service and
        // enterprise request in this class is sent, and also returns it to the base class.
        mServicePresenter = new ProjectListPresenter(mContext, this);
        return mServicePresenter;
    }

    @Override
    public void onGetProjectList(ProjectPageListBean projectPageListBean) {
        // Both loading indicators are ended because this callback serves refresh, load-more and
        // filter reloads alike.
        easyRefreshLayout.finishLoadMore();
        easyRefreshLayout.finishRefresh();
        // lastPageNum, not anything in the response, decides whether the page replaces the adapter
        // data or is appended to it.
        if (lastPageNum == 1) {
            projectListAdapter.setDatas(projectPageListBean);
        } else {
            projectListAdapter.addDatas(projectPageListBean.getList());
        }
        // Each list response triggers a new census request, so the footer follows the current
        // filters.
        currentProjects.addAll(projectPageListBean.getList());
        requestProjectCensus();
        // Example: a total of 23 with 20 loaded gives 3. If the total falls below the loaded count
        // the result is clamped to 0, so load-more stops.
        int remainingCounts = projectPageListBean.getTotal() - currentProjects.size();
        projectRemainingCounts = Math.max(remainingCounts, 0);
        // Labels in the adapter are updated only when UserController.number is greater than 1.
        if (UserController.number > 1) {
            projectListAdapter.upDataLabel(true);
        }
    }

    @Override
    public void onGetProjectListFailed() {
        // On failure the indicators end and a load-more page number is rolled back, so the next
        // pull asks for the same page again; page 1 stays at 1.
        easyRefreshLayout.finishLoadMore();
        easyRefreshLayout.finishRefresh();
        if (lastPageNum > 1) {
            lastPageNum--;
        }
    }

    @Override
    public void onGetServiceList(List<ServiceListBean> serviceListBeanList) {
        // Rebuilds serviceDownBeanList in place from the response, with the all entry first.
        setServiceData(serviceListBeanList);
    }

    @Override
    public void onGetProjectCensus(ProjectCensusBean projectCensusBean) {
        // The footer shows the statistics requested by requestProjectCensus.
        projectListAdapter.updateFooter(projectCensusBean);
    }

    @Override
    public void onGetProjectManage(ListBean listBean) {
    }

    //用户所属企业
    @Override
    public void onGetRelevanceList(List<UserBuList> buuidList) {
        // The entries are rebuilt even for null input, leaving only the all entry.
        setRelevanceList(buuidList);

        // The enterprise filter is shown for two or more enterprises and hidden for zero or one. A
        // null list leaves its visibility as it was.
        if (buuidList != null) {
            if (buuidList.size() >= 2) {
                theirEnterpriseLiner.setVisibility(View.VISIBLE);
            } else {
                theirEnterpriseLiner.setVisibility(View.GONE);
            }
        }

    }


}
