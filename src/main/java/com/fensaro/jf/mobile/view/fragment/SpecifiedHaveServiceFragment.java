/*
 * Runs a project's service page inside a fragment whose views all live in the host activity's
 * layout. initViewsAndEvents binds those views and sends a batch of ServicePresenter2 requests for
 * progress, calendar, folders, manager summary, news and service lists, and each callback of the
 * two view contracts fills one area and stops the pull-to-refresh header. Four sections (news,
 * services, schedule and materials) are switched by tab pairs, an inline row and a pinned copy
 * that takes over once the scroll passes scrollToFixTabH. The schedule is shown either as a list
 * or as two month calendars whose multi-day marks are built from the month list reply, with row
 * order taken from the task order that onGetProjectCalendar sorts, so that reply has to be in
 * place first. The setters for projectId, the project summary and the activity flag are read while
 * the views are built and the first requests go out.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bumptech.glide.Glide;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.ConfigConstants;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.widget.SpringScrollView;
import com.fensaro.jf.mobile.common.StringUtils;
import com.fensaro.jf.mobile.common.TimeUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CalendarListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CalendarTaskListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DataTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewsDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemTagBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataFolderBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDynamicBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectProgressBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDispatchBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectCalendarDataBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestRecordBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestServiceRankBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestTaskBody;
import com.fensaro.jf.mobile.myview.AdsorptionView;
import com.fensaro.jf.mobile.myview.CommonDialog;
import com.fensaro.jf.mobile.myview.EmptyRecyclerView;
import com.fensaro.jf.mobile.myview.SDAdaptiveTextView;
import com.fensaro.jf.mobile.present.contract.CalendarListContract;
import com.fensaro.jf.mobile.present.contract.ServiceContract2;
import com.fensaro.jf.mobile.present.request.present.ServicePresenter2;
import com.fensaro.jf.mobile.view.CourseActivity;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.activity.project.ProjectDynamicActivity;
import com.fensaro.jf.mobile.view.activity.project.ProjectSearchDataActivity;
import com.fensaro.jf.mobile.view.activity.project.SourceRiskActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.DispatchDetailActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.ProblemsDispatchActivity;
import com.fensaro.jf.mobile.view.adapter.home.HomeServiceTabAdapter;
import com.fensaro.jf.mobile.view.adapter.home.HomeWorkPopAdapter;
import com.fensaro.jf.mobile.view.adapter.home.ProjectServiceStairAdapter;
import com.fensaro.jf.mobile.view.adapter.project.ScheduleListAdapter;
import com.fensaro.jf.mobile.view.adapter.project.TagListAdapter;
import com.fensaro.jf.mobile.view.adapter.service.CalendarDataAdapter;
import com.fensaro.jf.mobile.view.adapter.service.ProjectDataAdapter;
import com.fensaro.jf.mobile.view.adapter.service.ServiceProgressAdapter2;
import com.fensaro.jf.mobile.view.custom.CustomRefreshHeaderView;
import com.fensaro.jf.mobile.view.dialog.DeliverablePopupWindow;
import com.fensaro.jf.mobile.view.dialog.GuideDialogUtils;
import com.fensaro.jf.mobile.view.dialog.ProjectNewsWindow;
import com.fensaro.jf.mobile.view.dialog.TaskListDialogUtils;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.utils.ToastUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.CalendarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.wheelview.DateScrollerDialog;
import com.wheelview.data.Type;
import com.wheelview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已拥有服务项目服务专用
 */
public class SpecifiedHaveServiceFragment extends BaseMvpFragment implements ServiceContract2.View, View.OnClickListener,
        CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarListContract.View {
    /**
     * Scroll container whose listener swaps the inline tab row for the pinned viewTabFix;
     * toggleSelectedTab also scrolls it to just past the pinning threshold.
     */
    private SpringScrollView scrollView;
    /**
     * Pull-to-refresh wrapper. A pull runs initPresenterDataRefresh, and most presenter callbacks
     * call refreshComplete to stop its header, whether or not the reply held usable data.
     */
    private EasyRefreshLayout easylayout_projects;

    private View emptyView;
    private LinearLayout dynamicLayout;
    /**
     * Summary of the current project. It is set through setProjectRoughly before the views are
     * built and replaced by every onGetProjectManage reply; click handlers read it at click time,
     * and the progressView case of onClick reads it directly, so it must be set by then.
     */
    private ListBean projectRoughly;
    /**
     * Read once in initViews: when a projectId is set, true shows the back arrow and false hides
     * it. It has to be set through isInProjectActivity before the views are initialised to have
     * any effect.
     */
    private boolean isInProjectActivity;
    private LinearLayout projectLayout, hasBNum;
    private ImageView headerImage, titleBackImg;
    private TextView project_title, project_time, titleText, serviceStudyText;
    private SDAdaptiveTextView content;
    private LinearLayout project_date_layout;
    private TextView project_date;
    private RecyclerView imageListView;
    private TextView service_type;
    private LinearLayout service_type_layout;
    /**
     * Project that every request is scoped to. initPresenterData and initPresenterDataRefresh call
     * equals on it, so it must be non-null by the time they run; the value "-1" is sent to the
     * manager request as an empty string.
     */
    private String projectId;
    private LinearLayout moreProjectLayout;
    private LinearLayout tv_accompanying_layout, progressView;
    private TextView currentProgress;
    private ImageView iv_stage_manager_icon;
    private TextView tv_manager_name;
    private View ll_stage_call_manager;
    private ImageView tv_manager_tag;
    private TextView tv_shuold_task_num, tv_shuold_task_text;
    private TextView tv_project_name, tv_material_commit, tv_material_plan_total, tv_service_num, tv_accompanying_days, tv_accompanying_days2;
    private View tips_to_start_service, tv_start_service;
    private RecyclerView mProgressXRecyclerView;

    private View layout_project_roughly_description;
    private LinearLayout liner_shuold_task_num, linerServiceIssue;
    private TextView tvServiceIssue;

    private ServiceProgressAdapter2 progressAdapter;
    private ImageView calendarImg;
    private ImageView lCalendarImg;
    private TextView lCalendarTv;
    private TextView lCalendarType;
    /**
     * Schedule display mode: 0 shows the list and any other value the calendar. It starts at 1, so
     * the calendar is shown first; the calendar icon and the type label flip it between 0 and 1.
     */
    private int selectCalendarViewType = 1;
    private View tabSchedule, tabMaterial;
    private TextView tabScheduleTv, tabMaterialTv;
    private ImageView tabScheduleIv, tabMaterialIv;

    private View viewTabFix;
    private View tabScheduleFix, tabMaterialFix;
    private TextView tabScheduleFixTv, tabMaterialFixTv;
    private ImageView tabScheduleFixIv, tabMaterialFixIv;
    private AdsorptionView fragmentHaveAdsorptionView;

    private View scheduleLayout;
    private CardView forceLayout;
    private ImageView closeImg;
    // 日程列表
    private EmptyRecyclerView scheduleListview = null;
    private List<CalendarTaskListBean> calendarTaskListBeanList = null;
    private ScheduleListAdapter scheduleListAdapter;
    private LinearLayout scheduleListLayout;

    private LinearLayout scheduleCalenderLayout;
    private CalendarView mCalendarView;

    // 临时存放变量
    private int selectYear = 2021;
    /**
     * Year and month preset in the year-month picker, with selectYear just above. initData seeds
     * both with today and refreshCalendarData keeps them on the month the calendar shows; the
     * picker's upper bound is selectYear + 5.
     */
    private int selectMonth = 12;

    /**
     * Day the task dialog is for. showTaskDialog stores it before sending the request because
     * onGetProjectCalendarData, which opens the dialog, gets only the task data and reads the day
     * from these fields.
     */
    private int selectShowYear = 2021, selectShowMonth = 12, selectShowDay = 1;

    private String date;
    private CalendarView mCalendarView2;
    /**
     * Passed to SourceRiskActivity. It stays "-1" until onGetProjectManage sees a risk level and
     * copies the service id of the project progress.
     */
    private String serviceId = "-1";

    private CommonDialog dialog = null;

    //当前日期年月日
    private int selectCurrentYear = 2021;
    /**
     * Month shown by the main calendar, with the year in selectCurrentYear just above.
     * onCalendarSelect compares a tapped date with it to decide which of the two calendar views
     * loses its selection.
     */
    private int selectCurrentMonth = 11;
    private int selectCurrentDay = 1;

    private boolean booleanData;
    /**
     * Project progress rounded by StringUtils.setCale at scale 0 in onGetProjectManage, and passed
     * as a string to CourseActivity; it is 0 until the first manager reply.
     */
    private int guideCount;

    private CalendarDataAdapter calendarDataAdapter;
    private RecyclerView rvCalendarData;

    /**
     * One-element list holding the latest progress item of the news reply; it is cleared and
     * refilled on each reply and fed to the task popup adapter under the work button.
     */
    private List<ProjectNewsBean.ProgressInfoBean> progressInfoBeanList = new ArrayList<>();

    //最新资讯
    private TextView project_news_service_name, project_news_service_time, project_news_service_state, project_news_problem_name;
    private CardView projectNewsProblemCard, projectNwsServiceCard;
    private RecyclerView project_news_problem_rv;
    private TextView project_news_problem_msg;
    private LinearLayout project_news_problem_msg_ll;
    private RelativeLayout project_news_service_ll_intent,project_news_service_deliverable_bt,project_news_service_work_bt,project_news_problem_list_ll;
    private CardView item_dispatch_card_info;
    private TextView item_dispatch_card_title_tv,item_dispatch_card_follow_time_tv,project_news_problem_title_right_circle;
    private RecyclerView project_service_work_bt_pop_rv;
    private RelativeLayout project_news_service_deliverable_circle_red,project_news_service_work_circle_red;
    private TextView project_news_service_deliverable_circle_red_tv,project_news_service_work_circle_red_tv,project_news_service_card_id;
    private TextView project_news_service_deliverable_tv,project_news_service_work_tv,project_news_service_card_name;
    private ImageView project_news_problem_name_img;

    /**
     * Category choices for the services picker. onGetServiceTabData rebuilds the list with a "全部"
     * entry of code "0" in front, and a click on the news service card searches it by name.
     */
    private List<ServiceTabSelectBean> serviceTabSelectBeanList = new ArrayList<>();
    /**
     * Folder choices for the materials picker. onGetDataTabData rebuilds the list with a "全部"
     * entry of service id 0 in front.
     */
    private ArrayList<DataTabSelectBean> dataTabSelectBeans = new ArrayList<>();

    //全部下拉框
    private RelativeLayout projectServiceAllPopRl, serviceTabErrorIconLl;
    private TextView projectServicePopSelectTv;
    private ImageView projectServiceSelectIcon;

    //全部
    private HomeServiceTabAdapter homeServiceTabAdapter;
    private CardView projectServiceTabSelectCard;
    private RecyclerView projectServiceTabSelectRv;

    //服务下拉往下延伸
    private ProjectServiceStairAdapter projectServiceStairAdapter;
    private RecyclerView projectServiceStairRv;
    private TagListAdapter tagListAdapter;

    //资料下拉框
    private RelativeLayout projectDataAllPopRl;
    private TextView projectDataPopSelectTv;
    private ImageView projectDataSelectIcon, projectDataAllPopImg;

    //任务
    private HomeWorkPopAdapter homeWorkPopAdapter;
    /**
     * Toggle for the task list under the news work button: true means the list is hidden and the
     * next click shows it. The value is kept across news replies.
     */
    private boolean isBoolean = true;
    private RequestDispatchBean requestDispatchBean;

    /**
     * Static, so the 500 ms window of isFastClick is shared by every instance of this fragment.
     * Only calls that were let through update it.
     */
    private static long lastClickTime;//防多次点击间隔
    private static final int CLICK_TIME = 500;
    private ProjectDataAdapter projectDataAdapter;
    private RecyclerView rvProjectData;

    /**
     * txtUrl and txtName hold the file picked in a deliverable popup until the permission flow
     * reaches gotoTxtViewActivity. segNames is the segment picked in the services list and titles
     * the popup of onDeliverable; NewsSegNames is the segment of the latest news item and titles
     * the popup of onGetNewsDeliverableData.
     */
    private String txtName, txtUrl, NewsSegNames, segNames;

    /**
     * Task list of the last calendar reply after onGetProjectCalendar sorted it by start date.
     * setCalendarData uses each task's index in it as the task's colour and row order, so this
     * must be set before a month list is laid out.
     */
    private ProjectCalendarBean mSortedProjectCalendarBean;
    /**
     * Assigned only in registerPresenter. Some callers check it for null first, while others, such
     * as requestRecord and allNewsRequest, call it directly and rely on it having been registered.
     */
    private ServicePresenter2 mServicePresenter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // The order matters. GuideDialogUtils gets the context first. initViews binds the views
        // that GuidePageFinish and initData write to. initData sends the first requests and binds
        // the news, service and material widgets. initAdapterAndEvents attaches listeners to views
        // bound earlier.
        GuideDialogUtils.getGuideDialogUtils().GuideDialogUtils(getContext());
        initViews();
        GuidePageFinish();
        initData();
        initAdapterAndEvents();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    private void initViews() {
        // Every view is looked up through the host activity, so the fragment's layout must already
        // be attached to the activity's window when this runs. Loading more is turned off and
        // onLoadMore just completes at once; a pull to refresh triggers initPresenterDataRefresh.
        easylayout_projects = getActivity().findViewById(R.id.easylayout_projects);
        easylayout_projects.setLoadMoreModel(LoadModel.NONE);
        easylayout_projects.setRefreshHeadView(new CustomRefreshHeaderView(getContext()));
        easylayout_projects.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                easylayout_projects.loadMoreComplete();
            }

            @Override
            public void onRefreshing() {
                initPresenterDataRefresh();
            }
        });
        emptyView = (View) getActivity().findViewById(R.id.id_empty_view);
        titleBackImg = getActivity().findViewById(R.id.title_back);
        titleText = getActivity().findViewById(R.id.title_text);
        serviceStudyText = getActivity().findViewById(R.id.service_study_text);
        titleBackImg.setOnClickListener(this);

        projectLayout = getActivity().findViewById(R.id.projectLayout);
        dynamicLayout = getActivity().findViewById(R.id.dynamicLayout);

        headerImage = getActivity().findViewById(R.id.headerImage);
        project_title = getActivity().findViewById(R.id.project_title);
        project_time = getActivity().findViewById(R.id.project_time);
        content = getActivity().findViewById(R.id.project_content);
        project_date_layout = getActivity().findViewById(R.id.project_date_layout);
        project_date = getActivity().findViewById(R.id.project_date);
        imageListView = getActivity().findViewById(R.id.imageListView);
        service_type = getActivity().findViewById(R.id.service_type);
        service_type_layout = getActivity().findViewById(R.id.service_type_layout);
        moreProjectLayout = getActivity().findViewById(R.id.moreProjectLayout);
        // Opens the project dynamics screen for the projectId current at click time, not the one
        // present when the listener was bound.
        moreProjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProjectDynamicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        tv_accompanying_layout = getActivity().findViewById(R.id.tv_accompanying_layout);
        progressView = getActivity().findViewById(R.id.progressView);
        progressView.setOnClickListener(this);
        currentProgress = getActivity().findViewById(R.id.currentProgress);
        currentProgress.setTypeface(CommonUtil.getTypefaceDINMedium(mContext));
        hasBNum = getActivity().findViewById(R.id.has_num);

        forceLayout = getActivity().findViewById(R.id.forceLayout);
        forceLayout.setOnClickListener(this);
        // closeImg, the close dialog and toWX each store "no_focus" under "focus". This check
        // reads the stored value again on every init, so a dismissed banner stays hidden while
        // "focus_show" keeps it visible.
        if (!SharedPreferencesUtil.getStringData(getActivity(), "", "focus").equals("focus_show") &&
                (SharedPreferencesUtil.getStringData(getActivity(), "", "focus")) != null &&
                (SharedPreferencesUtil.getStringData(getActivity(), "", "focus")) != "") {
            forceLayout.setVisibility(View.GONE);
        } else {
            forceLayout.setVisibility(View.VISIBLE);
        }
        closeImg = getActivity().findViewById(R.id.closeImg);
        closeImg.setOnClickListener(this);

        tips_to_start_service = getActivity().findViewById(R.id.tips_to_start_service);
        tv_start_service = getActivity().findViewById(R.id.tv_start_service);

        layout_project_roughly_description = getActivity().findViewById(R.id.layout_project_roughly_description);
        tv_project_name = getActivity().findViewById(R.id.tv_project_name);
        tv_material_commit = getActivity().findViewById(R.id.tv_material_commit);
        tv_material_plan_total = getActivity().findViewById(R.id.tv_material_plan_total);
        tv_shuold_task_num = getActivity().findViewById(R.id.tv_shuold_task_num);
        tv_shuold_task_text = getActivity().findViewById(R.id.tv_shuold_task_text);
        liner_shuold_task_num = getActivity().findViewById(R.id.liner_shuold_task_num);
        tv_service_num = getActivity().findViewById(R.id.tv_service_num);
        iv_stage_manager_icon = getActivity().findViewById(R.id.iv_stage_manager_icon_c);
        tv_manager_name = getActivity().findViewById(R.id.tv_manager_name_c);
        tv_manager_tag = getActivity().findViewById(R.id.tv_manager_tag);
        ll_stage_call_manager = getActivity().findViewById(R.id.ll_stage_call_manager);
        tv_accompanying_days = getActivity().findViewById(R.id.tv_accompanying_days);
        tv_accompanying_days2 = getActivity().findViewById(R.id.tv_accompanying_days2);

        //Tab
        tabHaveNew = (LinearLayout) getActivity().findViewById(R.id.tab_have_new);
        tvHaveNewTab = (TextView) getActivity().findViewById(R.id.tv_have_new_tab);
        ivHaveNewTab = (ImageView) getActivity().findViewById(R.id.iv_have_new_tab);
        tabHaveService = (LinearLayout) getActivity().findViewById(R.id.tab_have_service);
        tvHaveServiceTab = (TextView) getActivity().findViewById(R.id.tv_have_service_tab);
        ivHaveServiceTab = (ImageView) getActivity().findViewById(R.id.iv_have_service_tab);

        specifiedHaveNewsLl = getActivity().findViewById(R.id.specified_have_news_ll);
        specifiedHaveServiceLl = getActivity().findViewById(R.id.specified_have_service_ll);
        specifiedHaveDataLl = getActivity().findViewById(R.id.specified_have_data_ll);//资料layout

        //服务
        mProgressXRecyclerView = getActivity().findViewById(R.id.service_progress_detail_recyclerView);
        scheduleLayout = getActivity().findViewById(R.id.schedule_layout);
        scheduleListLayout = getActivity().findViewById(R.id.schedule_list_layout);
        scheduleCalenderLayout = getActivity().findViewById(R.id.schedule_calender_layout);
        linerServiceIssue = getActivity().findViewById(R.id.liner_service_issue);
        tvServiceIssue = getActivity().findViewById(R.id.tv_service_issue);

        serviceTab = getActivity().findViewById(R.id.tab_service);
        tabSchedule = getActivity().findViewById(R.id.tab_schedule);
        tabMaterial = getActivity().findViewById(R.id.tab_material);
        tabScheduleTv = (TextView) getActivity().findViewById(R.id.tv_schedule_tab);
        tabMaterialTv = (TextView) getActivity().findViewById(R.id.tv_material_tab);
        tabScheduleIv = (ImageView) getActivity().findViewById(R.id.iv_schedule_tab);
        tabMaterialIv = (ImageView) getActivity().findViewById(R.id.iv_material_tab);

        //吸附的Tab
        viewTabFix = getActivity().findViewById(R.id.view_tab_fix_have);
        viewTabFix.setBackgroundColor(getResources().getColor(R.color.white));
        viewTabFix.setVisibility(View.GONE);
        tabScheduleFix = getActivity().findViewById(R.id.tab_schedule_fix);
        tabMaterialFix = getActivity().findViewById(R.id.tab_material_fix);
        tabScheduleFixTv = (TextView) getActivity().findViewById(R.id.tv_schedule_tab_fix);
        tabMaterialFixTv = (TextView) getActivity().findViewById(R.id.tv_material_tab_fix);
        tabScheduleFixIv = (ImageView) getActivity().findViewById(R.id.iv_schedule_tab_fix);
        tabMaterialFixIv = (ImageView) getActivity().findViewById(R.id.iv_material_tab_fix);

        //最新底部
        tabNewsFix = (LinearLayout) getActivity().findViewById(R.id.tab_news_fix);
        tvNewsTabFix = (TextView) getActivity().findViewById(R.id.tv_news_tab_fix);
        ivNewsTabFix = (ImageView) getActivity().findViewById(R.id.iv_news_tab_fix);

        //服务底部
        tabServiceFix = (LinearLayout) getActivity().findViewById(R.id.tab_service_fix);
        tvServiceTabFix = (TextView) getActivity().findViewById(R.id.tv_service_tab_fix);
        ivServiceTabFix = (ImageView) getActivity().findViewById(R.id.iv_service_tab_fix);

        fragmentHaveAdsorptionView = getActivity().findViewById(R.id.fragment_have_adsorption_view);
        scrollView = getActivity().findViewById(R.id.service_scroll_view);
        // Progress list of the services section, filled by onGetProjectProcessList.
        progressAdapter = new ServiceProgressAdapter2(getContext(), getActivity());
        mProgressXRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mProgressXRecyclerView.setAdapter(progressAdapter);

        calendarDataAdapter = new CalendarDataAdapter(getContext());
        rvCalendarData = getActivity().findViewById(R.id.rv_calendar_data);
        rvCalendarData.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCalendarData.setAdapter(calendarDataAdapter);

        mCalendarView = getActivity().findViewById(R.id.service_schedule_calendarView);
        mCalendarView2 = getActivity().findViewById(R.id.service_schedule_calendarView2);

        // The main calendar cannot be swiped between months; its month changes only through
        // refreshCalendarData. The second calendar is parked on the following month, and December
        // wraps to January of the next year: a current month of 2021-12 puts it on 2022-01-01.
        mCalendarView.setMonthViewScrollable(false);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView2.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        if (mCalendarView.getCurMonth() == 12) {
            mCalendarView2.scrollToCalendar(mCalendarView.getCurYear() + 1, 1, 1, false, false);
        } else {
            mCalendarView2.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth() + 1, 1, false, false);
        }

        // Depends on setProjectId and isInProjectActivity having been called before the views are
        // built. With a projectId the manager tag and call button show; without one both are
        // hidden, along with the back arrow.
        if (!TextUtils.isEmpty(projectId)) {//这个时候应该显示的是划过来的工程详细数据
            tv_manager_tag.setVisibility(View.VISIBLE);
            ll_stage_call_manager.setVisibility(View.VISIBLE);
            if (isInProjectActivity) {  //进入要显示顶部返回键
                titleBackImg.setVisibility(View.VISIBLE);
            } else {
                titleBackImg.setVisibility(View.GONE);
            }
        } else {//正常未登录已登录
            tv_manager_tag.setVisibility(View.INVISIBLE);
            ll_stage_call_manager.setVisibility(View.GONE);
            titleBackImg.setVisibility(View.GONE);
        }

        // Fills the summary card from a projectRoughly passed in before init. The sample name is
        // replaced only for a logged-in user. Task counts show only when the LY or the special
        // service flag equals 1, otherwise 0 of 0; onGetProjectManage applies the same rules when
        // fresh data arrives.
        if (projectRoughly != null) {
            Log.i("TAG", "getProjectStatus: " + projectRoughly.getProjectStatus());
            tv_project_name.setText("【示例项目】阳光惠民监管系统");
            if (UserController.isLogin() == true) {
                tv_project_name.setText(projectRoughly.getProjectName());
            }
            if (projectRoughly.getHasLYService() == 1 || projectRoughly.getHasSpecialService() == 1) {
                tv_material_commit.setText("" + projectRoughly.getCompletedTaskCount());
                tv_material_plan_total.setText("" + projectRoughly.getTaskTotalCount());
            } else {
                tv_material_commit.setText("" + 0);
                tv_material_plan_total.setText("" + 0);
            }
            tv_shuold_task_num.setText("" + projectRoughly.getPendingTaskCount());
            tv_service_num.setText("" + projectRoughly.getServiceCompletedCount() + "/" + projectRoughly.getServiceCount());
            tv_accompanying_days.setText("伴行天数" + " " + projectRoughly.getAccompanyingDays());
        }

        // The issue counter follows the first service whose name contains "智慧监理": the counter is
        // shown with completed/total question counts and the loop stops. Each non-matching service
        // before it hides the counter, and an empty or null service list leaves the visibility as
        // the layout set it.
        if (projectRoughly != null) {
            if (projectRoughly.getServiceList() != null) {
                for (ListBean.ServiceListBean serviceListBean : projectRoughly.getServiceList()) {
                    if (serviceListBean.getServiceName().contains("智慧监理")) {
                        linerServiceIssue.setVisibility(View.VISIBLE);
                        tvServiceIssue.setText(projectRoughly.getQuestionCompletedCount() + "/" + projectRoughly.getQuestionTotalCount());
                        break;
                    } else {
                        linerServiceIssue.setVisibility(View.GONE);
                    }
                }
            }
        }
        linerServiceIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads projectRoughly at click time, so it uses the latest manager reply; with no
                // summary yet the click only reaches the tracking helper.
                if (projectRoughly != null) {
                    Intent intent = new Intent(getContext(), ProblemsDispatchActivity.class);
                    intent.putExtra("forwardSource", "问题列表");
                    intent.putExtra("projectId", "" + projectRoughly.getProjectId());
                    intent.putExtra("projectName", "" + projectRoughly.getProjectName());
                    intent.putExtra("serviceQuesCount", "" + projectRoughly.getQuestionTotalCount());
                    startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        calendarImg = getActivity().findViewById(R.id.calendarImg);
        calendarImg.setOnClickListener(this);
        lCalendarImg = getActivity().findViewById(R.id.lCalendarImg);
        lCalendarImg.setOnClickListener(this);
        scheduleListview = getActivity().findViewById(R.id.service_schedule_listview);
        lCalendarTv = getActivity().findViewById(R.id.lCalendarTv);
        lCalendarTv.setOnClickListener(this);

        lCalendarType = getActivity().findViewById(R.id.lCalendarType);
        lCalendarType.setOnClickListener(this);

        scheduleListAdapter = new ScheduleListAdapter(getContext());
        scheduleListview.setLayoutManager(new LinearLayoutManager(getContext()));
        scheduleListview.setAdapter(scheduleListAdapter);
        scheduleListview.setEmptyView(emptyView);

        scheduleListAdapter.setOnItemClickListener(new ScheduleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(List<CalendarListBean> dataList, int position) {
                Log.d("--position---", position + "");
                // taskDate is split by StringUtils.splitStr and its first three parts are parsed
                // as year, month and day. A date that does not give three numeric parts throws
                // NumberFormatException or ArrayIndexOutOfBoundsException here.
                String[] dateArry = StringUtils.splitStr(dataList.get(position).getTaskDate());
                showTaskDialog(Integer.parseInt(dateArry[0]), Integer.parseInt(dateArry[1]), Integer.parseInt(dateArry[2]),
                        dataList.get(position).getTaskDate());
            }
        });
        GlideUtils.loadRoundNow(mContext, R.drawable.project_news_head_icon_have, iv_stage_manager_icon);
    }

    //项目资料切换框
    private void projectDataWidget() {
        // Binds the materials section. A folder click opens the data search screen for the
        // projectId current at click time; tapping the picker turns the arrow up and opens
        // projectDataPopShow, whose dismiss listener turns it down again.
        projectDataAllPopRl = getActivity().findViewById(R.id.project_data_all_pop_rl);
        projectDataPopSelectTv = getActivity().findViewById(R.id.project_data_pop_select_tv);
        projectDataSelectIcon = getActivity().findViewById(R.id.project_data_select_icon);
        projectDataAllPopImg = getActivity().findViewById(R.id.project_data_all_pop_img);

        rvProjectData = getActivity().findViewById(R.id.rv_project_data);
        projectDataAdapter = new ProjectDataAdapter();
        rvProjectData.setLayoutManager(new LinearLayoutManager(getContext()));
        rvProjectData.setAdapter(projectDataAdapter);

        projectDataAdapter.setmOnItemClickListener(() -> {
            Intent intent = new Intent(getContext(), ProjectSearchDataActivity.class);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        });

        projectDataAllPopRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                projectDataSelectIcon.setImageResource(R.drawable.project_service_select_icon_up);
                projectDataPopShow();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    //项目资料切换框弹出
    private void projectDataPopShow() {
        // Each call inflates a new popup and replaces the shared homeServiceTabAdapter and picker
        // view fields, here in mode 1 with the folder list, so whichever picker was opened last
        // owns those fields. The popup is focusable with a transparent background, so a touch
        // outside it dismisses it.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.project_service_pop_layout, null, false);
        projectServiceTabSelectCard = inflate.findViewById(R.id.project_service_tab_select_card);
        projectServiceTabSelectRv = inflate.findViewById(R.id.project_service_tab_select_rv);
        projectServiceTabSelectRv.setLayoutManager(new LinearLayoutManager(mContext));
        homeServiceTabAdapter = new HomeServiceTabAdapter(mContext, 1);
        projectServiceTabSelectRv.setAdapter(homeServiceTabAdapter);
        homeServiceTabAdapter.updateList(null, dataTabSelectBeans);

        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(projectDataAllPopRl);

        homeServiceTabAdapter.setOnItemClickListener(new HomeServiceTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String dataTabId, String dataTabName) {
                popupWindow.dismiss();
                // The picker label is set before the request because onGetProjectData passes that
                // label to the adapter. The "全部" row requests all folders with a null folder id;
                // any other row filters by its id.
                projectDataPopSelectTv.setText(dataTabName);
                if (dataTabName.equals("全部")) {
                    mServicePresenter.requestProjectFolderData(projectId, null);
                } else {
                    mServicePresenter.requestProjectFolderData(projectId, dataTabId);
                }

            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                projectDataSelectIcon.setImageResource(R.drawable.project_service_select_icon_down);
            }
        });
    }

    //服务全部下拉切换框
    private void projectServiceWidget() {
        // Binds the services section: its picker, the stair list and the list's three callbacks. A
        // segment click stores segNames before asking for deliverables, because
        // onGetDeliverableData titles its popup with that field.
        projectServiceAllPopRl = getActivity().findViewById(R.id.project_service_all_pop_rl);
        projectServicePopSelectTv = getActivity().findViewById(R.id.project_service_pop_select_tv);
        projectServiceSelectIcon = getActivity().findViewById(R.id.project_service_select_icon);

        projectServiceStairRv = getActivity().findViewById(R.id.project_service_stair_rv);
        serviceTabErrorIconLl = getActivity().findViewById(R.id.service_tab_error_icon_ll);

        projectServiceAllPopRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                projectServiceSelectIcon.setImageResource(R.drawable.project_service_select_icon_up);
                projectPopShow();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        projectServiceStairRv.setLayoutManager(new LinearLayoutManager(getContext()));
        projectServiceStairAdapter = new ProjectServiceStairAdapter(getActivity());
        projectServiceStairRv.setAdapter(projectServiceStairAdapter);

        projectServiceStairAdapter.setOnClickListenerId(new ProjectServiceStairAdapter.OnClickListenerId() {
            @Override
            public void OnNumberId(int segmentId, String segmentName) {
                segNames = segmentName;
                if (mServicePresenter != null) {
                    mServicePresenter.requestDeliverableData("" + segmentId);
                }
            }
        });

        projectServiceStairAdapter.setOnClickListenerProblems(new ProjectServiceStairAdapter.OnClickListenerProblems() {
            @Override
            public void OnClickProblems(String segmentId, String segmentName) {
                // Opens the dispatch list for one segment with source "服务"; with no project
                // summary loaded nothing opens.
                if (projectRoughly != null) {
                    Intent intent = new Intent(getContext(), ProblemsDispatchActivity.class);
                    intent.putExtra("forwardSource", "服务");
                    intent.putExtra("projectName", "" + projectRoughly.getProjectName());
                    intent.putExtra("segId", "" + segmentId);
                    intent.putExtra("segName", segmentName);
                    intent.putExtra("projectId", "" + projectRoughly.getProjectId());
                    intent.putExtra("serviceQuesCount", "" + projectRoughly.getQuestionTotalCount());
                    startActivity(intent);
                }
            }
        });

        projectServiceStairAdapter.setOnClickListenerRecode(new ProjectServiceStairAdapter.OnClickListenerRecode() {
            @Override
            public void OnRecorder(int accessTargetType, String beAccessTargetid) {
                requestRecord(accessTargetType, beAccessTargetid);
            }
        });
    }

    public void requestRecord(int accessTargetType, String beAccessTargetid) {
        // Sends an access record for the target type and id passed up from the stair adapter. It
        // calls mServicePresenter directly, so the presenter must already be registered.
        RequestRecordBean beanRecord = new RequestRecordBean();
        beanRecord.setAccessTargetType(accessTargetType);
        beanRecord.setBeAccessTargetid(beAccessTargetid);
        mServicePresenter.requestRecordData(beanRecord);
    }

    //全部下拉切换框弹出
    private void projectPopShow() {
        // Same popup as projectDataPopShow, but in mode 0 with the service categories. Each call
        // rebuilds the views and the shared adapter field.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.project_service_pop_layout, null, false);
        projectServiceTabSelectCard = inflate.findViewById(R.id.project_service_tab_select_card);
        projectServiceTabSelectRv = inflate.findViewById(R.id.project_service_tab_select_rv);
        projectServiceTabSelectRv.setLayoutManager(new LinearLayoutManager(mContext));
        homeServiceTabAdapter = new HomeServiceTabAdapter(mContext, 0);
        projectServiceTabSelectRv.setAdapter(homeServiceTabAdapter);
        homeServiceTabAdapter.updateList(serviceTabSelectBeanList, null);

        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(projectServiceAllPopRl);

        homeServiceTabAdapter.setOnItemClickListener(new HomeServiceTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String servicePartType, String servicePartName) {
                popupWindow.dismiss();
                projectServicePopSelectTv.setText(servicePartName);
                RequestServiceRankBean bean = new RequestServiceRankBean();
                // Code "0" is the "全部" entry added by onGetServiceTabData, and the request then
                // carries only the project id; any other code is added as the category filter. For
                // example, picking a category with code "A1" sends the project id plus A1.
                if (servicePartType.equals("0")) {
                    bean.setProjectId(projectId);
                } else {
                    bean.setProjectId(projectId);
                    bean.setCategoryCode(servicePartType);
                }
                mServicePresenter.requestServiceDownData(bean);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                projectServiceSelectIcon.setImageResource(R.drawable.project_service_select_icon_down);
            }
        });
    }

    private void projectNewsWidget() {
        // Binds the views of the news section only; their content and click handlers are set for
        // each reply in onNewsDataDispose.
        project_news_problem_name = getActivity().findViewById(R.id.project_news_problem_name);
        project_news_problem_name_img = getActivity().findViewById(R.id.project_news_problem_name_img);
        project_news_problem_msg = getActivity().findViewById(R.id.project_news_problem_msg);
        project_news_problem_rv = getActivity().findViewById(R.id.project_news_problem_rv);
        item_dispatch_card_info = getActivity().findViewById(R.id.item_dispatch_card_info);
        item_dispatch_card_title_tv = getActivity().findViewById(R.id.item_dispatch_card_title_tv);
        item_dispatch_card_follow_time_tv = getActivity().findViewById(R.id.item_dispatch_card_follow_time_tv);
        project_news_problem_title_right_circle = getActivity().findViewById(R.id.project_news_problem_title_right_circle);

        project_news_service_name = getActivity().findViewById(R.id.project_news_service_name);
        project_news_service_time = getActivity().findViewById(R.id.project_news_service_time);
        project_news_service_state = getActivity().findViewById(R.id.project_news_service_state);
        project_news_service_card_id = getActivity().findViewById(R.id.project_news_service_card_id);
        project_news_service_card_name = getActivity().findViewById(R.id.project_news_service_card_name);
        projectNewsProblemCard = getActivity().findViewById(R.id.project_news_problem_card);
        projectNwsServiceCard = getActivity().findViewById(R.id.project_news_service_card);

        project_news_service_ll_intent = getActivity().findViewById(R.id.project_news_service_ll_intent);
        project_news_service_deliverable_bt = getActivity().findViewById(R.id.project_news_service_deliverable_bt);
        project_news_service_work_bt = getActivity().findViewById(R.id.project_news_service_work_bt);
        project_news_problem_list_ll = getActivity().findViewById(R.id.project_news_problem_list_ll);
        project_news_problem_msg_ll = getActivity().findViewById(R.id.project_news_problem_msg_ll);


        project_news_service_deliverable_circle_red = getActivity().findViewById(R.id.project_news_service_deliverable_circle_red);
        project_news_service_deliverable_circle_red_tv = getActivity().findViewById(R.id.project_news_service_deliverable_circle_red_tv);
        project_news_service_deliverable_tv = getActivity().findViewById(R.id.project_news_service_deliverable_tv);
        project_news_service_work_circle_red = getActivity().findViewById(R.id.project_news_service_work_circle_red);
        project_news_service_work_circle_red_tv = getActivity().findViewById(R.id.project_news_service_work_circle_red_tv);
        project_news_service_work_tv = getActivity().findViewById(R.id.project_news_service_work_tv);

        project_service_work_bt_pop_rv = getActivity().findViewById(R.id.project_service_work_bt_pop_rv);
    }

    private void onNewsDataDispose(ProjectNewsBean dataInfo) {
        // NewsSegNames is kept for the later news deliverables popup. When a reply has neither
        // progress nor question info, both news tabs are hidden and a simulated click on the
        // service tab switches the page to services.
        if (dataInfo.getProgressInfo() != null) {
            NewsSegNames = dataInfo.getProgressInfo().getSegmentName();
        }
        if (dataInfo.getProgressInfo() == null && dataInfo.getQuestionInfo() == null) {
            tabHaveNew.setVisibility(View.GONE);
            tabNewsFix.setVisibility(View.GONE);
            tabHaveService.performClick();
        } else {
            tabHaveNew.setVisibility(View.VISIBLE);
            tabNewsFix.setVisibility(View.VISIBLE);
        }
        if (dataInfo.getQuestionInfo() != null) {
            projectNewsProblemCard.setVisibility(View.VISIBLE);

            // A notify flag of 1 or more shows the red dot on the question title; opening the
            // question list hides the dot again locally.
            if (dataInfo.getQuestionInfo().getQuestionNotifyFlag() >= 1) {
                project_news_problem_title_right_circle.setVisibility(View.VISIBLE);
            } else {
                project_news_problem_title_right_circle.setVisibility(View.GONE);
            }

            // Priority 1 shows the icon and prefixes the text with five tabs so the text starts
            // after the icon. Priority 2 hides the icon. Any other value leaves the icon as the
            // previous reply set it.
            int priority = dataInfo.getQuestionInfo().getPriority();
            if (priority == 1) {
                project_news_problem_name_img.setVisibility(View.VISIBLE);
            } else if (priority == 2) {
                project_news_problem_name_img.setVisibility(View.GONE);
            }

            if (priority == 1) {
                project_news_problem_name.setText("\t\t\t\t\t" + dataInfo.getQuestionInfo().getQuestionDesc());
            } else {
                project_news_problem_name.setText(dataInfo.getQuestionInfo().getQuestionDesc());
            }
            // Tags are built by category. Category 1 gets "问题" plus the type and source names when
            // they are non-empty, category 2 gets "调度" plus the type name, and any other category
            // gets no tags. For example, category 1 with type name "A" and an empty source gives
            // two tags.
            List<ProblemTagBean> listTagBeanAll = new ArrayList<>();
            String category = String.valueOf(dataInfo.getQuestionInfo().getCategory());
            if (category.equals("1")) {
                ProblemTagBean problemTagBeanInterval = new ProblemTagBean();
                problemTagBeanInterval.setTagName("问题");
                problemTagBeanInterval.setTagType("type");
                listTagBeanAll.add(problemTagBeanInterval);

                String questionTypeName = dataInfo.getQuestionInfo().getQuestionTypeName();
                String questionSourceName = dataInfo.getQuestionInfo().getQuestionSourceName();

                if (questionTypeName != null && !questionTypeName.equals("")) {
                    ProblemTagBean problemTagBean = new ProblemTagBean();
                    problemTagBean.setTagName(questionTypeName);
                    problemTagBean.setTagType("type");
                    listTagBeanAll.add(problemTagBean);
                }
                if (questionSourceName != null && !questionSourceName.equals("")) {
                    ProblemTagBean problemTagBean = new ProblemTagBean();
                    problemTagBean.setTagName(questionSourceName);
                    problemTagBean.setTagType("type");
                    listTagBeanAll.add(problemTagBean);
                }
            } else if (category.equals("2")) {
                ProblemTagBean problemTagBeanIntervalD = new ProblemTagBean();
                problemTagBeanIntervalD.setTagName("调度");
                problemTagBeanIntervalD.setTagType("type");
                listTagBeanAll.add(problemTagBeanIntervalD);

                String questionTypeName = dataInfo.getQuestionInfo().getQuestionTypeName();
                if (questionTypeName != null && !questionTypeName.equals("")) {
                    ProblemTagBean problemTagBean = new ProblemTagBean();
                    problemTagBean.setTagName(questionTypeName);
                    problemTagBean.setTagType("type");
                    listTagBeanAll.add(problemTagBean);
                }
            }
            project_news_problem_msg.setText(dataInfo.getQuestionInfo().getCreateUserName() +
                    "\t创建于\t" + dataInfo.getQuestionInfo().getCreateTimeDisplayName());
            project_news_problem_rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            tagListAdapter = new TagListAdapter(mContext, listTagBeanAll);
            project_news_problem_rv.setAdapter(tagListAdapter);

            // Touches on the horizontal tag list are handed to the message row's onTouchEvent, so
            // tapping a tag acts on the row that opens the question detail. The row's result also
            // decides whether the list consumes the touch.
            project_news_problem_rv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return project_news_problem_msg_ll.onTouchEvent(event);
                }
            });

            project_news_problem_list_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    project_news_problem_title_right_circle.setVisibility(View.GONE);
                    if (projectRoughly != null) {
                        Intent intent = new Intent(getContext(), ProblemsDispatchActivity.class);
                        intent.putExtra("forwardSource", "最新");
                        intent.putExtra("projectName", "" + projectRoughly.getProjectName());
                        intent.putExtra("projectId", "" + projectRoughly.getProjectId());
                        intent.putExtra("serviceQuesCount", "" + projectRoughly.getQuestionTotalCount());
                        startActivity(intent);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // Question id, service and status are copied into locals when the handler is bound, so
            // the detail click uses the reply this handler came from; a later reply binds a new
            // handler.
            String questionId = dataInfo.getQuestionInfo().getQuestionId();
            int questionService = dataInfo.getQuestionInfo().getQuestionService();
            int status = dataInfo.getQuestionInfo().getStatus();
            project_news_problem_msg_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), DispatchDetailActivity.class);
                    intent.putExtra("forwardSource", "最新");
                    intent.putExtra("questionId", questionId);
                    intent.putExtra("questionService", "" + questionService);
                    intent.putExtra("status", "" + status);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            ProjectNewsBean.QuestionInfoBean.QuestionFollowItemInfo questionFollowItemInfo = dataInfo.getQuestionInfo().getQuestionFollowItemInfo();

            if (questionFollowItemInfo != null) {
                item_dispatch_card_info.setVisibility(View.VISIBLE);
                item_dispatch_card_title_tv.setText(questionFollowItemInfo.getFollowDesc());
                // Without a display time, the follow-up shows the date part of createTime, meaning
                // the text before the first space: "2021-12-01 10:20:30" gives "2021-12-01".
                if (questionFollowItemInfo.getFollowCreateTimeDisplayName() == null) {
                    String time1 = questionFollowItemInfo.getCreateTime().split(" ")[0];
                    item_dispatch_card_follow_time_tv.setText(questionFollowItemInfo.getCreateUserName() + "\t" + "跟进于" + time1);
                } else {
                    item_dispatch_card_follow_time_tv.setText(questionFollowItemInfo.getCreateUserName() + "\t" + "跟进于" + questionFollowItemInfo.getFollowCreateTimeDisplayName());
                }
            } else {
                item_dispatch_card_info.setVisibility(View.GONE);
            }
        } else {
            projectNewsProblemCard.setVisibility(View.GONE);
        }

        // Progress card: the update timestamp is formatted by TimeUtils.stampToDate, the
        // deliverables button shows only when attachFlag > 0, and the task button only when taskId
        // > 0.
        if (dataInfo.getProgressInfo() != null) {
            projectNwsServiceCard.setVisibility(View.VISIBLE);
            project_news_service_name.setText(dataInfo.getProgressInfo().getCategoryName() + "");
            String nDate = TimeUtils.stampToDate(dataInfo.getProgressInfo().getUpdateTime() + "");
            project_news_service_time.setText(nDate);

            project_news_service_card_id.setText("" + dataInfo.getProgressInfo().getSegmentSeqNo());
            project_news_service_card_name.setText("" + dataInfo.getProgressInfo().getSegmentName());

            if (dataInfo.getProgressInfo().getSegmentStatus() == 2) {
                project_news_service_state.setText("已完成");
                project_news_service_state.setTextColor(Color.parseColor("#19BC9C"));
                project_news_service_state.setBackgroundResource(R.drawable.project_service_second_label_back_thin_green);
            } else if (dataInfo.getProgressInfo().getSegmentStatus() == 1) {
                project_news_service_state.setText("进行中");
                project_news_service_state.setTextColor(Color.parseColor("#FFFFFF"));
                project_news_service_state.setBackgroundResource(R.drawable.project_service_second_label_back_green);
            } else if (dataInfo.getProgressInfo().getSegmentStatus() == 0) {
                project_news_service_state.setVisibility(View.GONE);
            }

            project_news_service_state.setVisibility(View.GONE);//服务状态隐藏

            if (dataInfo.getProgressInfo().getAttachFlag() > 0) {
                project_news_service_deliverable_bt.setVisibility(View.VISIBLE);
            } else {
                project_news_service_deliverable_bt.setVisibility(View.GONE);
            }

            if (dataInfo.getProgressInfo().getTaskId() > 0) {
                project_news_service_work_bt.setVisibility(View.VISIBLE);
            } else {
                project_news_service_work_bt.setVisibility(View.GONE);
            }

            double attachNotify = dataInfo.getProgressInfo().getAttachNotifyFlag();
            if (new Double(attachNotify).intValue() > 0) {
                project_news_service_deliverable_circle_red.setVisibility(View.GONE);
                project_news_service_deliverable_circle_red_tv.setText("" + dataInfo.getProgressInfo().getAttachFlag());
            } else {
                project_news_service_deliverable_circle_red.setVisibility(View.GONE);
            }

            double taskNotify = dataInfo.getProgressInfo().getTaskNotifyFlag();
            if (new Double(taskNotify).intValue() > 0) {
                project_news_service_work_circle_red.setVisibility(View.GONE);
            } else {
                project_news_service_work_circle_red.setVisibility(View.GONE);
            }
            project_news_service_ll_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every category whose name occurs in the card's service name is requested
                    // through allServiceRequest. The picker label follows a match only when the
                    // list holds "全部" plus at least two categories, the same size at which
                    // onGetServiceTabData shows the picker. The services tab is then selected
                    // either way.
                    String service_name = project_news_service_name.getText().toString();
                    if (serviceTabSelectBeanList != null) {
                        for (int i = 0; i < serviceTabSelectBeanList.size(); i++) {
                            if (service_name.contains(serviceTabSelectBeanList.get(i).getCategoryName())) {

                                if (serviceTabSelectBeanList.size() >= 3) {
                                    projectServicePopSelectTv.setText(serviceTabSelectBeanList.get(i).getCategoryName());
                                }
                                RequestServiceRankBean bean = new RequestServiceRankBean();
                                bean.setProjectId(projectId);
                                bean.setCategoryCode(serviceTabSelectBeanList.get(i).getCategoryCode());
                                allServiceRequest(bean);
                            }
                        }
                    }
                    tabHaveService.performClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            project_news_service_deliverable_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (com.fensaro.jf.mobile.present.util.CommonUtil.isFastClick()) {
                        project_news_service_deliverable_circle_red.setVisibility(View.GONE);
                        // Asks for the segment's deliverables as one page of up to 999 items;
                        // onGetNewsDeliverableData opens the popup when the reply arrives.
                        if (dataInfo.getProgressInfo() != null) {
                            int segmentId = dataInfo.getProgressInfo().getSegmentId();
                            if (mServicePresenter != null) {
                                RequestDeliverableBean news = new RequestDeliverableBean();
                                news.setPageStart("1");
                                news.setPageSize("999");
                                news.setSegmentId("" + segmentId);
                                mServicePresenter.requestNewsDeliverableData(news);
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // The task list under the work button gets a fresh adapter for each reply. Its item
            // click opens a check-point window only when the progress item has at least one check
            // point.
            progressInfoBeanList.clear();
            progressInfoBeanList.add(dataInfo.getProgressInfo());
            project_service_work_bt_pop_rv.setLayoutManager(new LinearLayoutManager(mContext));
            homeWorkPopAdapter = new HomeWorkPopAdapter(mContext);
            project_service_work_bt_pop_rv.setAdapter(homeWorkPopAdapter);
            homeWorkPopAdapter.setOnClickListenerId(new HomeWorkPopAdapter.OnClickListenerId() {
                @Override
                public void OnNumberId() {
                    if (com.fensaro.jf.mobile.present.util.CommonUtil.isFastClick()) {
                        String segmentName = dataInfo.getProgressInfo().getCategoryName();
                        String taskName = dataInfo.getProgressInfo().getTaskName();
                        List<ProjectNewsBean.ProgressInfoBean.CheckPointsBean> checkPoints = dataInfo.getProgressInfo().getCheckPoints();
                        if (checkPoints != null && checkPoints.size() > 0) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_have_service, null);
                            ProjectNewsWindow projectNewsWindow = new ProjectNewsWindow(getActivity(),
                                    checkPoints, taskName, segmentName);
                            projectNewsWindow.showPopupWindow(view);
                        }
                    }
                }
            });
            homeWorkPopAdapter.setAdapterList(progressInfoBeanList);
            project_news_service_work_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click sends a task access record and flips the list under the button,
                    // tracked by isBoolean: the first click shows the list and the next one hides
                    // it.
                    project_news_service_work_circle_red.setVisibility(View.GONE);
                    RequestTaskBody bodyTask = new RequestTaskBody();
                    bodyTask.setTaskId(dataInfo.getProgressInfo().getTaskId());
                    if (mServicePresenter != null) {
                        mServicePresenter.requestTaskRecordData(bodyTask);
                    }

                    if (isBoolean == true) {
                        isBoolean = false;
                        project_service_work_bt_pop_rv.setVisibility(View.VISIBLE);
                    } else {
                        isBoolean = true;
                        project_service_work_bt_pop_rv.setVisibility(View.GONE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            projectNwsServiceCard.setVisibility(View.GONE);
        }

    }

    /**
     * EventBus subscriber on the main thread for any posted String. The payload is ignored; the
     * manager summary and news are requested again for the current projectId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNumber(String number) {
        Log.i("TAG", "getNumber: " + projectId);
        mServicePresenter.requsetProjectManage(projectId);
        allNewsRequest();
    }

    public static boolean isFastClick() {
        // Returns true when less than CLICK_TIME (500 ms) has passed since the last accepted call,
        // and only accepted calls update lastClickTime. With calls at 0, 300 and 600 ms, the first
        // is accepted, the second is reported as fast, and the third, 600 ms after the first, is
        // accepted.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    //显示dialog
    private void showTaskDialog(int year, int month, int day, String assignDate) {
        try {
            // The tapped day is stored even when the request is skipped as a fast repeat;
            // onGetProjectCalendarData later reads it to open the dialog. Any exception is printed
            // and swallowed.
            selectShowYear = year;
            selectShowMonth = month;
            selectShowDay = day;
            if (!isFastClick()) {
                RequestProjectCalendarDataBean requestBean = new RequestProjectCalendarDataBean(projectId, assignDate);
                mServicePresenter.requestCalendarData(requestBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setProjectIdData(String projectId) {
        // Only stores the id; unlike setProjectId it sends no request.
        this.projectId = projectId;
    }

    public void setProjectId(String projectId) {
        // Stores the id and, when it is non-empty and the presenter already exists, asks for the
        // first page of ten dynamic entries.
        this.projectId = projectId;
        if (!TextUtils.isEmpty(projectId)) {
            if (mServicePresenter != null)
                mServicePresenter.requestProjectDynamic(projectId, 10, 1);
        }
    }

    public void setProjectRoughly(ListBean projectRoughly) {
        this.projectRoughly = projectRoughly;
    }

    public void isInProjectActivity(boolean flag) {
        this.isInProjectActivity = flag;
    }

    private void initData() {
        // date uses unpadded parts, for example 2021-12-1, the same form onCalendarSelect builds,
        // so calendarDataAdapter receives one format. The requests go out before the news, service
        // and material widgets are bound, so the callbacks that touch those widgets rely on
        // replies being delivered after this method returns.
        date = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
        selectCurrentYear = mCalendarView.getCurYear();
        selectCurrentMonth = mCalendarView.getCurMonth();
        selectCurrentDay = mCalendarView.getCurDay();

        mCalendarView2.clearSingleSelect();
        mCalendarView.setTextColor(mContext.getResources().getColor(R.color.text_tips_color),
                mContext.getResources().getColor(R.color.text_tips_color),
                mContext.getResources().getColor(R.color.text_tips_color),
                mContext.getResources().getColor(R.color.text_tips_color),
                mContext.getResources().getColor(R.color.text_tips_color));
        mCalendarView2.setTextColor(mContext.getResources().getColor(R.color.text_tips_color),
                mContext.getResources().getColor(R.color.text_tips_color),
                mContext.getResources().getColor(R.color.text_tips_color),
                mContext.getResources().getColor(R.color.text_tips_color),
                mContext.getResources().getColor(R.color.text_tips_color));
        // The picker preset starts on today's month, and the title shows it as year + 年 + month +
        // 月.
        selectYear = selectCurrentYear;
        selectMonth = selectCurrentMonth;
        lCalendarTv.setText(selectCurrentYear + "年" + selectCurrentMonth + "月");
        initPresenterData();
        projectNewsWidget();//最新资讯
        projectServiceWidget();
        projectDataWidget();
    }

    public void GuidePageFinish() {
        // Once the guide_page/guidePage preference is true the study link is hidden. The link
        // passes the guideCount current at click time, set by onGetProjectManage, to
        // CourseActivity as a string.
        titleText.setText("全过程咨询伴行服务");
        booleanData = SharedPreferencesUtil.getBooleanData(getContext(),
                "guide_page", "guidePage");
        if (booleanData == true) {
            serviceStudyText.setVisibility(View.GONE);
        }
        serviceStudyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CourseActivity.class);
                intent.putExtra("guideCount", "" + guideCount);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void initPresenterData() {
        // Full load: progress, calendar, all folders with an empty folder id, manager summary, the
        // first ten dynamic entries, folder tabs, news and the unfiltered service list. Nothing is
        // sent while the presenter is still null.
        if (mServicePresenter != null) {
            mServicePresenter.requestProjectProgress(projectId);
            mServicePresenter.requestProjectCalendar(projectId);
            if (date != null) {
                calendarDataAdapter.setSelectData(date);
            }
            mServicePresenter.requestProjectFolderData(projectId, "");
            // A projectId of "-1" is sent to the manager request as an empty string, and projectId
            // must be non-null here for equals to be called.
            if (projectId.equals("-1")) {
                mServicePresenter.requsetProjectManage("");
            } else {
                mServicePresenter.requsetProjectManage(projectId);
            }
            mServicePresenter.requestProjectDynamic(projectId, 10, 1);
            mServicePresenter.requestDataTabData(projectId);
            allNewsRequest();
            RequestServiceRankBean bean = new RequestServiceRankBean();
            bean.setProjectId(projectId);
            allServiceRequest(bean);
        }
    }

    public void allNewsRequest() {
        // The news reply goes to onGetNewsData, which rebuilds the news section.
        RequestNewsBody requestNewsBody = new RequestNewsBody();
        requestNewsBody.setProject(projectId);
        mServicePresenter.requestNewsData(requestNewsBody);
    }

    public void allServiceRequest(RequestServiceRankBean dateBody) {
        // Each service list request also asks for the category tabs again. The rank bean carries
        // the project and an optional category filter.
        RequestNewsBody requestNewsBody = new RequestNewsBody();
        requestNewsBody.setProject(projectId);
        mServicePresenter.requestServiceTabData(requestNewsBody);//Tab
        mServicePresenter.requestServiceDownData(dateBody);
    }

    public void initPresenterDataRefresh() {
        // Pull-to-refresh version of initPresenterData. It skips the calendar and folder-tab
        // requests, and resets the services picker label to "全部" to match the unfiltered list it
        // asks for.
        if (mServicePresenter != null) {
            mServicePresenter.requestProjectProgress(projectId);
            mServicePresenter.requestProjectFolderData(projectId, "");
            if (projectId.equals("-1")) {
                mServicePresenter.requsetProjectManage("");
            } else {
                mServicePresenter.requsetProjectManage(projectId);
            }
            mServicePresenter.requestProjectDynamic(projectId, 10, 1);
            allNewsRequest();
            RequestServiceRankBean bean = new RequestServiceRankBean();
            bean.setProjectId(projectId);
            allServiceRequest(bean);

            projectServicePopSelectTv.setText("全部");
        }
    }

    /**
     * Section containers switched by toggleSelectedTab: news, services and materials; the schedule
     * section is scheduleLayout.
     */
    private View specifiedHaveNewsLl, specifiedHaveServiceLl, specifiedHaveDataLl;
    private LinearLayout tabNewsFix, tabServiceFix;//最新与服务的底部
    private LinearLayout tabHaveNew, tabHaveService;
    private TextView tvHaveNewTab, tvHaveServiceTab, tvNewsTabFix, tvServiceTabFix;
    private ImageView ivHaveNewTab, ivHaveServiceTab, ivNewsTabFix, ivServiceTabFix;

    /**
     * Scroll offset past which the pinned tab row replaces the inline one; it is computed again on
     * every layout of the scroll view.
     */
    private int scrollToFixTabH;

    /**
     * Inline tab row, hidden while its pinned copy viewTabFix is shown.
     */
    private View serviceTab;

    private void initAdapterAndEvents() {
        // Both copies of each tab, inline and pinned, go to onClick, which tells them apart by
        // view id.
        tabHaveNew.setOnClickListener(SpecifiedHaveServiceFragment.this);
        tabHaveService.setOnClickListener(SpecifiedHaveServiceFragment.this);
        tabNewsFix.setOnClickListener(SpecifiedHaveServiceFragment.this);//最新与服务的底部
        tabServiceFix.setOnClickListener(SpecifiedHaveServiceFragment.this);

        tabSchedule.setOnClickListener(SpecifiedHaveServiceFragment.this);
        tabMaterial.setOnClickListener(SpecifiedHaveServiceFragment.this);
        tabScheduleFix.setOnClickListener(SpecifiedHaveServiceFragment.this);
        tabMaterialFix.setOnClickListener(SpecifiedHaveServiceFragment.this);
        ll_stage_call_manager.setOnClickListener(SpecifiedHaveServiceFragment.this);
        tv_start_service.setOnClickListener(SpecifiedHaveServiceFragment.this);
        scrollView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // The threshold is the inline tab's bottom minus a fifth of its height: a bottom of
            // 800 and a height of 100 give 780.
            scrollToFixTabH = serviceTab.getBottom() - serviceTab.getHeight() / 5;
        });
        scrollView.setScrollViewListener((scrollViewX, x, y, oldX, oldY) -> {
            if (y > scrollToFixTabH) {
                //启动吸附效果
                serviceTab.setVisibility(View.GONE);
                viewTabFix.setVisibility(View.VISIBLE);
            } else {
                //停止吸附效果
                serviceTab.setVisibility(View.VISIBLE);
                viewTabFix.setVisibility(View.GONE);
            }
        });
        fragmentHaveAdsorptionView.setOnClick(new AdsorptionView.BtnClickInterface() {
            @Override
            public void onClick() {
                // The floating button opens the dialer with the project's bound mobile number
                // filled in; ACTION_DIAL needs no call permission. Nothing happens without a
                // summary or with an empty number.
                if (projectRoughly != null){
                    String mobile = projectRoughly.getBindMobile();
                    if (mobile != null && !mobile.equals("")){
                        String phoneNum = "tel:" + mobile;
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(phoneNum));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 根据日期和年月 重新刷新 表格
     */
    private void updateDateWhenChangeDate(int year, int month) {
        // The reply goes to onGetCalendarList, which rebuilds the schedule list and the calendar
        // marks for that month.
        mServicePresenter.requestCalendarList(projectId, year, month);
    }

    private void refreshCalendarData(int year, int month) {
        // Moves both calendars to a new month and requests that month's schedule. The main
        // calendar keeps the selected day number, or day 1 when nothing is selected. For example,
        // (2021, 12) sets the title to 2021年12月, requests December, and puts the second calendar
        // on 2022-01 with its selection cleared.
        selectCurrentYear = year;
        selectCurrentMonth = month;
        selectYear = year;
        selectMonth = month;
        try {
            String titleTextTxt = year + "年" + month + "月";
            lCalendarTv.setText(titleTextTxt);

            mCalendarView.scrollToCalendar(year, month, mCalendarView.getSelectedCalendar() == null
                    || mCalendarView.getSelectedCalendar().getDay() == 0 ? 1 : mCalendarView.getSelectedCalendar().getDay(), false);
            updateDateWhenChangeDate(selectYear, selectMonth);
            if (month == 12) {
                mCalendarView2.scrollToCalendar(year + 1, 1, 1, false, false);
            } else {
                mCalendarView2.scrollToCalendar(year, month + 1, 1, false, false);
            }
            mCalendarView2.clearSingleSelect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询日期
     */
    private void showSelectDateDialog() {
        // Year-month picker bounded from 2010 to five years after the preset year; the isAdded
        // check keeps this dialog instance from being shown twice.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.color_text_999999))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.color_text_222222))
                .setCyclic(false)
                .setSelectYear(selectYear)
                .setSelectMonth(selectMonth)
                .setMinYear(2010)
                .setMaxYear(selectYear + 5)
                .setCallback(mOnDateSetListener)
                .build();
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month");
        }
    }

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            // The picked time in milliseconds is formatted by TimeUtils.stampToDate and split; its
            // first two parts become the year and month passed to refreshCalendarData.
            String[] dateTime = StringUtils.splitStr(TimeUtils.stampToDate(millseconds));
            refreshCalendarData(Integer.parseInt(dateTime[0]), Integer.parseInt(dateTime[1]));
        }
    };

    private void showCalenderOrListView() {
        // Mode 0 shows the list and any other mode the calendar. The label and icon name the other
        // view, the one a click switches to.
        if (selectCalendarViewType == 0) {
            scheduleListLayout.setVisibility(View.VISIBLE);
            scheduleCalenderLayout.setVisibility(View.GONE);
            lCalendarType.setText("日历视图");
            calendarImg.setImageDrawable(getResources().getDrawable(R.mipmap.calendar));
        } else {
            scheduleListLayout.setVisibility(View.GONE);
            scheduleCalenderLayout.setVisibility(View.VISIBLE);
            lCalendarType.setText("列表视图");
            calendarImg.setImageDrawable(getResources().getDrawable(R.mipmap.list));
        }
    }

    @Override
    public void onClick(View view) {
        // The inline and pinned copies of each tab arrive here; the pinned ones pass true as the
        // last argument so toggleSelectedTab also scrolls. Every click, matched or not, is
        // reported to the tracking helper after the switch.
        switch (view.getId()) {
            case R.id.calendarImg:
            case R.id.lCalendarType:
                if (selectCalendarViewType == 0) {
                    selectCalendarViewType = 1;
                } else {
                    selectCalendarViewType = 0;
                }
                showCalenderOrListView();
                break;
            case R.id.lCalendarImg:
            case R.id.lCalendarTv:
                showSelectDateDialog();
                break;
            case R.id.title_back:
                getActivity().finish();
                break;
            case R.id.progressView:
                // Opens the risk screen. projectRoughly must be set by now, since its name and
                // mobile are read directly.
                Intent intent = new Intent(getActivity(), SourceRiskActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                bundle.putString("projectName", projectRoughly.getProjectName());
                bundle.putString("serviceId", serviceId);
                bundle.putString("mobile", projectRoughly.getBindMobile());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_start_service:
                // Logged-in users get the consult web page; others are sent to login.
                if (UserController.isLogin()) {
                    jumpToWebActivity("https://mobile.consult.example/consultService.html");
                } else {
                    readyGo(LoginActivity.class);
                }
                break;
            // 最新
            case R.id.tab_have_new:
                //最新服务接口
                allNewsRequest();
                // The news tab requests news again on each selection before showing the section.
                toggleSelectedTab(true, false, false, false, false);
                break;
            case R.id.tab_news_fix:
                allNewsRequest();
                toggleSelectedTab(true, false, false, false, true);
                break;
            //服务
            case R.id.tab_have_service:
                toggleSelectedTab(false, true, false, false, false);
                break;
            case R.id.tab_service_fix:
                toggleSelectedTab(false, true, false, false, true);
                break;
            // 日程
            case R.id.tab_schedule:
                toggleSelectedTab(false, false, true, false, false);
                break;
            case R.id.tab_schedule_fix:
                toggleSelectedTab(false, false, true, false, true);
                break;
            // 资料
            case R.id.tab_material:
                toggleSelectedTab(false, false, false, true, false);
                break;
            case R.id.tab_material_fix:
                toggleSelectedTab(false, false, false, true, true);
                break;
            case R.id.closeImg:
                // Closing the banner hides it and stores "no_focus", so the check in initViews
                // keeps it hidden on later inits.
                forceLayout.setVisibility(View.GONE);
                SharedPreferencesUtil.saveData(getActivity(), "", "focus", "no_focus");
                break;
            case R.id.forceLayout:
                toWX();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void toWX() {
        //判断是否安装微信客户端
        if (!ConfigConstants.wx_api.isWXAppInstalled()) {
            // Without the client installed, the user only gets a toast and the banner stays.
            ToastUtils.toast(getActivity(), "请先安装微信");
            return;
        }
        //跳小程序
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        ConfigConstants.wx_api.sendReq(req);
        // The banner is hidden and "no_focus" stored right after the launch request is sent,
        // without waiting for its result.
        forceLayout.setVisibility(View.GONE);
        SharedPreferencesUtil.saveData(getActivity(), "", "focus", "no_focus");
    }

    private void showDialog() {
        // Confirm-close dialog: both buttons hide the banner and store "no_focus"; the positive
        // one first tries toWX.
        dialog = new CommonDialog(getActivity());
        dialog.setMessage("如您未关注“项目助手”服务号,可能会错过项目相关信息!").setTitle("确认关闭").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                toWX();
                dialog.dismiss();
                forceLayout.setVisibility(View.GONE);
                SharedPreferencesUtil.saveData(getActivity(), "", "focus", "no_focus");
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
                forceLayout.setVisibility(View.GONE);
                SharedPreferencesUtil.saveData(getActivity(), "", "focus", "no_focus");
            }
        }).show();
    }

    private void toggleSelectedTab(boolean scheduleNews, boolean service, boolean schedule, boolean material, boolean fix) {
        //最新
        specifiedHaveNewsLl.setVisibility(scheduleNews ? View.VISIBLE : View.GONE);
        // Each caller passes true for exactly one of the four section flags. The matching section
        // is shown, both of its tab labels turn the main colour at 18 sp, and its indicator shows;
        // the other tabs get 16 sp, the plain colour and no indicator.
        tvHaveNewTab.setTextColor(mContext.getResources().getColor(scheduleNews ? R.color.color_main : R.color.color_text_333333));
        tvNewsTabFix.setTextColor(mContext.getResources().getColor(scheduleNews ? R.color.color_main : R.color.color_text_333333));
        tvHaveNewTab.setTextSize(scheduleNews ? 18 : 16);
        tvNewsTabFix.setTextSize(scheduleNews ? 18 : 16);
        ivHaveNewTab.setVisibility(scheduleNews ? View.VISIBLE : View.GONE);
        ivNewsTabFix.setVisibility(scheduleNews ? View.VISIBLE : View.GONE);

        specifiedHaveServiceLl.setVisibility(service ? View.VISIBLE : View.GONE);
        tvHaveServiceTab.setTextColor(mContext.getResources().getColor(service ? R.color.color_main : R.color.color_text_333333));
        tvServiceTabFix.setTextColor(mContext.getResources().getColor(service ? R.color.color_main : R.color.color_text_333333));
        tvHaveServiceTab.setTextSize(service ? 18 : 16);
        tvServiceTabFix.setTextSize(service ? 18 : 16);
        ivHaveServiceTab.setVisibility(service ? View.VISIBLE : View.GONE);
        ivServiceTabFix.setVisibility(service ? View.VISIBLE : View.GONE);

        scheduleLayout.setVisibility(schedule ? View.VISIBLE : View.GONE);
        // Applies the list or calendar mode again, so the schedule section opens in the mode last
        // chosen.
        showCalenderOrListView();
        tabScheduleTv.setTextColor(mContext.getResources().getColor(schedule ? R.color.color_main : R.color.color_text_333333));
        tabScheduleFixTv.setTextColor(mContext.getResources().getColor(schedule ? R.color.color_main : R.color.color_text_333333));
        tabScheduleTv.setTextSize(schedule ? 18 : 16);
        tabScheduleFixTv.setTextSize(schedule ? 18 : 16);
        tabScheduleIv.setVisibility(schedule ? View.VISIBLE : View.GONE);
        tabScheduleFixIv.setVisibility(schedule ? View.VISIBLE : View.GONE);

        specifiedHaveDataLl.setVisibility(material ? View.VISIBLE : View.GONE);
        tabMaterialTv.setTextColor(mContext.getResources().getColor(material ? R.color.color_main : R.color.color_text_333333));
        tabMaterialFixTv.setTextColor(mContext.getResources().getColor(material ? R.color.color_main : R.color.color_text_333333));
        tabMaterialTv.setTextSize(material ? 18 : 16);
        tabMaterialFixTv.setTextSize(material ? 18 : 16);
        tabMaterialIv.setVisibility(material ? View.VISIBLE : View.GONE);
        tabMaterialFixIv.setVisibility(material ? View.VISIBLE : View.GONE);

        // A pinned tab click scrolls one pixel past the threshold, so the scroll listener keeps
        // the pinned row shown instead of switching back to the inline one.
        if (fix) {
            scrollView.scrollTo(0, scrollToFixTabH + 1);
            scrollView.getScaleY();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_have_service;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // The presenter is created here with this fragment as its view and kept in
        // mServicePresenter for all requests.
        mServicePresenter = new ServicePresenter2(mContext, this);
        return mServicePresenter;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // 页面的EventBus通知
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOGIN_OUT_SUCCESS || eventCenter.getEventCode() == Constants.EVENT_BUS_GET_USERINFO_SUCCESS) {
            // After logout or a user info update, both calendars return to the current month and
            // initData runs again. This re-seeds the dates, sends every request again and binds
            // the news, service and material widgets anew.
            mCalendarView.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), 1, false, true);
            if (mCalendarView.getCurMonth() == 12) {
                mCalendarView2.scrollToCalendar(mCalendarView.getCurYear() + 1, 1, 1, false, false);
            } else {
                mCalendarView2.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth() + 1, 1, false, false);
            }
            initData();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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

    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        // The URL is passed as the web_load_url extra.
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    public void getPermission() {
        // Opens the viewer at once when READ_EXTERNAL_STORAGE is granted. Otherwise, on API 23
        // and up, it asks with request code 300, which
        // onRequestPermissionsResult handles.
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MANAGE_EXTERNAL_STORAGE"}, 300);
                return;
            }
        } else {
            gotoTxtViewActivity();
        }
    }

    private void gotoTxtViewActivity() {
        // Uses the txtUrl and txtName last stored by a deliverable popup click.
        Intent intent = new Intent(mContext, ViewTextFileActivity.class);
        intent.putExtra("txtUrl", txtUrl);
        intent.putExtra("fileName", txtName);
        mContext.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 300 from getPermission is handled. Only the first result, the read
        // permission, decides whether the viewer opens.
        switch (requestCode) {
            case 300:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoTxtViewActivity();
                } else {
                    Toast.makeText(mContext, "未开启存储权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetProjectProcessList(List<ProjectProgressBean> bean) {
        // Every item becomes a type 2 row, and with an empty projectId a blank type 1 row is put
        // in front. A null or empty reply leaves the adapter with its old rows.
        easylayout_projects.refreshComplete();
        if (progressAdapter != null) {
            if (bean != null && bean.size() > 0) {
                for (ProjectProgressBean dataBean : bean) {
                    dataBean.setType(2);
                }
                if (TextUtils.isEmpty(projectId)) { //为空时在顶部插入一项
                    ProjectProgressBean dataBean = new ProjectProgressBean();
                    dataBean.setType(1);
                    bean.add(0, dataBean);
                }

                // Services with status 0 are removed in place: the list is cleared and the others
                // are put back. For example, statuses [1, 0, 2] leave [1, 2]; an all-zero list
                // ends up empty.
                for (int i = 0; i < bean.size(); i++) {
                    if (bean.get(i).getServiceList() != null) {
                        List<ProjectProgressBean.ServiceListBean> serviceListBeans = new ArrayList<>();
                        for (int j = 0; j < bean.get(i).getServiceList().size(); j++) {
                            if (bean.get(i).getServiceList().get(j).getStatus() != 0) {
                                serviceListBeans.add(bean.get(i).getServiceList().get(j));
                            }
                        }
                        bean.get(i).getServiceList().clear();
                        if (serviceListBeans.size() > 0) {
                            bean.get(i).getServiceList().addAll(serviceListBeans);
                        }

                    }
                }

                progressAdapter.updateList(bean);
            }
        }
    }

    @Override
    public void onGetProjectCalendar(ProjectCalendarBean bean) {
        easylayout_projects.refreshComplete();
        // Bubble sort of the tasks by start date. The first ten characters with dashes removed
        // give a yyyyMMdd number, so "2021-03-05 08:00" compares as 20210305. A swap is a remove
        // followed by an insert one place later, and tasks on the same day keep their order.
        for (int i = 0; i < bean.getTaskList().size(); i++) {
            for (int j = 0; j < bean.getTaskList().size() - i - 1; j++) {
                if (
                        Integer.parseInt(bean.getTaskList().get(j).getTaskStartTime().substring(0, 10).replaceAll("-", ""))
                                > Integer.parseInt(bean.getTaskList().get(j + 1).getTaskStartTime().substring(0, 10).replaceAll("-", ""))
                ) {
                    ProjectCalendarBean temp = bean.getTaskList().get(j);
                    bean.getTaskList().remove(j);
                    bean.getTaskList().add(j + 1, temp);
                }
            }
        }

        // The sorted list is kept for setCalendarData. When setCalendarUI leaves the calendar
        // where it is, the current month's schedule is requested here; otherwise
        // refreshCalendarData has already requested the month it jumped to.
        mSortedProjectCalendarBean = bean;
        boolean taskEffectiveToday = setCalendarUI(bean);
        if (taskEffectiveToday) {
            mServicePresenter.requestCalendarList(projectId, mCalendarView.getCurYear(), mCalendarView.getCurMonth());
        }
    }

    /**
     * Returns true, leaving the calendar where it is, when there are no tasks or as soon as any
     * task's start-to-end range contains the current time. Otherwise it finds the task start and
     * the task end closest to today in
     * absolute days. It jumps the calendar to whichever is nearer and returns false. On a tie the
     * start date wins.
     */
    private boolean setCalendarUI(ProjectCalendarBean bean) {
        if (bean.getTaskList().isEmpty()) {
            return true;
        }

        for (ProjectCalendarBean projectCalendarBean : bean.getTaskList()) {
            if (TimeUtils.isEffectiveDate(TimeUtils.getCurrentTime(),
                    TimeUtils.stringToDate(projectCalendarBean.getTaskStartTime()),
                    TimeUtils.stringToDate(projectCalendarBean.getTaskEndTime()))) {
                return true;
            }
        }
        // A zero minimum counts as unset and is taken over by the next task, and later tasks
        // replace a minimum only when strictly closer. Example: today 2021-12-10, task A 12-20 to
        // 12-30, task B 11-01 to 11-25. The nearest end is B's 11-25 at 15 days and the nearest
        // start is A's 12-20 at 10 days, so the calendar goes to 2021-12-20.
        int startDiff = 0;
        Date closeStartDate = null, closeEndDate = null;
        int endDiff = 0;
        for (ProjectCalendarBean projectCalendarBean : bean.getTaskList()) {


            int curEndDiff = Math.abs(TimeUtils.dateDiff(projectCalendarBean.getTaskEndTime(),
                    TimeUtils.getCurrentDate()));
            if (endDiff == 0) {
                endDiff = curEndDiff;
                closeEndDate = TimeUtils.stringToDate(projectCalendarBean.getTaskEndTime());
            }
            if (endDiff > curEndDiff) {
                endDiff = curEndDiff;
                closeEndDate = TimeUtils.stringToDate(projectCalendarBean.getTaskEndTime());
            }
            int currentStartDiff = Math.abs(TimeUtils.dateDiff(TimeUtils.getCurrentDate(),
                    projectCalendarBean.getTaskStartTime()));
            if (startDiff == 0) {
                startDiff = currentStartDiff;
                closeStartDate = TimeUtils.stringToDate(projectCalendarBean.getTaskStartTime());
            }
            if (startDiff > currentStartDiff) {
                startDiff = currentStartDiff;
                closeStartDate = TimeUtils.stringToDate(projectCalendarBean.getTaskStartTime());
            }
        }
        java.util.Calendar date = java.util.Calendar.getInstance();
        int year, mounth, day;
        // refreshCalendarData moves both views and requests that month; scrollToCalendar then
        // selects the exact day.
        if (endDiff >= startDiff) {
            date.setTime(closeStartDate);
            year = date.get(java.util.Calendar.YEAR);
            mounth = date.get(java.util.Calendar.MONTH) + 1;
            day = date.get(java.util.Calendar.DAY_OF_MONTH);
            refreshCalendarData(year, mounth);
            mCalendarView.scrollToCalendar(year, mounth, day);

        } else {
            date.setTime(closeEndDate);
            year = date.get(java.util.Calendar.YEAR);
            mounth = date.get(java.util.Calendar.MONTH) + 1;
            day = date.get(java.util.Calendar.DAY_OF_MONTH);

            refreshCalendarData(year, mounth);
            mCalendarView.scrollToCalendar(year, mounth, day);

        }
        return false;
    }

    @Override
    public void hiddenLoading() {
        // Only stops the refresh header.
        easylayout_projects.refreshComplete();
    }

    @Override
    public void onGetProjectCalendarData(List<ProjectCalendarDataBean> projectCalendarDataBeanList) {
        easylayout_projects.refreshComplete();
        // The dialog opens only for a non-empty reply, and it uses the day stored by
        // showTaskDialog rather than a day from the reply.
        if (projectCalendarDataBeanList != null && projectCalendarDataBeanList.size() > 0) {
            TaskListDialogUtils.getTaskListDialogUtils().TaskListDialogUtils(getContext(), projectCalendarDataBeanList, selectShowYear, selectShowMonth, selectShowDay);
        }
    }

    @Override
    public void onGetProjectData(List<ProjectDataFolderBean> dataBeanList) {
        easylayout_projects.refreshComplete();
        // Only folders with at least one segment are listed, and the current picker label goes to
        // the adapter with them. With none, the list and both materials tabs are hidden and the
        // placeholder image is shown. dataBeanList must be non-null.
        List<ProjectDataFolderBean> segDataBeanList = new ArrayList<>();
        for (int i = 0; i < dataBeanList.size(); i++) {
            if (dataBeanList.get(i).getSegmentList() != null && dataBeanList.get(i).getSegmentList().size() != 0) {
                segDataBeanList.add(dataBeanList.get(i));
            }
        }
        for (int i = 0; i < dataBeanList.size(); i++) {
            Log.i("TAG", "onGetProjectData: " + dataBeanList.get(i).getServiceName());
        }
        String tabMaterialPop = projectDataPopSelectTv.getText().toString();
        projectDataAdapter.updateData(segDataBeanList, tabMaterialPop);
        if (segDataBeanList.size() >= 1) {
            rvProjectData.setVisibility(View.VISIBLE);
            projectDataAllPopImg.setVisibility(View.GONE);
            tabMaterial.setVisibility(View.VISIBLE);
            tabMaterialFix.setVisibility(View.VISIBLE);
        } else {
            rvProjectData.setVisibility(View.GONE);
            projectDataAllPopImg.setVisibility(View.VISIBLE);
            tabMaterial.setVisibility(View.GONE);
            tabMaterialFix.setVisibility(View.GONE);
        }
    }

    private double getMathABS(double temp) {
        // Negative values go through StringUtils.mathToABS; zero and positive values are returned
        // as they are.
        if (temp < 0) {
            temp = StringUtils.mathToABS(temp);//小于0，转绝对值
        }
        return temp;
    }

    @Override
    public void onGetProjectManage(ListBean listBean) {
        easylayout_projects.refreshComplete();
        if (listBean != null) {
            // A sample project with no service list always shows the issue counter. Otherwise the
            // counter shows when a service name of the new response contains "智慧监理". A response
            // with no service list also shows the counter.
            if (listBean.getServiceList() == null && listBean.getProjectName().contains("示例项目")) {
                linerServiceIssue.setVisibility(View.VISIBLE);
                tvServiceIssue.setText(listBean.getQuestionCompletedCount() + "/" + listBean.getQuestionTotalCount());
            } else {
                if (listBean.getServiceList() != null) {
                    for (ListBean.ServiceListBean serviceListBean : listBean.getServiceList()) {
                        if (serviceListBean.getServiceName().contains("智慧监理")) {
                            linerServiceIssue.setVisibility(View.VISIBLE);
                            tvServiceIssue.setText(listBean.getQuestionCompletedCount() + "/" + listBean.getQuestionTotalCount());
                            break;
                        } else {
                            linerServiceIssue.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (listBean != null) {
                        if (listBean.getServiceList() != null) { //提示跳智慧监理服务 判断
                            for (ListBean.ServiceListBean serviceListBean : listBean.getServiceList()) {
                                if (serviceListBean.getServiceName().contains("智慧监理")) {
                                    linerServiceIssue.setVisibility(View.VISIBLE);
                                    tvServiceIssue.setText(listBean.getQuestionCompletedCount() + "/" + listBean.getQuestionTotalCount());
                                    break;
                                } else {
                                    linerServiceIssue.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            linerServiceIssue.setVisibility(View.VISIBLE);
                            tvServiceIssue.setText(listBean.getQuestionCompletedCount() + "/" + listBean.getQuestionTotalCount());
                        }

                    }
                }
            }
        }


        // projectRoughly is replaced before the code below reads it, so the risk and count blocks
        // use this reply, and getGuideData reads it too. A null reply clears projectRoughly and
        // returns after the guide check.
        setProjectRoughly(listBean);
        getGuideData();
        if (listBean != null) {
            if (listBean.getRiskLevel() != null) {
                // Risk level -1 or 0 hides the risk view and the badge, and the accompanying-days
                // row shows only for a non-zero day count. serviceId is copied only when a risk
                // level is present, and reading it needs a non-null project progress.
                if (listBean.getRiskLevel().getRiskLevel() == -1 || listBean.getRiskLevel().getRiskLevel() == 0) {
                    progressView.setVisibility(View.GONE);
                    hasBNum.setVisibility(View.GONE);
                    if (projectRoughly.getAccompanyingDays() == 0) { //伴行天数为0时不显示
                        tv_accompanying_layout.setVisibility(View.GONE);
                    } else {
                        tv_accompanying_layout.setVisibility(View.VISIBLE);
                        tv_accompanying_days2.setText("" + projectRoughly.getAccompanyingDays());
                    }
                }
                this.serviceId = "" + listBean.getProjectProgress().getServiceId();
                if (listBean.getRiskLevel().getRiskLevel() == 1 ||
                        listBean.getRiskLevel().getRiskLevel() == 2 ||
                        listBean.getRiskLevel().getRiskLevel() == 3 ||
                        listBean.getRiskLevel().getRiskLevel() == 4) {
                    progressView.setVisibility(View.VISIBLE);
                    hasBNum.setVisibility(View.VISIBLE);
                    tv_accompanying_layout.setVisibility(View.VISIBLE);
                    if (projectRoughly.getAccompanyingDays() == 0) {
                        hasBNum.setVisibility(View.GONE);
                    } else {
                        hasBNum.setVisibility(View.GONE);
                        tv_accompanying_layout.setVisibility(View.VISIBLE);
                        tv_accompanying_days2.setText("" + projectRoughly.getAccompanyingDays());
                    }
                    if (listBean.getRiskLevel().getRiskLevel() == 1) { //1绿色2黄色3橙色其余红色
                        progressView.setBackground(getResources().getDrawable(R.mipmap.progress_green));
                    } else if (listBean.getRiskLevel().getRiskLevel() == 2) {
                        progressView.setBackground(getResources().getDrawable(R.mipmap.progress_yellow));
                    } else if (listBean.getRiskLevel().getRiskLevel() == 3) {
                        progressView.setBackground(getResources().getDrawable(R.mipmap.progress_orange));
                    } else {
                        progressView.setBackground(getResources().getDrawable(R.mipmap.progress_red));
                    }
                    progressView.setVisibility(View.GONE);
                } else {
                    progressView.setVisibility(View.GONE);
                    hasBNum.setVisibility(View.GONE);
                    if (projectRoughly.getAccompanyingDays() == 0) { //伴行天数为0时不显示
                        tv_accompanying_layout.setVisibility(View.GONE);
                    } else {
                        tv_accompanying_layout.setVisibility(View.VISIBLE);
                        tv_accompanying_days2.setText("" + projectRoughly.getAccompanyingDays());
                    }
                }
            }
            if (listBean.getProjectProgress() != null) {
                double projectProgress = listBean.getProjectProgress().getProgress();
                guideCount = StringUtils.setCale(projectProgress, 0).intValue();
            }
        } else {
            return;
        }
        // Same count rules as in initViews, now applied to the fresh reply.
        if (projectRoughly.getHasLYService() == 1 || projectRoughly.getHasSpecialService() == 1) {
            tv_material_commit.setText("" + projectRoughly.getCompletedTaskCount());
            tv_material_plan_total.setText("" + projectRoughly.getTaskTotalCount());
        } else {
            tv_material_commit.setText("" + 0);
            tv_material_plan_total.setText("" + 0);
        }
        tv_shuold_task_num.setText("" + projectRoughly.getPendingTaskCount());
        tv_service_num.setText("" + projectRoughly.getServiceCompletedCount() + "/" + projectRoughly.getServiceCount());
        // Applied only when projectId is non-null. The label check calls isEmpty on the manager
        // label list, so that list must be non-null.
        if (projectId != null) {
            tv_project_name.setText(projectRoughly.getProjectName());
            TextUtils.isEmpty(projectRoughly.getManagerImage());
            // The first manager label is loaded as an image into the tag view; an empty label list
            // leaves the tag view as it is.
            if (!projectRoughly.getManagerLabel().isEmpty() && !TextUtils.isEmpty(projectRoughly.getManagerLabel().get(0))) {
                Glide.with(mContext).load(projectRoughly.getManagerLabel().get(0)).into(tv_manager_tag);
            }
        }
    }

    //引导页，箭头显示
    public void getGuideData() {
        // Does nothing once the guidePage preference is true. Otherwise the guide is shown with
        // true when the project has a non-zero progress value, and with false when progress is
        // zero or absent; with no summary no guide is shown.
        boolean booleanData = SharedPreferencesUtil.getBooleanData(getContext(),
                "guide_page", "guidePage");
        if (projectRoughly != null && projectRoughly.getProjectProgress() == null) {//项目进度条没数据
            if (booleanData == false) {
                GuideDialogUtils.getGuideDialogUtils().showD(false);
            }
        } else if (projectRoughly != null) {
            if (projectRoughly.getProjectProgress().getProgress() != 0 &&
                    projectRoughly.getProjectProgress().getProgress() != 0) {
                if (booleanData == false) {
                    Log.i("TAG", "getGuideData: ");
                    GuideDialogUtils.getGuideDialogUtils().showD(true);
                }
            } else {
                if (booleanData == false) {
                    GuideDialogUtils.getGuideDialogUtils().showD(false);
                }
            }
        }
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Only taps count. A tap in the month the main calendar shows clears the second calendar's
        // selection, and a tap in any other month clears the main one, so only one day stays
        // selected across both views. With 2021-12 shown, tapping 2022-01-05 clears the main view
        // and passes "2022-1-5" to the adapter and the task dialog.
        if (isClick) {
            String time1 = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
            Log.d("TAG", "onCalendarSelect: date=" + time1);
            if (calendar.getYear() == selectCurrentYear && calendar.getMonth() == selectCurrentMonth) {
                mCalendarView2.clearSingleSelect();
            } else {
                mCalendarView.clearSingleSelect();
            }
            calendarDataAdapter.setSelectData(time1);
            showTaskDialog(calendar.getYear(), calendar.getMonth(), calendar.getDay(), time1);
        }
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onGetCalendarList(List<CalendarListBean> calendarListBeanList) {//日历视图列表
        // The mark map is cleared before it is rebuilt, so marks from the month shown before do
        // not remain.
        easylayout_projects.refreshComplete();
        scheduleListAdapter.setListData(calendarListBeanList);
        calendarSchemeMap1.clear();
        splitDateByMonth(calendarListBeanList);
    }

    @Override
    public void onGetProjectDynamic(ProjectDynamicBean projectDynamicBean) {
        // Only stops the refresh header; the dynamic entries are not shown by this fragment.
        easylayout_projects.refreshComplete();
    }

    @Override
    public void onGetNewsData(ProjectNewsBean dataInfo) {//最新消息
        onNewsDataDispose(dataInfo);
    }

    @Override
    public void onGetDeliverableData(List<DeliverableBean> bean) {
        onDeliverable(bean);
    }

    @Override
    public void onGetDataRecordData() {

    }

    private void onDeliverable(List<DeliverableBean> bean) {
        // Shows the service segment's deliverables, titled with segNames. A file tap stores its
        // url and name, starts the permission flow that leads to the text viewer, and then closes
        // the popup.
        View view = getLayoutInflater().inflate(R.layout.fragment_have_service, null);
        DeliverablePopupWindow popupWindow = new DeliverablePopupWindow(getActivity(), bean, null, segNames);
        popupWindow.showPopupWindow(view);
        popupWindow.setOnTxtClickListener(new DeliverablePopupWindow.OnTxtClickListener() {
            @Override
            public void onTxtClick(String url, String name) {
                txtUrl = url;
                txtName = name;
                getPermission();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onGetTaskDataRecordData() {

    }

    @Override
    public void onGetNewsDeliverableData(NewsDeliverableBean bean) {
        // Same popup fed with the news list instead and titled with NewsSegNames; bean must be
        // non-null, since getList is called on it.
        List<NewsDeliverableBean.ListBean> listBean = bean.getList();
        View view = getLayoutInflater().inflate(R.layout.fragment_have_service, null);
        DeliverablePopupWindow popupWindow = new DeliverablePopupWindow(getActivity(), null, listBean, NewsSegNames);
        popupWindow.showPopupWindow(view);
        popupWindow.setOnTxtClickListener(new DeliverablePopupWindow.OnTxtClickListener() {
            @Override
            public void onTxtClick(String url, String name) {
                txtUrl = url;
                txtName = name;
                getPermission();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onGetServiceTabData(List<ServiceTabSelectBean> bean) {
        // The picker is hidden when the list has at most two entries, that is "全部" plus one
        // category: [全部, A] hides it and [全部, A, B] shows it. bean must be non-null for addAll.
        serviceTabSelectBeanList.clear();
        ServiceTabSelectBean serviceTabSelectBean = new ServiceTabSelectBean();
        serviceTabSelectBean.setCategoryCode("0");
        serviceTabSelectBean.setCategoryName("全部");

        serviceTabSelectBeanList.add(0, serviceTabSelectBean);
        serviceTabSelectBeanList.addAll(bean);
        if (serviceTabSelectBeanList.size() <= 2) {
            projectServiceAllPopRl.setVisibility(View.GONE);
        } else {
            projectServiceAllPopRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copy of the last non-null service list reply.
     */
    private List<ProjectServiceListBean> checkPointsBeans = new ArrayList<>();

    @Override
    public void onGetServiceDownData(List<ProjectServiceListBean> bean) {
        // A non-null reply replaces checkPointsBeans; a null one leaves the list unchanged and is
        // still handed to the adapter with the picker label.
        if (bean != null) {
            if (checkPointsBeans.size() > 0) {
                checkPointsBeans.clear();
            }
            checkPointsBeans.addAll(bean);
        }
        String name = projectServicePopSelectTv.getText().toString();
        projectServiceStairAdapter.updateList(bean, name);
    }

    @Override
    public void onGetDataTabData(List<DataTabSelectBean> bean) {
        // The reply is copied first and "全部" with service id 0 is put at index 0, so the materials
        // popup lists it first.
        dataTabSelectBeans.clear();
        dataTabSelectBeans.addAll(bean);
        DataTabSelectBean dataTabSelectBean = new DataTabSelectBean();
        dataTabSelectBean.setServiceId(0);
        dataTabSelectBean.setServiceName("全部");

        dataTabSelectBeans.add(0, dataTabSelectBean);
    }

    /**
     * Day marks keyed by the toString of the library's Calendar. The map is cleared on every month
     * list reply and shared by both calendar views.
     */
    private Map<String, Calendar> calendarSchemeMap1 = new HashMap<String, Calendar>();

    /**
     * Splits the month-list response at the first entry whose year-month differs from the first
     * entry's, then lays out each part separately. This is needed because week indexes in
     * setCalendarData are counted within one month. Only one split is made, so the list is
     * expected to hold at most two consecutive months in date order. taskDate must start with
     * "yyyy-MM": characters 0-4 are the year and 5-7 the month. An empty list only clears the
     * marks.
     */
    private void splitDateByMonth(List<CalendarListBean> beanList) {
        Log.i("TAG", "splitDateByMonth: " + beanList.toString());
        if (beanList.isEmpty()) {
            setCalendarData(beanList);
            return;
        }
        // For example, dates 2021-11-29, 2021-11-30 and 2021-12-01 split at index 2 into a
        // November part of two entries and a December part of one. Both parts are subList views of
        // the reply, not copies.
        int nYear = Integer.parseInt(beanList.get(0).getTaskDate().substring(0, 4));
        int nMonth = Integer.parseInt(beanList.get(0).getTaskDate().substring(5, 7));
        for (int i = 0; i < beanList.size(); i++) {
            int nYear1 = Integer.parseInt(beanList.get(i).getTaskDate().substring(0, 4));
            int nMonth1 = Integer.parseInt(beanList.get(i).getTaskDate().substring(5, 7));
            if (!(nYear1 == (nYear) && nMonth1 == (nMonth))) {
                List<CalendarListBean> listBeans1 = beanList.subList(0, i);
                List<CalendarListBean> list = beanList.subList(i, beanList.size());

                setCalendarData(listBeans1);
                setCalendarData(list);
                return;
            }
        }
        setCalendarData(beanList);
    }

    /**
     * Ten background colours, with the matching text colours in schemeTextColors.
     * getInMonthRangeCalendar2 picks both with sort % 10, so each array needs ten entries.
     */
    private String[] schemeColors = new String[]{"#FFD2F8EA", "#FFFFF7C0", "#FFDBEDFF", "#FFFEE6DE", "#FFDBF9FF",
            "#FFFCE6FD", "#FFE7FBD3", "#FFFFDDDE", "#FFE7E6FF", "#FFFFE6C7",};
    private String[] schemeTextColors = new String[]{"#17B798", "#AA950B", "#378EE3", "#EB6E43", "#1BAECA",
            "#C570C9", "#78B43F", "#EE4E4E", "#7371D8", "#EA7B55"};

    //生成日历标记数据
    private void setCalendarData(List<CalendarListBean> beanList) {
        // Each task of each day takes as its sort the index of the task with the same id in
        // mSortedProjectCalendarBean. When several match, the last one wins, and a task with no
        // match keeps the sort it came with.
        for (CalendarListBean i : beanList) {
            for (int j = 0; j < i.getTaskList().size(); j++) {
                CalendarListBean.TaskList taskList = i.getTaskList().get(j);
                for (int k = 0; k < mSortedProjectCalendarBean.getTaskList().size(); k++) {
                    Log.d("TAG", "mSortedProjectCalendarBean: taskList.getTaskId()  =" + taskList.getTaskId() + ",mSortedProjectCalendarBean.getTaskList().get(j).getTaskId()=" + mSortedProjectCalendarBean.getTaskList().get(k).getTaskId());
                    if (taskList.getTaskId() == mSortedProjectCalendarBean.getTaskList().get(k).getTaskId()) {
                        taskList.setSort(k);
                        Log.d("", "mSortedProjectCalendarBean: j =" + k);
                    }
                }
            }
        }
        //为了适配 多条日历显示  按周作为区分
        List<CalendarListBean> emptyList = new ArrayList<>();
        List<List<CalendarListBean>> weeklists = new ArrayList<>();
        // Six buckets for weeks 1 to 6 of the month; a week index outside that range throws
        // IndexOutOfBoundsException.
        for (int m = 0; m < 6; m++) {//限定一个月最多6周
            weeklists.add(new ArrayList<CalendarListBean>());
        }


        for (int n = 0; n < beanList.size(); n++) {
            int nYear = Integer.parseInt(beanList.get(n).getTaskDate().substring(0, 4));
            int nMonth = Integer.parseInt(beanList.get(n).getTaskDate().substring(5, 7));
            int nDay = Integer.parseInt(beanList.get(n).getTaskDate().substring(8, 10));

            Calendar calendar = new Calendar(nYear, nMonth, nDay);
            // Week of the month for this entry's date, counted by CalendarUtil with argument 2;
            // bucket week - 1 takes the entry.
            int week = CalendarUtil.getWeekFromDayInMonth(calendar, 2);
            weeklists.get(week - 1).add(beanList.get(n));//按周分开数据

        }
        weeklists.add(emptyList);
        for (int o = 0; o < weeklists.size(); o++) {
            List<CalendarListBean> list = weeklists.get(o);
            // For each week, the distinct sort values of its tasks in ascending order give the row
            // order, so the week's tasks stack in start-date order without gaps. For example,
            // sorts {4, 1, 4} give [1, 4]: sort 1 goes on row 1 and sort 4 on row 2.
            List<Integer> sortList = new ArrayList<>();
            for (int p = 0; p < list.size(); p++) {
                List<CalendarListBean.TaskList> taskList = list.get(p).getTaskList();
                for (int q = 0; q < taskList.size(); q++) {
                    int sort = taskList.get(q).getSort();
                    if (!sortList.contains(sort)) {
                        sortList.add(sort);
                    }
                }
            }
            //一周内的日程序号升序排列
            if (sortList.size() > 1) {
                Collections.sort(sortList, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o1 - o2;
                    }
                });
            }

            //这一周，按日历顺序生成数据
            for (int p = 0; p < list.size(); p++) {
                CalendarListBean listCal = list.get(p);
                int nYear = Integer.parseInt(listCal.getTaskDate().substring(0, 4));
                int nMonth = Integer.parseInt(listCal.getTaskDate().substring(5, 7));
                int nDay = Integer.parseInt(listCal.getTaskDate().substring(8, 10));
                int sort = 0;
                int rowNumber = 0;

                List<CalendarListBean.TaskList> taskList = list.get(p).getTaskList();
                for (int q = 0; q < taskList.size(); q++) {
                    CalendarListBean.TaskList task = taskList.get(q);
                    // Task start and end are parsed from fixed positions of yyyy-MM-dd text; a
                    // shorter string throws StringIndexOutOfBoundsException.
                    int nowYear1 = Integer.parseInt(task.getStartTime().substring(0, 4));
                    int nowMonth1 = Integer.parseInt(task.getStartTime().substring(5, 7));
                    int nowDay1 = Integer.parseInt(task.getStartTime().substring(8, 10));

                    int nowYear2 = Integer.parseInt(task.getEndTime().substring(0, 4));
                    int nowMonth2 = Integer.parseInt(task.getEndTime().substring(5, 7));
                    int nowDay2 = Integer.parseInt(task.getEndTime().substring(8, 10));

                    for (int r = 0; r < sortList.size(); r++) {//获得日程在本周的行位置
                        if (task.getSort() == (sortList.get(r))) {
                            sort = task.getSort();
                            rowNumber = r;
                        }
                    }

                    // The row number is passed 1-based, and each day entry adds one mark per task
                    // through getInMonthRangeCalendar2.
                    getInMonthRangeCalendar2(calendarSchemeMap1, nYear, nMonth, nDay, nowYear1, nowMonth1, nowDay1, nowYear2, nowMonth2, nowDay2, rowNumber + 1, sort, task.getTaskName());
                }

            }
        }
        // Both calendar views share one map, so marks of the adjacent month also reach the second
        // view.
        mCalendarView.setSchemeDate(calendarSchemeMap1);
        mCalendarView2.setSchemeDate(calendarSchemeMap1);

    }

    public int getWeekDayIndex(String week) {
        // Maps 星期一 to 星期六 onto 1 to 6; every other string, 星期日 included, gives 7, and a null
        // argument throws NullPointerException from the string switch.
        int day = -1;
        switch (week) {
            case "星期一":
                day = 1;
                break;
            case "星期二":
                day = 2;
                break;
            case "星期三":
                day = 3;
                break;
            case "星期四":
                day = 4;
                break;
            case "星期五":
                day = 5;
                break;
            case "星期六":
                day = 6;
                break;
            default:
                day = 7;
        }
        return day;
    }

    private void getInMonthRangeCalendar2(Map<String, Calendar> allScheduleDate, int date_Y, int date_M, int date_D, int startY, int startM, int startD,
                                          int endY, int endM, int endD, int rowNumber, int sort, String schemeText) {

        // Marks one day with one task. The map key is the day Calendar's toString, so several
        // tasks on the same day add schemes to the one stored object instead of replacing it.
        Calendar startTime = new Calendar(startY, startM, startD);
        Calendar endTime = new Calendar(endY, endM, endD);
        Calendar dayDate = new Calendar(date_Y, date_M, date_D);

        if (allScheduleDate.get(dayDate.toString()) != null) {//hashMap里面有该天
            dayDate = allScheduleDate.get(dayDate.toString());//使用原来的时间数据
        } else {//hashMap 没有添加该天
            allScheduleDate.put(dayDate.toString(), dayDate);//添加该天内容。
        }
        // sort % 10 picks the colour pair, so sort 13 uses entry 3. The scheme records its row,
        // whether this day is the task's start, the day's 1-based place in the task (day differ
        // start + 1) and the task length (end differ start + 1). A task from 12-01 to 12-05 marked
        // on 12-03 gets place 3 of 5.
        int sortNumber = sort % 10;

        Calendar.Scheme scheme = new Calendar.Scheme(Color.parseColor(schemeColors[sortNumber]), schemeText);
        scheme.setTextColor(Color.parseColor(schemeTextColors[sortNumber]));
        scheme.setRowNumber(rowNumber);
        scheme.setStart(dayDate.compareTo(startTime) == 0);
        scheme.setSort(dayDate.differ(startTime) + 1);
        scheme.setEventTotalDay(endTime.differ(startTime) + 1);

        dayDate.addScheme(scheme);
    }

}
