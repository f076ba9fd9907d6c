/*
 * Shows one project's service overview: a summary header, a progress and dynamics tab, a schedule
 * tab with a two-month calendar or a list, a project-data tab, and a follow-the-service banner,
 * all inside a pull-to-refresh layout. initViewsAndEvents looks up views from the host activity
 * and wires them, then initPresenterData fires presenter requests. Each result comes back through
 * a ServiceContract2 or CalendarListContract callback that fills one region and stops the refresh
 * spinner. Schedule markers depend on call order: onGetProjectCalendar sorts and stores the
 * project's tasks, then requests the month list, and onGetCalendarList turns that list into
 * per-day schemes ranked against the stored tasks. initViews reads projectId, projectRoughly and
 * isInProjectActivity only once, so values set after it only affect later callbacks.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectCalendarDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataFolderBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDynamicBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectProgressBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectCalendarDataBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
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
import com.fensaro.jf.mobile.view.activity.project.ProjectScheduleDetailActivity;
import com.fensaro.jf.mobile.view.activity.project.ProjectSearchDataActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.ProblemsListActivity;
import com.fensaro.jf.mobile.view.adapter.home.HomeServiceTabAdapter;
import com.fensaro.jf.mobile.view.adapter.project.ImageAdapter;
import com.fensaro.jf.mobile.view.adapter.project.ScheduleListAdapter;
import com.fensaro.jf.mobile.view.adapter.service.CalendarDataAdapter;
import com.fensaro.jf.mobile.view.adapter.service.ProjectDataAdapter;
import com.fensaro.jf.mobile.view.adapter.service.ServiceProgressAdapter2;
import com.fensaro.jf.mobile.view.custom.CustomRefreshHeaderView;
import com.fensaro.jf.mobile.view.dialog.GuideDialogUtils;
import com.fensaro.jf.mobile.view.dialog.TaskListDialogUtils;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.utils.ImageUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecifiedServiceFragment extends BaseMvpFragment implements View.OnClickListener, ServiceContract2.View, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarListContract.View {
    /**
     * 显示的当前日期
     */
    private String date;

    /**
     * Project progress at 0 decimal places, set in onGetProjectManage. It is sent as a string
     * extra to the tutorial screen and stays 0 until a progress object arrives.
     */
    private int guideCount;
    /**
     * Holds the persisted "guide_page" flag as read in GuidePageFinish, which decides whether the
     * tutorial entry becomes visible. getGuideData reads the same flag again into a local variable
     * of the same name.
     */
    private boolean booleanData;

    // 日历组件
    private CalendarView mCalendarView, mCalendarView2;
    // 日程显示方式：0 列表，1 日历
    private int selectCalendarViewType = 1;

    /**
     * 进度
     */
    private TextView currentProgress;
    /**
     * Progress badge. A tap opens the schedule detail screen with projectId and serviceId, and
     * onGetProjectManage gives it a red or green background.
     */
    private LinearLayout progressView;

    /**
     * Accompanying-days line shown next to the progress badge. When there is no non-zero progress,
     * tv_accompanying_layout shows the day count instead.
     */
    private LinearLayout hasBNum;
    // 关注服务号提示
    private CardView forceLayout;
    /**
     * Tapping it hides the follow banner and stores "no_focus", so the banner stays hidden on
     * later visits too.
     */
    private ImageView closeImg;


    // 缺省页
    private View emptyView;
    // 标题栏
    private ImageView titleBackImg;
    // 标题
    private TextView titleText;
    // 教程入口
    private TextView serviceStudyText;

    // 项目动态列表
    private LinearLayout projectLayout;
    /**
     * Content of the progress tab. toggleSelectedTab shows it only while that tab is selected.
     */
    private LinearLayout dynamicLayout;
    // 头像
    private ImageView headerImage;
    // 动态标题
    private TextView project_title;
    // 动态时间
    private TextView project_time;
    //动态内容
    private SDAdaptiveTextView content;
    // 动态时间
    private LinearLayout project_date_layout;
    /**
     * Start–end range of the first dynamic entry, shown only when both times are non-empty.
     */
    private TextView project_date;
    /**
     * Images of the first dynamic entry. A new ImageAdapter is built for each response.
     */
    private RecyclerView imageListView;
    //服务类型
    private TextView service_type;
    //服务类型
    private LinearLayout service_type_layout;
    //更多
    private LinearLayout moreProjectLayout;
    /**
     * Accompanying-days block used when there is no non-zero progress and the day count is above
     * 0.
     */
    private LinearLayout tv_accompanying_layout;

    //大致描述
    private View tips_to_start_service;
    /**
     * Visible only when projectId is empty. A tap opens the consult web page for logged-in users
     * and the login screen otherwise.
     */
    private View tv_start_service;
    private View layout_project_roughly_description;
    private TextView tv_project_name;
    private TextView tv_material_commit;
    private TextView tv_material_plan_total;
    /**
     * Pending-task count from the overview bean, filled as plain text in both initViews and
     * onGetProjectManage.
     */
    private TextView tv_shuold_task_num;
    private TextView tv_shuold_task_text;
    private LinearLayout liner_shuold_task_num;
    /**
     * Completed/total service count, for example 2/5.
     */
    private TextView tv_service_num;
    private ImageView iv_stage_manager_icon;
    private TextView tv_manager_name;
    /**
     * Shows the first manager label, loaded through Glide as an image source, when the label list
     * has a non-empty first entry.
     */
    private ImageView tv_manager_tag;
    /**
     * Opens the manager web page. It is visible only when a projectId is set.
     */
    private View ll_stage_call_manager;
    /**
     * Accompanying days with a text prefix, shown inside hasBNum next to the progress badge.
     */
    private TextView tv_accompanying_days;
    /**
     * The bare day count, shown inside tv_accompanying_layout when there is no non-zero progress.
     */
    private TextView tv_accompanying_days2;

    // 进度
    private RecyclerView mProgressXRecyclerView;
    // 项目排期
    private View scheduleLayout;
    // 服务问题
    private LinearLayout linerServiceIssue;
    /**
     * Completed/total question counts, for example 3/8, shown when a service name contains "智慧监理"
     * or for a sample project that has no service list.
     */
    private TextView tvServiceIssue;

    // 项目排期列表布局
    private LinearLayout scheduleListLayout, scheduleCalenderLayout;

    // tab bar
    private View serviceTab, tabProgress, tabSchedule, tabMaterial,
            tabProgressFix, tabScheduleFix, tabMaterialFix;
    /**
     * The "Fix" views form a second tab bar that is pinned while scrolled. toggleSelectedTab
     * updates both bars together, so they always show the same selection.
     */
    private TextView tabProgressTv, tabScheduleTv, tabMaterialTv, tabProgressFixTv, tabScheduleFixTv, tabMaterialFixTv;
    private ImageView tabProgressIv, tabScheduleIv, tabMaterialIv, tabProgressFixIv, tabScheduleFixIv, tabMaterialFixIv;
    /**
     * Container of the pinned tab bar. It starts hidden, and the scroll listener shows it once the
     * page scrolls past scrollToFixTabH.
     */
    private View viewTabFix;
    // 滚动视图
    private SpringScrollView scrollView;
    // scrollview距离顶端固定位置
    private int scrollToFixTabH;
    /**
     * Pull-to-refresh container. Every result callback calls refreshComplete, so the spinner stops
     * after whichever response arrives first.
     */
    private EasyRefreshLayout easylayout_projects;

    // 进度适配器
    private ServiceProgressAdapter2 progressAdapter;
    // 项目日历适配器
    private CalendarDataAdapter calendarDataAdapter;

    // 项目排期适配器
    private EmptyRecyclerView scheduleListview = null;
    /**
     * List mode of the schedule. An item tap opens the task dialog for that item's date.
     */
    private ScheduleListAdapter scheduleListAdapter;

    // 项目日历列表
    private List<CalendarTaskListBean> calendarTaskListBeanList = null;
    // 视图切换
    private ImageView calendarImg, lCalendarImg;
    // 视图标题
    private TextView lCalendarTv, lCalendarType;
    // 当前显示的月份
    private int selectYear = 2021;
    /**
     * Month shown in the list header and used as the picker's default. initData sets it to the
     * current month, and the picker moves it.
     */
    private int selectMonth = 12;
    // 项目日历
    private RecyclerView rvCalendarData;
    // 任务弹窗显示的日期
    private int selectShowYear = 2021;
    /**
     * Date the next task dialog is labelled with. showTaskDialog stores it before sending the
     * request, and onGetProjectCalendarData reads it when the answer arrives.
     */
    private int selectShowMonth = 12;
    private int selectShowDay = 1;

    private RecyclerView rvProjectData;
    /**
     * Latest project overview. It can be set from outside through setProjectRoughly and is
     * replaced by each onGetProjectManage response. It stays null until one of these happens.
     */
    private ListBean projectRoughly;
    private ProjectDataAdapter projectDataAdapter;
    /**
     * Null or empty means no concrete project. In that case the start-service button shows, the
     * manager row hides, and the progress list gets a title entry.
     */
    private String projectId = null;
    /**
     * Service ID of the current progress, sent when the progress badge is tapped. It keeps the
     * value "-1" until onGetProjectManage receives a progress object.
     */
    private String serviceId = "-1";
    /**
     * Controls the back arrow when a projectId is set; it is read once in initViews.
     */
    private boolean isInProjectActivity = false;
    /**
     * Kept in a field so the dialog's button callbacks can dismiss it.
     */
    private CommonDialog dialog = null;
    // 项目服务数据popupwindow
    private RelativeLayout projectDataAllPopRl;
    // 显示当前选择的tab
    private TextView projectDataPopSelectTv;
    // 下拉按钮
    private ImageView projectDataSelectIcon;
    /**
     * Placeholder image shown when every folder in the data tab is empty.
     */
    private ImageView projectDataAllPopImg;
    /**
     * Rebuilt each time the popup opens, so it never keeps state between openings.
     */
    private HomeServiceTabAdapter homeServiceTabAdapter;
    private CardView projectServiceTabSelectCard;
    private RecyclerView projectServiceTabSelectRv;
    /**
     * Content of the project-data tab, toggled by toggleSelectedTab.
     */
    private View specifiedHaveDataLl;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The order matters. The guide helper gets its context first. initViews must run before
     * initData, because initData reads mCalendarView and writes lCalendarTv. initData sends the
     * first requests, and only then does initAdapterAndEvents attach the tab and scroll listeners.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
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

    /**
     * 初始化时默认显示日期,当前时间或者当前选择的时间
     */
    private int selectCurrentYear = 2021;
    /**
     * Year and month last chosen in the picker, starting at today's. onCalendarSelect compares
     * tapped dates with them to decide which of the two month views loses its highlight.
     */
    private int selectCurrentMonth = 11;
    /**
     * Set to today only in initData; the picker does not change it.
     */
    private int selectCurrentDay = 1;
    // 项目下的数据
    private ArrayList<DataTabSelectBean> dataTabSelectBeans = new ArrayList<>();

    /**
     * Looks up every view with getActivity().findViewById, so the fragment's layout must already
     * be in the activity's view tree. It also reads projectId, isInProjectActivity and
     * projectRoughly once to pick the first visibilities and header text.
     */
    private void initViews() {
        easylayout_projects = getActivity().findViewById(R.id.easylayout_projects);
        // Load-more is turned off, and onLoadMore only ends the load, so only pull-to-refresh does
        // any work.
        easylayout_projects.setLoadMoreModel(LoadModel.NONE);
        easylayout_projects.setRefreshHeadView(new CustomRefreshHeaderView(getContext()));
        easylayout_projects.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                easylayout_projects.loadMoreComplete();
            }

            @Override
            public void onRefreshing() {
                // A refresh reloads progress, folders, overview and dynamics. The calendar and
                // data tabs keep their current content.
                initPresenterDataRefresh();
            }
        });
        emptyView = getActivity().findViewById(R.id.id_empty_view);
        titleBackImg = getActivity().findViewById(R.id.title_back);
        titleText = getActivity().findViewById(R.id.title_text);
        serviceStudyText = getActivity().findViewById(R.id.service_study_text);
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
        // Opens the full dynamics list for the current projectId.
        moreProjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProjectDynamicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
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

        // The banner shows while the stored "focus" value is "focus_show" or has not been set.
        // Closing the banner or launching the mini program stores "no_focus", which hides it from
        // then on.
        if (SharedPreferencesUtil.getStringData(getActivity(), "", "focus").equals("focus_show") ||
                SharedPreferencesUtil.getStringData(getActivity(), "", "focus") == null ||
                SharedPreferencesUtil.getStringData(getActivity(), "", "focus") == ""
        ) {
            forceLayout.setVisibility(View.VISIBLE);
        } else {
            forceLayout.setVisibility(View.GONE);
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
        iv_stage_manager_icon = getActivity().findViewById(R.id.iv_stage_manager_icon);
        tv_manager_name = getActivity().findViewById(R.id.tv_manager_name);
        tv_manager_tag = getActivity().findViewById(R.id.tv_manager_tag);
        ll_stage_call_manager = getActivity().findViewById(R.id.ll_stage_call_manager);
        tv_accompanying_days = getActivity().findViewById(R.id.tv_accompanying_days);
        tv_accompanying_days2 = getActivity().findViewById(R.id.tv_accompanying_days2);

        mProgressXRecyclerView = getActivity().findViewById(R.id.service_progress_detail_recyclerView);
        scheduleLayout = getActivity().findViewById(R.id.schedule_layout);

        scheduleListLayout = getActivity().findViewById(R.id.schedule_list_layout);
        scheduleCalenderLayout = getActivity().findViewById(R.id.schedule_calender_layout);
        linerServiceIssue = getActivity().findViewById(R.id.liner_service_issue);
        tvServiceIssue = getActivity().findViewById(R.id.tv_service_issue);

        serviceTab = getActivity().findViewById(R.id.tab_service);
        tabProgress = getActivity().findViewById(R.id.tab_progress);
        tabSchedule = getActivity().findViewById(R.id.tab_schedule);
        tabMaterial = getActivity().findViewById(R.id.tab_material);
        tabProgressTv = getActivity().findViewById(R.id.tv_progress_tab);
        tabScheduleTv = getActivity().findViewById(R.id.tv_schedule_tab);
        tabMaterialTv = getActivity().findViewById(R.id.tv_material_tab);
        tabProgressIv = getActivity().findViewById(R.id.iv_progress_tab);
        tabScheduleIv = getActivity().findViewById(R.id.iv_schedule_tab);
        tabMaterialIv = getActivity().findViewById(R.id.iv_material_tab);
        viewTabFix = getActivity().findViewById(R.id.view_tab_fix);
        // The pinned tab bar gets a white background so content scrolling under it is covered, and
        // it starts hidden.
        viewTabFix.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        viewTabFix.setVisibility(View.GONE);

        tabProgressFix = getActivity().findViewById(R.id.tab_progress_fix);
        tabScheduleFix = getActivity().findViewById(R.id.tab_schedule_fix);
        tabMaterialFix = getActivity().findViewById(R.id.tab_material_fix);
        tabProgressFixTv = getActivity().findViewById(R.id.tv_progress_tab_fix);
        tabScheduleFixTv = getActivity().findViewById(R.id.tv_schedule_tab_fix);
        tabMaterialFixTv = getActivity().findViewById(R.id.tv_material_tab_fix);
        tabProgressFixIv = getActivity().findViewById(R.id.iv_progress_tab_fix);
        tabScheduleFixIv = getActivity().findViewById(R.id.iv_schedule_tab_fix);
        tabMaterialFixIv = getActivity().findViewById(R.id.iv_material_tab_fix);

        scrollView = getActivity().findViewById(R.id.service_scroll_view);

        progressAdapter = new ServiceProgressAdapter2(getContext(), getActivity());
        mProgressXRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mProgressXRecyclerView.setAdapter(progressAdapter);

        calendarDataAdapter = new CalendarDataAdapter(getContext());
        rvCalendarData = getActivity().findViewById(R.id.rv_calendar_data);
        rvCalendarData.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCalendarData.setAdapter(calendarDataAdapter);

        mCalendarView = getActivity().findViewById(R.id.service_schedule_calendarView);
        mCalendarView2 = getActivity().findViewById(R.id.service_schedule_calendarView2);
        // The first calendar cannot change months by swiping; its month changes only through the
        // picker and through onEventComming.
        mCalendarView.setMonthViewScrollable(false);
        // 项目数据
        ProjectDataUpdate();
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView2.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);

        // The second calendar always shows the month after the first. December wraps to January of
        // the next year, so 2021-12 gives 2022-1.
        if (mCalendarView.getCurMonth() == 12) {
            mCalendarView2.scrollToCalendar(mCalendarView.getCurYear() + 1, 1, 1, false, false);
        } else {
            mCalendarView2.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth() + 1, 1, false, false);
        }
        titleBackImg.setOnClickListener(this);

        // With a project, the manager row and tag show and the start-service button is hidden but
        // keeps its space. Without one, the reverse applies and there is no back arrow.
        if (!TextUtils.isEmpty(projectId)) {
            tv_manager_tag.setVisibility(View.VISIBLE);
            ll_stage_call_manager.setVisibility(View.VISIBLE);
            tv_start_service.setVisibility(View.INVISIBLE);
            if (isInProjectActivity) {
                titleBackImg.setVisibility(View.VISIBLE);
            } else {
                titleBackImg.setVisibility(View.GONE);
            }
        } else {

            tv_manager_tag.setVisibility(View.INVISIBLE);
            ll_stage_call_manager.setVisibility(View.GONE);
            titleBackImg.setVisibility(View.GONE);
            tv_start_service.setVisibility(View.VISIBLE);
        }

        // The project name starts as a fixed sample title and is replaced by the real name only
        // for logged-in users. Counts are shown as plain numbers and services as completed/total.
        if (projectRoughly != null) {
            Log.i("TAG", "getProjectStatus: " + projectRoughly.getProjectStatus());
            tv_project_name.setText("【示例项目】阳光惠民监管系统");
            if (UserController.isLogin()) {
                tv_project_name.setText(projectRoughly.getProjectName());
            }
            tv_material_commit.setText(projectRoughly.getCommitedDataCount() + "");
            tv_material_plan_total.setText(projectRoughly.getTotalDataCount() + "");
            tv_shuold_task_num.setText(projectRoughly.getPendingTaskCount() + "");
            tv_service_num.setText(projectRoughly.getServiceCompletedCount() + "/" + projectRoughly.getServiceCount());
            tv_accompanying_days.setText("伴行天数 " + projectRoughly.getAccompanyingDays());
        }
        if (projectRoughly != null) {
            if (projectRoughly.getServiceList() != null) {
                // Walks the services in order. Each name that does not match hides the issue row.
                // The first name containing "智慧监理" shows the row with question counts and stops
                // the loop. An empty list leaves the row as it was.
                for (ListBean.ServiceListBean serviceList : projectRoughly.getServiceList()) {
                    if (serviceList.getServiceName().contains("智慧监理")) {
                        linerServiceIssue.setVisibility(View.VISIBLE);
                        tvServiceIssue.setText(projectRoughly.getQuestionCompletedCount() + "/" + projectRoughly.getQuestionTotalCount());
                        break;
                    } else {
                        linerServiceIssue.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Without an overview the tap is only tracked. Otherwise the screen opens with the
        // overview's service ID, project ID and total question count.
        linerServiceIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (projectRoughly != null) {
                    Intent intent = new Intent(getContext(), ProblemsListActivity.class);
                    intent.putExtra("serviceId", projectRoughly.getPqServiceId());
                    intent.putExtra("projectId", projectRoughly.getProjectId() + "");
                    intent.putExtra("serviceQuesCount", projectRoughly.getQuestionTotalCount() + "");
                    startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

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
        // The tapped day's taskDate is split with StringUtils.splitStr. The first three parts are
        // parsed as year, month and day for the dialog label, and the raw string goes into the
        // request.
        scheduleListAdapter.setOnItemClickListener(new ScheduleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(List<CalendarListBean> list, int positon) {
                Log.d("--position---", positon + "");
                String[] strings = StringUtils.splitStr(list.get(positon).getTaskDate());
                showTaskDialog(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]), list.get(positon).getTaskDate());
            }
        });
    }

    /**
     * Wires the project-data tab. Tapping a folder item opens the data search screen for
     * projectId. Tapping the filter row flips its arrow up and opens the service popup.
     */
    private void ProjectDataUpdate() {
        // 项目数据
        specifiedHaveDataLl = getActivity().findViewById(R.id.specified_have_data_ll);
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

        // 多选下拉按钮
        projectDataAllPopRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                projectDataSelectIcon.setImageResource(R.drawable.project_service_select_icon_up);
                projectDataPopShow();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 项目数据
     */
    // 项目服务数据多选
    private void projectDataPopShow() {
        // Builds a new popup and adapter on every opening from dataTabSelectBeans, so it lists
        // whatever the last onGetDataTabData delivered. Before any result the list is empty.
        View view = LayoutInflater.from(mContext).inflate(R.layout.project_service_pop_layout, null, false);
        projectServiceTabSelectCard = view.findViewById(R.id.project_service_tab_select_card);
        projectServiceTabSelectRv = view.findViewById(R.id.project_service_tab_select_rv);
        projectServiceTabSelectRv.setLayoutManager(new LinearLayoutManager(mContext));

        homeServiceTabAdapter = new HomeServiceTabAdapter(mContext, 1);
        projectServiceTabSelectRv.setAdapter(homeServiceTabAdapter);
        homeServiceTabAdapter.updateList(null, dataTabSelectBeans);

        // The popup is created focusable. The transparent ColorDrawable background lets touches
        // outside the popup dismiss it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 可触摸
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //弹出式
        popupWindow.showAsDropDown(projectDataAllPopRl);

        // Choosing "全部" requests folders with a null service ID; any other entry passes its own
        // ID. The chosen name stays in projectDataPopSelectTv, and onGetProjectData reads it back
        // for the adapter.
        homeServiceTabAdapter.setOnItemClickListener((id, serviceName) -> {
            popupWindow.dismiss();
            projectDataPopSelectTv.setText(serviceName);
            if (serviceName.equals("全部")) {
                // 全部
                mServicePresenter.requestProjectFolderData(projectId, null);
            } else {
                // 指定id
                mServicePresenter.requestProjectFolderData(projectId, id);
            }
        });
        // Every way of closing the popup, including picking an item, turns the arrow back down.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                projectDataSelectIcon.setImageResource(R.drawable.project_service_select_icon_down);
            }
        });
    }

    // 消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNumber(String projectCertificationId) {
        // Runs on the main thread for any String posted on the event bus. The payload is ignored,
        // and the overview for the current projectId is requested again.
        Log.i("TAG", "getNumber: " + projectId);
        mServicePresenter.requsetProjectManage(projectId);
    }

    /**
     * 选择日历事件日期
     * taskDate 日期字符串
     */
    private void showTaskDialog(int year, int month, int day, String taskDate) {
        // The day is stored first so the later dialog can be labelled with it. The request is then
        // sent unless another one was accepted less than 500 ms earlier. Any exception is printed
        // and swallowed, which leaves the stored day changed.
        try {
            selectShowYear = year;
            selectShowMonth = month;
            selectShowDay = day;
            if (!isFastClick()) {
                mServicePresenter.requestCalendarData(new RequestProjectCalendarDataBean(projectId,
                        taskDate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throttle window in milliseconds used by isFastClick.
     */
    private static final int CLICK_TIME = 500;
    /**
     * Static, so one timestamp is shared by every instance of this fragment and by every caller of
     * isFastClick.
     */
    private static long lastClickTime = 0L;

    /**
     * Returns true when called less than 500 ms after the last accepted call. Only accepted calls
     * move lastClickTime, so calls at 1000, 1300 and 1600 ms return false, true, false: 300 ms
     * after 1000 is too soon, and 600 ms is not.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Stores the ID and, when the presenter exists and the ID is non-empty, requests the first
     * page of 10 project dynamics. A null or empty ID is stored but sends nothing.
     */
    public void setProjectId(String id) {
        Log.d("id----", "id====:" + id);
        this.projectId = id;
        if (!TextUtils.isEmpty(projectId)) {
            if (mServicePresenter != null) {
                mServicePresenter.requestProjectDynamic(id, 10, 1);
            }
        }
    }

    // 项目概述
    public void setProjectRoughly(ListBean bean) {
        // Replaces the whole overview. onGetProjectManage reads its fields right after setting it.
        this.projectRoughly = bean;
    }

    /**
     * Works only while the persisted guide flag is false. It calls showD(true) when the overview
     * has non-zero progress and showD(false) when progress is null or zero. With no overview it
     * does nothing.
     */
    public void getGuideData() {
        boolean booleanData = SharedPreferencesUtil.getBooleanData(getContext(), "guide_page", "guidePage");
        // 没有项目进度
        if (projectRoughly != null && projectRoughly.getProjectProgress() == null) {
            if (!booleanData) {
                GuideDialogUtils.getGuideDialogUtils().showD(false);
            }
        } else {
            if (projectRoughly != null) {
                if (projectRoughly.getProjectProgress().getProgress() != 0 && projectRoughly.getProjectProgress().getProgress() != 0.0) {
                    if (!booleanData) {
                        Log.i("TAG", "getGuideData: ");
                        GuideDialogUtils.getGuideDialogUtils().showD(true);
                    }
                } else {
                    if (!booleanData) {
                        GuideDialogUtils.getGuideDialogUtils().showD(false);
                    }
                }
            }
        }
    }

    /**
     * Must be called before initViews to affect the back arrow, because the flag is read only
     * there.
     */
    public void isInProjectActivity(boolean isInProjectActivity) {
        this.isInProjectActivity = isInProjectActivity;
    }

    /**
     * Resets to today: the date string, the current and displayed year and month, and header text
     * such as 2021年3月. It clears the second calendar's highlight and then sends the full data
     * load.
     */
    private void initData() {
        date = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
        selectCurrentYear = mCalendarView.getCurYear();
        selectCurrentMonth = mCalendarView.getCurMonth();
        selectCurrentDay = mCalendarView.getCurDay();
        mCalendarView2.clearSingleSelect();
        selectYear = selectCurrentYear;
        selectMonth = selectCurrentMonth;
        lCalendarTv.setText(selectCurrentYear + "年" + selectCurrentMonth + "月");
        initPresenterData();
    }

    // 教程
    public void GuidePageFinish() {
        titleText.setText("全过程咨询伴行服务");
        // Assigns and tests the stored flag in one step. When the flag is false, the tutorial link
        // keeps whatever visibility the layout gives it.
        if (booleanData = SharedPreferencesUtil.getBooleanData(getContext(), "guide_page", "guidePage")) {
            serviceStudyText.setVisibility(View.VISIBLE);
        }
        serviceStudyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件
                Intent intent = new Intent(getContext(), CourseActivity.class);
                // Sends the rounded progress as a string, for example "42", or "0" before any
                // progress has arrived.
                intent.putExtra("guideCount", guideCount + "");
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 数据初始化
     */
    public void initPresenterData() {
        // Does nothing while the presenter is not yet registered. The calendar request starts the
        // chain that ends in drawing markers. Folder data is first loaded with an empty service
        // ID, while the popup's "全部" entry sends null.
        if (mServicePresenter != null) {
            mServicePresenter.requestProjectProgress(projectId);
            // 查询项目日历
            mServicePresenter.requestProjectCalendar(projectId);
            // 设置当前选中日期
            if (date != null) {
                calendarDataAdapter.setSelectData(date);
            }
            // 项目数据
            mServicePresenter.requestDataTabData(projectId);
            // 默认获取全部
            mServicePresenter.requestProjectFolderData(projectId, "");
            mServicePresenter.requsetProjectManage(projectId);
            mServicePresenter.requestProjectDynamic(projectId, 10, 1);
        }
    }

    /**
     * Pull-to-refresh subset: progress, folders, overview and dynamics. The project calendar, the
     * data-tab list and the selected date keep their current values.
     */
    public void initPresenterDataRefresh() {
        if (mServicePresenter != null) {
            mServicePresenter.requestProjectProgress(projectId);
            // 默认获取全部
            mServicePresenter.requestProjectFolderData(projectId, "");
            mServicePresenter.requsetProjectManage(projectId);
            mServicePresenter.requestProjectDynamic(projectId, 10, 1);
        }
    }

    /**
     * Both tab bars send their taps to onClick, and the pinned bar's entries also scroll the page.
     * The manager row and the start-service button are wired here too.
     */
    private void initAdapterAndEvents() {
        tabProgress.setOnClickListener(this);
        tabSchedule.setOnClickListener(this);
        tabMaterial.setOnClickListener(this);

        tabProgressFix.setOnClickListener(this);
        tabScheduleFix.setOnClickListener(this);
        tabMaterialFix.setOnClickListener(this);
        ll_stage_call_manager.setOnClickListener(this);
        tv_start_service.setOnClickListener(this);
        // 布局变化时重新计算tab吸顶的滚动位置
        scrollView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> scrollToFixTabH = serviceTab.getBottom() - serviceTab.getHeight() / 6);
        // 监听滚动事件
        scrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            // scrollToFixTabH is recomputed on every layout as the tab bar's bottom minus a sixth
            // of its height; a bottom of 900 and a height of 120 give 880. Scrolling past that
            // value shows the pinned bar, and scrolling back to it or above hides it again.
            if (y > scrollToFixTabH) {
                viewTabFix.setVisibility(View.VISIBLE);
            } else {
                viewTabFix.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 通过年月请求日历列表数据
     * selectYear	    int	    年份 数字
     * selectMonth	    int	    月份 数字
     *
     * @param selectYear
     * @param selectMonth
     */
    private void updateDateWhenChangeDate(int selectYear, int selectMonth) {
        // Requests the given month's task list directly. The onGetCalendarList that follows reads
        // mSortedProjectCalendarBean, so a project calendar must already have arrived.
        mServicePresenter.requestCalendarList(projectId, selectYear, selectMonth);
    }

    /**
     * Picker callback. The chosen timestamp is formatted with TimeUtils.stampToDate and split;
     * part 0 is the year and part 1 the month. Both the current and the displayed year and month
     * move to that value.
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long millseconds) {
            String[] date = StringUtils.splitStr(TimeUtils.stampToDate(millseconds));
            selectCurrentYear = Integer.parseInt(date[0]);
            selectCurrentMonth = Integer.parseInt(date[1]);

            selectYear = selectCurrentYear;
            selectMonth = selectCurrentMonth;
            try {
                lCalendarTv.setText(date[0] + "年" + date[1] + "月");
                // Keeps the first calendar's highlighted day in the new month, and uses day 1 when
                // no day is selected or the selected day is 0.
                mCalendarView.scrollToCalendar(Integer.parseInt(date[0]), Integer.parseInt(date[1]), mCalendarView.getSelectedCalendar() == null ? 1 : (mCalendarView.getSelectedCalendar().getDay() == 0 ? 1 : mCalendarView.getSelectedCalendar().getDay()), false);
                updateDateWhenChangeDate(selectYear, selectMonth);

                // Same next-month rule as in initViews: month "12" moves the second view to
                // January of the following year. Its highlight is then cleared.
                if (date[1].equals("12")) {
                    mCalendarView2.scrollToCalendar(Integer.parseInt(date[0]) + 1, 1, 1, false, false);
                } else {
                    mCalendarView2.scrollToCalendar(Integer.parseInt(date[0]), Integer.parseInt(date[1]) + 1, 1, false, false);
                }
                mCalendarView2.clearSingleSelect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 显示选择年月日期dialog
     */
    private void showSelectDateDialog() {
        // Year-month wheel from 2010 to five years after the displayed year, opened at the
        // displayed year and month, without wrapping around.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder().setType(Type.YEAR_MONTH) // components of the date
                .setWheelItemTextNormalColor(getResources().getColor(R.color.color_text_999999))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.color_text_222222))
                .setCyclic(false) // can scroll cycle
                .setSelectYear(selectYear) // set default date for wheels
                .setSelectMonth(selectMonth)
                .setMinYear(2010) // min year in date wheel
                .setMaxYear(selectYear + 5) // max year in date wheel
                .setCallback(mOnDateSetListener) // onDateSetListener callback
                .build();

        // The isAdded check keeps a second tap from showing the same dialog twice.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month");
        }
    }

    // 切换日历/列表视图
    private void showCalenderOrListView() {
        // Type 0 shows the list and any other value shows the calendar. The label and the icon
        // name the other mode, the one a tap switches to.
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
    public void onClick(View v) {
        // Each case handles one view. After the switch, every click that reaches this method is
        // sent to SensorsDataAutoTrackHelper for tracking.
        switch (v.getId()) {
            case R.id.progressView:
                Intent intent = new Intent(getActivity(), ProjectScheduleDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("projectId", projectId);
                bundle.putString("serviceId", serviceId);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case R.id.forceLayout:
                toWX();
                break;
            case R.id.closeImg:
                forceLayout.setVisibility(View.GONE);
                // Stores "no_focus" so initViews keeps the banner hidden on later visits.
                SharedPreferencesUtil.saveData(getActivity(), "", "focus", "no_focus");
                break;
            case R.id.title_back:
                getActivity().finish();
                break;
            case R.id.tab_progress:
                // Tabs in the normal bar only switch content; the pinned variants below pass true
                // as the last argument and also scroll the page.
                toggleSelectedTab(true, false, false, false);
                break;
            case R.id.tab_schedule:
                toggleSelectedTab(false, true, false, false);
                break;
            case R.id.tab_material:
                toggleSelectedTab(false, false, true, false);
                break;
            case R.id.tab_progress_fix:
                toggleSelectedTab(true, false, false, true);
                break;
            case R.id.tab_schedule_fix:
                toggleSelectedTab(false, true, false, true);
                break;
            case R.id.tab_material_fix:
                toggleSelectedTab(false, false, true, true);
                break;
            case R.id.calendarImg:
            case R.id.lCalendarType:
                // Toggles between 0 (list) and 1 (calendar) and then redraws both layouts.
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

            case R.id.ll_stage_call_manager:
                Log.d("TAG", "onClick: ll_stage_call_manager ");
                Intent intent1 = new Intent(mContext, WebActivity.class);
                // Opens the manager page through WebActivity, using the URL from WebConstants and
                // the tag "callmananger".
                intent1.putExtra("web_load_url", WebConstants.getManagerUrl());
                intent1.putExtra("tag", "callmananger");
                startActivity(intent1);
                break;
            case R.id.tv_start_service:
                // Logged-in users go to the consult web page; everyone else goes to the login
                // screen.
                if (UserController.isLogin()) {
                    Log.i("1111111111111111", "onClick: https://mobile.service.example/consultService.html");
                    jumpToWebActivity("https://mobile.service.example/consultService.html");
                } else {
                    readyGo(LoginActivity.class);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the release build of the mini program through the shared WeChat API object in
     * ConfigConstants. If WeChat is installed, the banner is hidden and "no_focus" is stored.
     * Otherwise a toast asks the user to install WeChat and the banner stays.
     */
    private void toWX() {
        if (ConfigConstants.wx_api.isWXAppInstalled()) {
            //拉起小程序页面
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            ConfigConstants.wx_api.sendReq(req);
            forceLayout.setVisibility(View.GONE);
            SharedPreferencesUtil.saveData(getActivity(), "", "focus", "no_focus");
        } else {
            ToastUtils.toast(getActivity(), "请先安装微信");
        }
    }

    /**
     * Both buttons dismiss the dialog, hide the banner and store "no_focus"; the positive button
     * calls toWX first.
     */
    private void showDialog() {
        dialog = new CommonDialog(getActivity());
        dialog.setMessage("如您未关注“项目管家服务”服务号,可能会错过项目相关信息!").setTitle("确认关闭").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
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

    /**
     * onClick passes true for exactly one tab. Each tab's content and both its normal and pinned
     * labels follow that flag: the selected tab uses the main color at size 18, the others grey at
     * 16.
     */
    private void toggleSelectedTab(boolean isProgressSelected, boolean isScheduleSelected,
                                   boolean isMaterialSelected, boolean isFixed) {
        dynamicLayout.setVisibility(isProgressSelected ? View.VISIBLE : View.GONE);
        tabProgressTv.setTextColor(mContext.getResources().getColor(isProgressSelected ? R.color.color_main : R.color.color_text_333333));
        tabProgressFixTv.setTextColor(mContext.getResources().getColor(isProgressSelected ? R.color.color_main : R.color.color_text_333333));
        tabProgressTv.setTextSize(isProgressSelected ? 18 : 16);
        tabProgressFixTv.setTextSize(isProgressSelected ? 18 : 16);
        tabProgressIv.setVisibility(isProgressSelected ? View.VISIBLE : View.GONE);
        tabProgressFixIv.setVisibility(isProgressSelected ? View.VISIBLE : View.GONE);

        scheduleLayout.setVisibility(isScheduleSelected ? View.VISIBLE : View.GONE);
        // Reapplies the list-or-calendar choice inside the schedule container every time tabs
        // change.
        showCalenderOrListView();
        tabScheduleTv.setTextColor(mContext.getResources().getColor(isScheduleSelected ? R.color.color_main : R.color.color_text_333333));
        tabScheduleFixTv.setTextColor(mContext.getResources().getColor(isScheduleSelected ? R.color.color_main : R.color.color_text_333333));
        tabScheduleTv.setTextSize(isScheduleSelected ? 18 : 16);
        tabScheduleFixTv.setTextSize(isScheduleSelected ? 18 : 16);
        tabScheduleIv.setVisibility(isScheduleSelected ? View.VISIBLE : View.GONE);
        tabScheduleFixIv.setVisibility(isScheduleSelected ? View.VISIBLE : View.GONE);

        specifiedHaveDataLl.setVisibility(isMaterialSelected ? View.VISIBLE : View.GONE);
        tabMaterialTv.setTextColor(mContext.getResources().getColor(isMaterialSelected ? R.color.color_main : R.color.color_text_333333));
        tabMaterialFixTv.setTextColor(mContext.getResources().getColor(isMaterialSelected ? R.color.color_main : R.color.color_text_333333));
        tabMaterialTv.setTextSize(isMaterialSelected ? 18 : 16);
        tabMaterialFixTv.setTextSize(isMaterialSelected ? 18 : 16);
        tabMaterialIv.setVisibility(isMaterialSelected ? View.VISIBLE : View.GONE);
        tabMaterialFixIv.setVisibility(isMaterialSelected ? View.VISIBLE : View.GONE);
        // From a pinned tab the page scrolls one pixel past the threshold, for example 881 for
        // 880, so the pinned bar stays visible over the newly shown content.
        if (isFixed) {
            scrollView.scrollTo(0, scrollToFixTabH + 1);
            scrollView.getScaleY();
        }
    }

    /**
     * ********************************服务实现层*****************************************
     */
    private ServicePresenter2 mServicePresenter;

    /**
     * Creates the presenter and keeps it in a field, so every request in this class goes through
     * the same instance.
     */
    @Override
    protected BasePresenter registerPresenter() {
        mServicePresenter = new ServicePresenter2(mContext, this);
        return mServicePresenter;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // On logout or on a successful user-info load, the first calendar returns to the current
        // month and the second to the month after. initData then reloads everything for the new
        // user state.
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOGIN_OUT_SUCCESS ||
                eventCenter.getEventCode() == Constants.EVENT_BUS_GET_USERINFO_SUCCESS) {
            mCalendarView.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), 1, false, true);
            if (mCalendarView.getCurMonth() == 12) {
                mCalendarView2.scrollToCalendar(mCalendarView.getCurYear() + 1, 1, 1, false, false);
            } else {
                mCalendarView2.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth() + 1, 1, false, false);
            }
            initData();
        }
    }

    /**
     * 跳转到webview界面
     *
     * @param url
     */
    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    @Override
    public void onGetProjectProcessList(List<ProjectProgressBean> dataList) {
        // Marks every entry as type 2. When there is no projectId, a type-1 title entry is added
        // at the front. Services with status 0 are then removed; statuses [0, 1, 2] keep the last
        // two. A null or empty list leaves the adapter unchanged.
        easylayout_projects.refreshComplete();
        if (progressAdapter != null) {
            if (dataList != null && dataList.size() > 0) {
                for (ProjectProgressBean progressBean : dataList) {
                    progressBean.setType(2);
                }
                if (TextUtils.isEmpty(projectId)) {
                    // 添加title头
                    ProjectProgressBean progressBean = new ProjectProgressBean();
                    progressBean.setType(1);
                    dataList.add(0, progressBean);
                }
                // 过滤掉状态为0的服务
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getServiceList() != null) {
                        List<ProjectProgressBean.ServiceListBean> sonList = new ArrayList<>();
                        for (int j = 0; j < dataList.get(i).getServiceList().size(); j++) {
                            if (dataList.get(i).getServiceList().get(j).getStatus() != 0) {
                                sonList.add(dataList.get(i).getServiceList().get(j));
                            }
                        }
                        // clear followed by addAll changes the list the bean already holds,
                        // instead of giving the bean a new list.
                        dataList.get(i).getServiceList().clear();
                        if (sonList.size() > 0) {
                            dataList.get(i).getServiceList().addAll(sonList);
                        }
                    }
                }
                progressAdapter.updateList(dataList);
            }
        }
    }

    /**
     * Latest project calendar with its task list sorted by start date. Each task's index here
     * becomes its sort key in setCalendarData. It stays null until the first onGetProjectCalendar.
     */
    private ProjectCalendarBean mSortedProjectCalendarBean;

    /**
     * 按开始日期排序
     *
     * @param projectCalendarBean
     */
    @Override
    public void onGetProjectCalendar(ProjectCalendarBean projectCalendarBean) {
        // Sorts the task list in place with a bubble sort on the first ten characters of each
        // start time, dashes removed: "2021-03-05 08:00" becomes 20210305. Neighbours are swapped
        // by remove and re-add, and equal dates keep their order. It then requests the current
        // month's list.
        easylayout_projects.refreshComplete();
        // 先对taskList 按开始日期冒泡排序
        for (int i = 0; i < projectCalendarBean.getTaskList().size(); i++) {
            for (int j = 0; j < projectCalendarBean.getTaskList().size() - (i + 1); j++) {
                int curBeanPre = Integer.parseInt(projectCalendarBean.getTaskList().get(j).getTaskStartTime().substring(0, 10).replaceAll("-", ""));
                int curBeanNext = Integer.parseInt(projectCalendarBean.getTaskList().get(j + 1).getTaskStartTime().substring(0, 10).replaceAll("-", ""));
                if (curBeanPre > curBeanNext) {
                    ProjectCalendarBean temp = projectCalendarBean.getTaskList().get(j);
                    projectCalendarBean.getTaskList().remove(j);
                    projectCalendarBean.getTaskList().add(j + 1, temp);
                }
            }
        }

        mSortedProjectCalendarBean = projectCalendarBean;
        // 查询列表
        mServicePresenter.requestCalendarList(projectId, mCalendarView.getCurYear(), mCalendarView.getCurMonth());
    }

    /**
     * These contract callbacks have empty bodies, so their results do not change this screen.
     */
    @Override
    public void onGetDeliverableData(List<DeliverableBean> list) {

    }

    @Override
    public void onGetDataRecordData() {

    }

    @Override
    public void onGetTaskDataRecordData() {

    }

    @Override
    public void onGetServiceDownData(List<ProjectServiceListBean> dataList) {

    }

    @Override
    public void onGetServiceTabData(List<ServiceTabSelectBean> dataList) {

    }

    @Override
    public void onGetNewsData(ProjectNewsBean projectNewsBean) {

    }

    @Override
    public void onGetNewsDeliverableData(NewsDeliverableBean newsDeliverableBean) {

    }

    @Override
    public void hiddenLoading() {
        // Called when a request finishes without data for this screen; it only stops the refresh
        // spinner.
        easylayout_projects.refreshComplete();
    }

    @Override
    public void onGetProjectCalendarData(List<ProjectCalendarDataBean> dataList) {
        // Opens the task-list dialog, labelled with the date stored by showTaskDialog, only when
        // the day has at least one entry.
        easylayout_projects.refreshComplete();
        if (dataList != null &&
                dataList.size() > 0) {
            TaskListDialogUtils.getTaskListDialogUtils().TaskListDialogUtils(getContext(), dataList, selectShowYear, selectShowMonth, selectShowDay);
        }
    }

    @Override
    public void onGetProjectData(List<ProjectDataFolderBean> list) {
        // Keeps only folders with a non-empty segment list and passes them with the current filter
        // label to the adapter. When no folder is left, the list is hidden and the placeholder
        // image is shown.
        easylayout_projects.refreshComplete();
        // 过滤list中无数据的栏
        List<ProjectDataFolderBean> folderBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSegmentList() != null && list.get(i).getSegmentList().size() != 0) {
                folderBeans.add(list.get(i));
            }
        }
        String selectTv = projectDataPopSelectTv.getText().toString();
        projectDataAdapter.updateData(folderBeans, selectTv);
        if (folderBeans.size() >= 1) {
            rvProjectData.setVisibility(View.VISIBLE);
            projectDataAllPopImg.setVisibility(View.GONE);
        } else {
            rvProjectData.setVisibility(View.GONE);
            projectDataAllPopImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取绝对值
     *
     * @return
     */
    private double getMathABS(double projectProgress) {
        // Returns the magnitude of the value, using StringUtils.mathToABS only for negative input;
        // -15 gives 15 and 7 stays 7.
        return projectProgress < 0 ? StringUtils.mathToABS(projectProgress) : projectProgress;
    }

    //通过项目ID，获取项目总览信息的数据
    @Override
    public void onGetProjectManage(ListBean listBeanList) {
        // Returns at once on null. Otherwise it sets the issue row, stores the bean as
        // projectRoughly, may show the guide, and sets the progress badge and the
        // accompanying-days lines. It then fills the counts and, when projectId is non-null, the
        // manager's photo, name and tag.
        easylayout_projects.refreshComplete();
        if (listBeanList == null) {
            return;
        }
        if (listBeanList != null) {
            // A bean with no service list whose name contains "示例项目" still shows the issue row.
            // With a service list, the same first-match scan as in initViews decides.
            if (listBeanList.getServiceList() == null && listBeanList.getProjectName().contains("示例项目")) {
                linerServiceIssue.setVisibility(View.VISIBLE);
                tvServiceIssue.setText(listBeanList.getQuestionCompletedCount() + "/" + listBeanList.getQuestionTotalCount());
            } else if (listBeanList.getServiceList() != null) {
                for (ListBean.ServiceListBean serviceList : listBeanList.getServiceList()) {
                    if (serviceList.getServiceName().contains("智慧监理")) {
                        linerServiceIssue.setVisibility(View.VISIBLE);
                        tvServiceIssue.setText(listBeanList.getQuestionCompletedCount() + "/" + listBeanList.getQuestionTotalCount());
                        break;
                    } else {
                        linerServiceIssue.setVisibility(View.GONE);
                    }
                }
            } else if (listBeanList != null) {
                if (listBeanList.getServiceList() != null) {
                    for (ListBean.ServiceListBean serviceList : listBeanList.getServiceList()) {
                        if (serviceList.getServiceName().contains("智慧监理")) {
                            linerServiceIssue.setVisibility(View.VISIBLE);
                            tvServiceIssue.setText(listBeanList.getQuestionCompletedCount() + "/" + listBeanList.getQuestionTotalCount());
                            break;
                        } else {
                            linerServiceIssue.setVisibility(View.GONE);
                        }
                    }
                } else {
                    linerServiceIssue.setVisibility(View.GONE);
                }
            }

        }

        setProjectRoughly(listBeanList);
        getGuideData();


        // With no progress object, the badge and its days line are hidden, and the separate block
        // shows the day count unless it is 0.
        if (listBeanList != null && listBeanList.getProjectProgress() == null) {
            progressView.setVisibility(View.GONE);
            //伴行天数
            hasBNum.setVisibility(View.GONE);
            if (projectRoughly.getAccompanyingDays() == 0) {
                tv_accompanying_layout.setVisibility(View.GONE);
            } else {
                tv_accompanying_layout.setVisibility(View.VISIBLE);
                tv_accompanying_days2.setText(projectRoughly.getAccompanyingDays() + "");
            }
        } else if (listBeanList.getProjectProgress() != null) {
            // Stores the progress's service ID, even when progress is 0, so the badge tap opens
            // the right service.
            serviceId = listBeanList.getProjectProgress().getServiceId() + "";
            if (listBeanList.getProjectProgress().getProgress() != 0.0 && listBeanList.getProjectProgress().getProgress() != 0.0) {
                progressView.setVisibility(View.VISIBLE);
                hasBNum.setVisibility(View.VISIBLE);
                tv_accompanying_layout.setVisibility(View.GONE);
                if (projectRoughly.getAccompanyingDays() == 0) {
                    hasBNum.setVisibility(View.GONE);
                } else {
                    hasBNum.setVisibility(View.VISIBLE);
                    tv_accompanying_days.setText("伴行天数 " + projectRoughly.getAccompanyingDays());
                }
                // The percentage is formatted with StringUtils.setCale at 0 decimal places and
                // followed by %, for example "42%".
                currentProgress.setText(StringUtils.setCale(listBeanList.getProjectProgress().getProgress(), 0) + "%");
                // The badge is red when the threshold is below the magnitude of blas; threshold 10
                // and blas -15 compare 10 < 15, so it is red. Equal values stay green.
                if (listBeanList.getProjectProgress().getThreshold() < getMathABS(listBeanList.getProjectProgress().getBlas())) {
                    progressView.setBackground(getResources().getDrawable(R.mipmap.progress_red));
                } else {
                    progressView.setBackground(getResources().getDrawable(R.mipmap.progress_green));
                }
            } else {
                progressView.setVisibility(View.GONE);
                hasBNum.setVisibility(View.GONE);
                if (projectRoughly.getAccompanyingDays() == 0) {
                    tv_accompanying_layout.setVisibility(View.GONE);
                } else {
                    tv_accompanying_layout.setVisibility(View.VISIBLE);
                    tv_accompanying_days2.setText(projectRoughly.getAccompanyingDays() + "");
                }
            }
            // The same value, formatted at 0 decimal places, becomes guideCount for the tutorial
            // screen, whatever the progress branch above chose.
            guideCount = StringUtils.setCale(listBeanList.getProjectProgress().getProgress(), 0).intValue();
        }

        // These reads use projectRoughly, which was just set to the non-null response.
        tv_material_commit.setText(projectRoughly.getCommitedDataCount() + "");
        tv_material_plan_total.setText(projectRoughly.getTotalDataCount() + "");
        tv_shuold_task_num.setText(projectRoughly.getPendingTaskCount() + "");
        tv_service_num.setText(projectRoughly.getServiceCompletedCount() + "/" + projectRoughly.getServiceCount());
        if (projectId != null) {
            tv_project_name.setText(projectRoughly.getProjectName());
            // Loads the manager's photo from the network when a URL is given, and a bundled
            // default picture otherwise.
            if (!TextUtils.isEmpty(projectRoughly.getManagerImage())) {
                ImageUtils.displayImgByNet(iv_stage_manager_icon, projectRoughly.getManagerImage(), true);
            } else {
                Glide.with(mContext).load(R.drawable.professor_photo).into(iv_stage_manager_icon);
            }
            tv_manager_name.setText(projectRoughly.getManagerName());
            if (!projectRoughly.getManagerLabel().isEmpty() && !TextUtils.isEmpty(projectRoughly.getManagerLabel().get(0))) {
                Glide.with(mContext).load(projectRoughly.getManagerLabel().get(0)).into(tv_manager_tag);
            }
        }
    }

    /**
     * 监听日历选择回调
     *
     * @param data    选中的日期
     * @param isClick 是否为点击选中
     */
    @Override
    public void onCalendarSelect(Calendar data, boolean isClick) {
        // Acts only on user taps, so selection changes made by code send no request. The adapter
        // marks the tapped day, and that day's tasks are requested.
        if (isClick) {
            String da = data.getYear() + "-" + data.getMonth() + "-" + data.getDay();
            Log.d("TAG", "onCalendarSelect: date=" + da);
            // Keeps a highlight in only one of the two month views. A tap in
            // selectCurrentYear/selectCurrentMonth clears the second view, and a tap on any other
            // date clears the first.
            if (data.getYear() == selectCurrentYear && data.getMonth() == selectCurrentMonth) {
                mCalendarView2.clearSingleSelect();
            } else {
                mCalendarView.clearSingleSelect();
            }
            calendarDataAdapter.setSelectData(da);
            showTaskDialog(data.getYear(), data.getMonth(), data.getDay(), da);
        }
    }

    /**
     * 获取当前日历数据
     *
     * @param calendarListBeans
     */
    @Override
    public void onGetCalendarList(List<CalendarListBean> calendarListBeans) {
        // The list adapter gets the raw days. The marker map is emptied before rebuilding, so a
        // month change leaves no markers from the previous month.
        easylayout_projects.refreshComplete();
        scheduleListAdapter.setListData(calendarListBeans);
        calendarSchemeMap1.clear();
        splitDateByMonth(calendarListBeans);
    }

    /**
     * 项目动态
     *
     * @param the
     */
    @Override
    public void onGetProjectDynamic(ProjectDynamicBean the) {
        // Shows only the first dynamic entry. The "more" link appears when there are at least two
        // entries, and the whole block hides on a null or empty list.
        easylayout_projects.refreshComplete();
        Log.i("TAG", "onGetProjectDynamic: " + the);
        if (the == null || the.getList() == null || the.getList().size() <= 0) {
            projectLayout.setVisibility(View.GONE);
        } else {
            projectLayout.setVisibility(View.VISIBLE);
            if (the.getList().size() == 1) {
                moreProjectLayout.setVisibility(View.GONE);
            } else {
                moreProjectLayout.setVisibility(View.VISIBLE);
            }
            GlideUtils.loadRound(mContext, the.getList().get(0).getProfessorImage(), headerImage);
            project_title.setText(the.getList().get(0).getProfessorName());
            project_time.setText(the.getList().get(0).getCreateTimeDisplayName());
            // The description is queued with post, so it is set later on the UI thread and not
            // during this callback.
            content.post(new Runnable() {
                @Override
                public void run() {
                    content.setAdaptiveText(the.getList().get(0).getDynamicDescription() + "");
                }
            });
            if (!TextUtils.isEmpty(the.getList().get(0).getStartTime()) && !TextUtils.isEmpty(the.getList().get(0).getEndTime())) {
                project_date_layout.setVisibility(View.VISIBLE);
                project_date.setText(TimeUtils.stampToYYMMDD(the.getList().get(0).getStartTime()) + "~" +
                        TimeUtils.stampToYYMMDD(the.getList().get(0).getEndTime()));
            } else {
                project_date_layout.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(the.getList().get(0).getServiceName())) {
                service_type_layout.setVisibility(View.GONE);
            } else {
                service_type_layout.setVisibility(View.VISIBLE);
                service_type.setText(the.getList().get(0).getServiceName());
            }
            if (the.getList().get(0).getDynamicImage() != null && the.getList().get(0).getDynamicImage().size() > 0) {
                imageListView.setVisibility(View.VISIBLE);
                ImageAdapter imageAdapter = new ImageAdapter(getActivity(), the.getList().get(0).getDynamicImage());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                imageListView.setLayoutManager(linearLayoutManager);
                imageListView.setAdapter(imageAdapter);
            } else {
                imageListView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 项目数据，列表
     */
    @Override
    public void onGetDataTabData(List<DataTabSelectBean> list) {
        // 重新请求时替换旧数据，避免下拉列表重复
        dataTabSelectBeans.clear();
        dataTabSelectBeans.addAll(list);
        // 服务下拉列表第一个为全部
        DataTabSelectBean dataTabSelectBean = new DataTabSelectBean();
        // The popup recognises this entry by its name "全部", not by the ID 0.
        dataTabSelectBean.setServiceId(0);
        dataTabSelectBean.setServiceName("全部");
        dataTabSelectBeans.add(0, dataTabSelectBean);
    }


    /**
     * Finds the first day whose year or month differs from the first day's and sends the two parts
     * to setCalendarData separately, because week buckets are counted within a month. For example,
     * 2021-11-29, 2021-11-30 and 2021-12-01 split at index 2. Only one split is made. An empty
     * list still reaches setCalendarData, so the calendars receive the just-cleared map.
     */
    private void splitDateByMonth(List<CalendarListBean> calendarListBeans) {
        Log.i("TAG", "splitDateByMonth: " + calendarListBeans.toString());
        if (calendarListBeans.isEmpty()) {
            setCalendarData(calendarListBeans);
            return;
        }
        // taskDate is read by position as yyyy-MM-dd: characters 0–4 give the year and 5–7 the
        // month, as in "2021-12-01".
        int year = Integer.parseInt(calendarListBeans.get(0).getTaskDate().substring(0, 4));
        int month = Integer.parseInt(calendarListBeans.get(0).getTaskDate().substring(5, 7));
        for (int i = 0; i < calendarListBeans.size(); i++) {
            int y = Integer.parseInt(calendarListBeans.get(i).getTaskDate().substring(0, 4));
            int m = Integer.parseInt(calendarListBeans.get(i).getTaskDate().substring(5, 7));
            if (y == year && m == month) {
                continue;
            } else {
                List<CalendarListBean> calendarListBeans1 = calendarListBeans.subList(0, i);
                List<CalendarListBean> calendarListBeans2 = calendarListBeans.subList(i, calendarListBeans.size());
                setCalendarData(calendarListBeans1);
                setCalendarData(calendarListBeans2);
                return;
            }
        }
        setCalendarData(calendarListBeans);
    }

    /**
     * 1、根据开始结束时间确定一个日期的row
     * 2、根据排序确定当前day的sort
     *
     * @param calendarListBeans
     */
    private void setCalendarData(List<CalendarListBean> calendarListBeans) {
        // Sets each task's sort to its index in mSortedProjectCalendarBean, with later matches
        // overwriting earlier ones, so that bean must not be null. It then puts days into
        // week-of-month buckets, ranks the distinct sort values per week to choose rows, and adds
        // one scheme per task per day.
        for (CalendarListBean bean : calendarListBeans) {
            for (int i = 0; i < bean.getTaskList().size(); i++) {
                CalendarListBean.TaskList taskList = bean.getTaskList().get(i);
                for (int j = 0; j < mSortedProjectCalendarBean.getTaskList().size(); j++) {
                    Log.d("TAG", "mSortedProjectCalendarBean: taskList.getTaskId()  =" + taskList.getTaskId() + ",mSortedProjectCalendarBean.getTaskList().get(j).getTaskId()=" + mSortedProjectCalendarBean.getTaskList().get(j).getTaskId());
                    if (taskList.getTaskId() == mSortedProjectCalendarBean.getTaskList().get(j).getTaskId()) {
                        taskList.setSort(j);
                        Log.d("", "mSortedProjectCalendarBean: j =" + j);
                    }
                }
            }
        }
        List<List<CalendarListBean>> dateList = new ArrayList<>();
        // Six buckets, one for each possible week of a month. The seventh list added after the
        // loop is always empty.
        int[] WeekInts = {1, 2, 3, 4, 5, 6};
        for (int i = 0; i < WeekInts.length; i++) {
            List<CalendarListBean> weekList = new ArrayList<>();
            dateList.add(weekList);
        }
        List<CalendarListBean> defaultWeekList = new ArrayList<>();

        for (int i = 0; i < calendarListBeans.size(); i++) {
            int y = Integer.parseInt(calendarListBeans.get(i).getTaskDate().substring(0, 4));
            int m = Integer.parseInt(calendarListBeans.get(i).getTaskDate().substring(5, 7));
            int d = Integer.parseInt(calendarListBeans.get(i).getTaskDate().substring(8, 10));
            Calendar calendar = new Calendar(y, m, d);
            // Week of the day within its month, computed with week-start value 2. It is used as a
            // 1-based bucket index, so it must be between 1 and 6.
            int i1 = CalendarUtil.getWeekFromDayInMonth(calendar, 2);
            dateList.get(i1 - 1).add(calendarListBeans.get(i));
        }
        dateList.add(defaultWeekList);

        for (int p = 0; p < dateList.size(); p++) {
            List<CalendarListBean> beanList = dateList.get(p);
            // Distinct sort values among all tasks of the week, so tasks spanning several days of
            // one week share one entry.
            List<Integer> sortList = new ArrayList<>();
            for (int j = 0; j < beanList.size(); j++) {
                List<CalendarListBean.TaskList> sortLists = beanList.get(j).getTaskList();
                for (int m = 0; m < sortLists.size(); m++) {
                    int beanSort = sortLists.get(m).getSort();
                    if (!sortList.contains(beanSort)) {
                        sortList.add(beanSort);
                    }
                }
            }
            if (sortList.size() > 1) {
                //排序
                Collections.sort(sortList, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o1 - o2;
                    }
                });
            }

            for (int j = 0; j < beanList.size(); j++) {
                CalendarListBean calendarListBean = beanList.get(j);
                int y = Integer.parseInt(calendarListBean.getTaskDate().substring(0, 4));
                int m = Integer.parseInt(calendarListBean.getTaskDate().substring(5, 7));
                int d = Integer.parseInt(calendarListBean.getTaskDate().substring(8, 10));
                List<CalendarListBean.TaskList> sortLists = beanList.get(j).getTaskList();
                for (int k = 0; k < sortLists.size(); k++) {

                    CalendarListBean.TaskList taskList = sortLists.get(k);
                    int sty = Integer.parseInt(taskList.getStartTime().substring(0, 4));
                    int stm = Integer.parseInt(taskList.getStartTime().substring(5, 7));
                    int std = Integer.parseInt(taskList.getStartTime().substring(8, 10));

                    int eny = Integer.parseInt(taskList.getEndTime().substring(0, 4));
                    int enm = Integer.parseInt(taskList.getEndTime().substring(5, 7));
                    int end = Integer.parseInt(taskList.getEndTime().substring(8, 10));

                    // The row is the 1-based position of the task's sort in the week's sorted
                    // list, so a task stays on one row for the whole week. For example, sorts 9, 2
                    // and 5 become [2, 5, 9], and the task with sort 9 gets row 3.
                    int sort = 0;
                    int row = 0;
                    for (int l = 0; l < sortList.size(); l++) {
                        if (taskList.getSort() == sortList.get(l)) {
                            sort = taskList.getSort();
                            row = l;
                        }
                    }
                    row++;
                    getInMonthRangeCalendar2(calendarSchemeMap1, y, m, d, sty, stm, std, eny, enm, end, row, sort, taskList.getTaskName());
                }
            }
        }
        // Both month views get the same map and pick out the days they display.
        mCalendarView.setSchemeDate(calendarSchemeMap1);
        mCalendarView2.setSchemeDate(calendarSchemeMap1);
    }

    // 日历标识
    private Map<String, Calendar> calendarSchemeMap1 = new HashMap<>();
    /**
     * Ten background colors, paired by index with the ten text colors below. sort % 10 selects the
     * pair, so sort 13 uses index 3 in both arrays.
     */
    private String[] schemeColors = {"#FFD2F8EA", "#FFFFF7C0", "#FFDBEDFF", "#FFFEE6DE", "#FFDBF9FF", "#FFFCE6FD", "#FFE7FBD3", "#FFFFDDDE", "#FFE7E6FF", "#FFFFE6C7"};
    private String[] schemeTextColors = {"#17B798", "#AA950B", "#378EE3", "#EB6E43", "#1BAECA", "#C570C9", "#78B43F", "#EE4E4E", "#7371D8", "#EA7B55"};

    /**
     * Maps the names 星期一 to 星期六 to 1–6. Any other string, including 星期日, gives 7.
     */
    public int getWeekDayIndex(String name) {
        int dayIndex = 7;
        switch (name) {
            case "星期一":
                dayIndex = 1;
                break;
            case "星期二":
                dayIndex = 2;
                break;
            case "星期三":
                dayIndex = 3;
                break;
            case "星期四":
                dayIndex = 4;
                break;
            case "星期五":
                dayIndex = 5;
                break;
            case "星期六":
                dayIndex = 6;
                break;

        }
        return dayIndex;
    }

    /**
     * 为指定日期添加日程标识
     */
    private void getInMonthRangeCalendar2(Map<String, Calendar> calendarSchemeMap1, int y, int m, int d, int sty, int stm,
                                          int std, int eny, int enm, int end, int row, int sort, String taskName) {
        // The day's Calendar is looked up by its toString key and reused if present. Several tasks
        // on the same day therefore add their schemes to one object that is already in the map.
        Calendar inStartCalendar = new Calendar(sty, stm, std);
        Calendar inEndCalendar = new Calendar(eny, enm, end);
        Calendar calendar1 = new Calendar(y, m, d);
        if (calendarSchemeMap1.get(calendar1.toString()) != null) {
            calendar1 = calendarSchemeMap1.get(calendar1.toString());
        } else {
            calendarSchemeMap1.put(calendar1.toString(), calendar1);
        }
        // The task's sort chooses the colors, so the same task keeps its colors on every day it
        // covers.
        Calendar.Scheme scheme = new Calendar.Scheme(Color.parseColor(schemeColors[sort % 10]), taskName);
        scheme.setTextColor(Color.parseColor(schemeTextColors[sort % 10]));

        scheme.setRowNumber(row);
        // isStart is true only on the task's start day. The sort field is the day's 1-based
        // position in the task, and eventTotalDay is the task's length. A task from the 3rd to the
        // 6th, seen on the 5th, gives position 3 of 4.
        scheme.setStart(calendar1.compareTo(inStartCalendar) == 0);
        scheme.setSort(calendar1.differ(inStartCalendar) + 1);
        scheme.setEventTotalDay(inEndCalendar.differ(inStartCalendar) + 1);
        calendar1.addScheme(scheme);
    }

    /**
     * Out-of-range dates and year changes need no handling on this screen.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onYearChange(int year) {
    }

    @Override
    protected int getContentViewLayoutID() {
        // The layout for this fragment; initViews still looks its views up through the activity.
        return R.layout.fragment_service2;
    }

    @Override
    protected View getLoadingTargetView() {
        // No loading target view is given to the base class.
        return null;
    }

    /**
     * The visibility hooks are empty, so loading is started only by initViewsAndEvents, refresh,
     * setProjectId and the event callbacks.
     */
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
        // Turns on event-bus delivery, which getNumber and onEventComming depend on.
        return true;
    }
}
