/*
 * Shows a project's schedule either as two stacked month calendars (a chosen month and the month
 * after it) or as a list of days with tasks, and opens a task dialog for a tapped day. Startup
 * reads the project id, looks up views, then asks the presenter for the project's key-point tasks.
 * That result is sorted by start date, kept in a field and used to pick the month to display. The
 * month's day list is then requested; it fills the list adapter and is turned into coloured,
 * row-ranked scheme marks shared by both calendars. Changing month through the picker repeats the
 * day-list request for the new month.
 */
package com.fensaro.jf.mobile.view.fragment.projects;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.common.StringUtils;
import com.fensaro.jf.mobile.common.TimeUtils;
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
import com.fensaro.jf.mobile.model.bean.api.request.RequestProjectCalendarDataBean;
import com.fensaro.jf.mobile.myview.EmptyRecyclerView;
import com.fensaro.jf.mobile.present.contract.CalendarListContract;
import com.fensaro.jf.mobile.present.contract.ServiceContract2;
import com.fensaro.jf.mobile.present.request.present.ServicePresenter2;
import com.fensaro.jf.mobile.view.adapter.project.ScheduleListAdapter;
import com.fensaro.jf.mobile.view.adapter.service.CalendarDataAdapter;
import com.fensaro.jf.mobile.view.dialog.TaskListDialogUtils;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.eventbus.EventCenter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.CalendarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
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

/**
 * Acts as the presenter's view for both contracts and as the click, day-select and year-change
 * listener for its own widgets; most contract callbacks are left empty and only the calendar,
 * calendar-list and calendar-data results are handled.
 */
public class TabCalendarFragment extends BaseMvpFragment implements ServiceContract2.View, View.OnClickListener, CalendarView.OnCalendarSelectListener
        , CalendarView.OnYearChangeListener, CalendarListContract.View {

    /**
     * 防抖必备两个参数
     */
    private static long lastClickTime;
    /**
     * Debounce window in milliseconds, compared with the gap between System.currentTimeMillis()
     * calls; lastClickTime is static, so every instance of this fragment shares one window.
     */
    private static final int CLICK_TIME = 500;

    private TextView lCalendarTv;
    private ImageView lCalendarImg;
    private TextView lCalendarType;
    private ImageView calendarImg;
    private LinearLayout scheduleCalenderLayout;
    private LinearLayout scheduleListLayout;
    private CalendarDataAdapter calendarDataAdapter;
    private RecyclerView rvCalendarData;

    private EmptyRecyclerView scheduleListview = null;
    private View emptyView;
    private ScheduleListAdapter scheduleListAdapter;
    //日历1、列表0
    private int selectCalendarViewType = 1;
    //日历时间
    private int selectYear = 2021;
    /**
     * Year and month preselected in the month picker and passed on to the day-list request;
     * initData and refreshCalendarData overwrite these starting values.
     */
    private int selectMonth = 12;

    /**
     * Date of the day whose tasks were last asked for; onGetProjectCalendarData reads it to title
     * the dialog, because the result itself carries no date.
     */
    private int selectShowYear = 2021;
    private int selectShowMonth = 12;
    private int selectShowDay = 1;
    private String date;


    private CalendarView mCalendarView;
    private CalendarView mCalendarView2;
    /**
     * Year and month shown by the first calendar, used by onCalendarSelect to tell which of the
     * two calendars a tap came from.
     */
    private int selectCurrentYear = 2021;
    private int selectCurrentMonth = 11;
    private int selectCurrentDay = 1;
    private String projectId = null;
    private ServicePresenter2 mServicePresenter;
    /**
     * Key-point tasks in start-date order, stored by onGetProjectCalendar; setCalendarData uses
     * each task's index here as its colour and row sort key.
     */
    private ProjectCalendarBean mSortedProjectCalendarBean;

    /**
     * Stores the project id in the arguments Bundle under "projectId", so initViewsAndEvents can
     * read it back once the fragment is created.
     */
    public static TabCalendarFragment getInstance(String projectId) {
        TabCalendarFragment sf = new TabCalendarFragment();
        Bundle args = new Bundle();
        args.putString("projectId", projectId);
        sf.setArguments(args);
        return sf;
    }

    /**
     * Every lookup goes through getActivity(), so the layout must already be attached to the
     * activity's view tree when this runs.
     */
    private void initView() {
        lCalendarTv = getActivity().findViewById(R.id.lCalendarTv);
        lCalendarImg = getActivity().findViewById(R.id.lCalendarImg);
        lCalendarType = getActivity().findViewById(R.id.lCalendarType);

        calendarImg = getActivity().findViewById(R.id.calendarImg);
        scheduleCalenderLayout = getActivity().findViewById(R.id.schedule_calender_layout);
        scheduleListLayout = getActivity().findViewById(R.id.schedule_list_layout);
        calendarDataAdapter = new CalendarDataAdapter(getContext());
        rvCalendarData = getActivity().findViewById(R.id.rv_calendar_data);
        rvCalendarData.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCalendarData.setAdapter(calendarDataAdapter);

        scheduleListLayout = getActivity().findViewById(R.id.schedule_list_layout);
        mCalendarView = getActivity().findViewById(R.id.service_schedule_calendarView);
        mCalendarView2 = getActivity().findViewById(R.id.service_schedule_calendarView2);
        // The first calendar is locked to its month; months change only through the picker, which
        // scrolls both calendars together.
        mCalendarView.setMonthViewScrollable(false);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView2.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        // The second calendar always shows the month after the first, so December rolls over to
        // January of the next year (12/2021 gives 1/2022).
        if (mCalendarView.getCurMonth() == 12) {
            mCalendarView2.scrollToCalendar(mCalendarView.getCurYear() + 1, 1, 1, false, false);
        } else {
            mCalendarView2.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth() + 1, 1, false, false);
        }

        scheduleListview = getActivity().findViewById(R.id.service_schedule_listview);
        emptyView = getActivity().findViewById(R.id.id_empty_view);
        scheduleListAdapter = new ScheduleListAdapter(getContext());
        scheduleListview.setLayoutManager(new LinearLayoutManager(getContext()));
        scheduleListview.setAdapter(scheduleListAdapter);
        scheduleListview.setEmptyView(emptyView);
        // Tapping a list row opens the same task dialog as tapping a calendar day, using the first
        // three parts of the row's task date as year, month and day.
        scheduleListAdapter.setOnItemClickListener(new ScheduleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(List<CalendarListBean> listBeans, int position) {
                Log.d("--position---", "" + position);

                String[] strArr = StringUtils.splitStr(listBeans.get(position).getTaskDate());
                showTaskDialog(Integer.parseInt(strArr[0]), Integer.parseInt(strArr[1]),
                        Integer.parseInt(strArr[2]), listBeans.get(position).getTaskDate());

            }
        });
    }

    /**
     * Resets both calendars to today's month and requests the project's key-point tasks;
     * onEventComming runs it again, so it must stay safe to repeat.
     */
    private void initData() {

        lCalendarTv.setOnClickListener(this);
        lCalendarImg.setOnClickListener(this);
        lCalendarType.setOnClickListener(this);
        calendarImg.setOnClickListener(this);

        //初始化日期
        date = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
        //初始化时间
        selectCurrentYear = mCalendarView.getCurYear();
        selectCurrentMonth = mCalendarView.getCurMonth();
        selectCurrentDay = mCalendarView.getCurDay();
        //初始化单个日期选中状态
        mCalendarView2.clearSingleSelect();
        //初始化日期控件1字体颜色
        mCalendarView.setTextColor(mContext.getResources().getColor(R.color.text_tips_color), mContext.getResources().getColor(R.color.text_tips_color), mContext.getResources().getColor(R.color.text_tips_color), mContext.getResources().getColor(R.color.text_tips_color), mContext.getResources().getColor(R.color.text_tips_color));
        //初始化日期控件2字体颜色
        mCalendarView2.setTextColor(mContext.getResources().getColor(R.color.text_tips_color), mContext.getResources().getColor(R.color.text_tips_color), mContext.getResources().getColor(R.color.text_tips_color), mContext.getResources().getColor(R.color.text_tips_color), mContext.getResources().getColor(R.color.text_tips_color));
        // Picker preselection and the first calendar's month start equal to today's year and
        // month.
        selectYear = selectCurrentYear;
        selectMonth = selectCurrentMonth;
        lCalendarTv.setText(selectCurrentYear + "年" + selectCurrentMonth + "月");
        showCalenderOrListView();

        // mServicePresenter is set in registerPresenter; only the key-point request is sent here,
        // and the month's day list follows once that result arrives.
        if (mServicePresenter != null) {
            mServicePresenter.requestProjectCalendar(projectId);

            //初始化日期显示
            if (date != null) {
                calendarDataAdapter.setSelectData(date);
            }

        }


    }


    /**
     * projectId must be read before initData, which sends it, and initView must run before
     * initData, which uses the views it looks up.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        if (getArguments() != null) {
            projectId = getArguments().getString("projectId");
        }
        initView();
        initData();
    }

    /**
     * The label and icon name the view the user can switch to, not the one shown: in list mode (0)
     * they offer the calendar view, in calendar mode they offer the list.
     */
    private void showCalenderOrListView() {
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


    /**
     * The view-type label and its icon toggle between list and calendar; the month title and its
     * arrow open the month picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lCalendarType:
            case R.id.calendarImg:
                if (selectCalendarViewType == 0) {
                    selectCalendarViewType = 1;
                } else {
                    selectCalendarViewType = 0;
                }
                showCalenderOrListView();
                break;
            case R.id.lCalendarTv:
            case R.id.lCalendarImg:
                showSelectDateDialog();
                break;
        }
        // Runs after the switch, so every click, handled or not, is passed to the analytics
        // auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Only user taps (isClick) open the dialog; selections made by scrolling the calendars are
     * ignored.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        if (isClick) {
            String selectDate = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();

            // The two calendars keep separate selections, so the one that was not tapped is
            // cleared and only one day stays highlighted on screen.
            if(calendar.getYear() == selectCurrentYear && calendar.getMonth() == selectCurrentMonth ){
                mCalendarView2.clearSingleSelect();
            }else {
                mCalendarView.clearSingleSelect();
            }
            calendarDataAdapter.setSelectData(selectDate);
            showTaskDialog(calendar.getYear(), calendar.getMonth(), calendar.getDay(), selectDate);
        }
    }

    /**
     * 展示选择详情日期
     */
    private void showTaskDialog(int year, int month, int day, String date) {
        // The shown date is stored before the fast-click check, and the request goes out only when
        // isFastClick allows it; the reply arrives in onGetProjectCalendarData, which opens the
        // dialog.
        try {
            selectShowYear = year;
            selectShowMonth = month;
            selectShowDay = day;
            boolean fastClick = isFastClick();
            if (!fastClick) {
                mServicePresenter.requestCalendarData(new RequestProjectCalendarDataBean(projectId, date));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when called within CLICK_TIME of the last accepted call; only an accepted call
     * moves lastClickTime, so rapid taps cannot keep extending the window.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override

    public void onYearChange(int year) {

    }

    /**
     * 时间选择器
     */
    private void showSelectDateDialog() {
        // Year-month picker preset to the shown month, limited from 2010 up to five years past the
        // selected year; the chosen time arrives in mOnDateSetListener.
        DateScrollerDialog dialogFragment = new DateScrollerDialog.Builder()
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
        // Shows the dialog only when it is not already added, using the fragment manager from
        // getSupportFragmentManager.
        if (dialogFragment != null && !dialogFragment.isAdded()) {
            dialogFragment.show(getSupportFragmentManager(), "year_month");
        }
    }

    /**
     * Turns the picked time in milliseconds into a date string with TimeUtils.stampToDate, splits
     * it and uses the first two parts as year and month.
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerDialog, long millSeconds) {
            String[] strArr = StringUtils.splitStr(TimeUtils.stampToDate(millSeconds));
            refreshCalendarData(Integer.parseInt(strArr[0]), Integer.parseInt(strArr[1]));

        }
    };

    /**
     * Moves both calendars to the given month and requests that month's day list. All four month
     * fields are updated first, so onCalendarSelect and the picker see the new month even if a
     * later view call throws.
     */
    private void refreshCalendarData(int selectCurrentYear1, int selectCurrentMonth1) {
        selectCurrentYear = selectCurrentYear1;
        selectCurrentMonth = selectCurrentMonth1;
        selectYear = selectCurrentYear1;
        selectMonth = selectCurrentMonth1;

        try {
            lCalendarTv.setText(selectCurrentYear1 + "年" + selectCurrentMonth1 + "月");
            // Keeps the day of the first calendar's current selection, falling back to day 1 when
            // nothing is selected or the day is 0.
            mCalendarView.scrollToCalendar(selectCurrentYear1, selectCurrentMonth1,
                    mCalendarView.getSelectedCalendar() == null || mCalendarView.getSelectedCalendar().getDay() == 0 ? 1 : mCalendarView.getSelectedCalendar().getDay(), false);
            updateDateWhenChangeDate(selectYear, selectMonth);
            // Same next-month rule as initView, so the second calendar stays one month ahead after
            // each change.
            if (selectCurrentMonth1 == 12) {
                mCalendarView2.scrollToCalendar(selectCurrentYear1 + 1, 1, 1, false, false);
            } else {
                mCalendarView2.scrollToCalendar(selectCurrentYear1, selectCurrentMonth1 + 1, 1, false, false);
            }
            // Clears any day still highlighted in the second calendar so no stale selection
            // remains after the switch.
            mCalendarView2.clearSingleSelect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one month's day list; the result arrives in onGetCalendarList, which redraws the
     * list and the calendar marks.
     */
    private void updateDateWhenChangeDate(int year, int month) {
        mServicePresenter.requestCalendarList(projectId, year, month);
    }

    /**
     * On logout or user-info success, both calendars return to today's month and its following
     * month, then initData reloads everything for the project.
     */
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOGIN_OUT_SUCCESS || eventCenter.getEventCode() == Constants.EVENT_BUS_GET_USERINFO_SUCCESS) {
            //初始化日期控件1日期
            mCalendarView.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth(), 1, false, true);
            //初始化日期控件2日期
            if (mCalendarView.getCurMonth() == 12) {
                mCalendarView2.scrollToCalendar(mCalendarView.getCurYear() + 1, 1, 1, false, false);
            } else {
                mCalendarView2.scrollToCalendar(mCalendarView.getCurYear(), mCalendarView.getCurMonth() + 1, 1, false, false);
            }
            initData();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.service_schedule_layout_have;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onGetServiceDownData(List<ProjectServiceListBean> beans) {

    }

    @Override
    public void onGetServiceTabData(List<ServiceTabSelectBean> serviceTabSelectBeans) {

    }

    @Override
    public void onGetDataTabData(List<DataTabSelectBean> dataTabSelectBeans) {

    }

    @Override
    public void onGetDataRecordData() {

    }

    @Override
    public void onGetDeliverableData(List<DeliverableBean> list) {

    }

    @Override
    public void onGetProjectProcessList(List<ProjectProgressBean> list) {

    }

    @Override
    public void onGetProjectManage(ListBean listBean) {

    }

    @Override
    public void onGetProjectDynamic(ProjectDynamicBean projectDynamicBean) {

    }

    @Override
    public void onGetProjectData(List<ProjectDataFolderBean> dataFolderBeans) {

    }

    @Override
    public void onGetNewsData(ProjectNewsBean projectNewsBean) {

    }

    @Override
    public void onGetTaskDataRecordData() {

    }

    @Override
    public void onGetNewsDeliverableData(NewsDeliverableBean newsDeliverableBean) {

    }

    @Override
    public void hiddenLoading() {

    }

    /**
     * Keeps the created presenter in mServicePresenter so the request methods here can call it
     * directly.
     */
    @Override
    protected BasePresenter registerPresenter() {
        mServicePresenter = new ServicePresenter2(mContext, this);
        return mServicePresenter;
    }

    @Override
    public void onGetProjectCalendar(ProjectCalendarBean mProjectCalendarBean) {
        //初始日历内的数据进行排序
        for (int i = 0; i < mProjectCalendarBean.getTaskList().size(); i++) {

            // Bubble sort of the key-point tasks by start date; after pass i the last i tasks are
            // in place, so each inner pass stops i earlier.
            for (int j = 0; j < mProjectCalendarBean.getTaskList().size()-i-1; j++) {
                // Compares the first ten characters of each start time as a number: "2021-03-05
                // 10:00" becomes 20210305, so numeric order matches date order for zero-padded
                // dates.
                if (Integer.parseInt(mProjectCalendarBean.getTaskList().get(j).
                        getTaskStartTime().substring(0,10)
                        .replaceAll("-","")) >
                        Integer.parseInt(mProjectCalendarBean.getTaskList().get(j+1).
                                getTaskStartTime().substring(0,10)
                                .replaceAll("-",""))){
                    // Moves the earlier-sorting task one place right by removing it and inserting
                    // it at j+1, which swaps the pair inside the bean's own list.
                    ProjectCalendarBean projectCalendarBean = mProjectCalendarBean.getTaskList().get(j);
                    mProjectCalendarBean.getTaskList().remove(j);
                    mProjectCalendarBean.getTaskList().add(j+1, projectCalendarBean);
                }
            }

        }
        // Stored before any day-list request is sent, so setCalendarData always has the sorted
        // tasks when the day list arrives.
        this.mSortedProjectCalendarBean = mProjectCalendarBean;
        // When setCalendarUI returns true, the current month is fetched here; when it returns
        // false it has already fetched the month it scrolled to.
        if (setCalendarUI(mProjectCalendarBean)) {
            mServicePresenter.requestCalendarList(projectId, mCalendarView.getCurYear(), mCalendarView.getCurMonth());
        }
    }

    /**
     * 通过时间判断跳转哪一天
     *
     * @param mProjectCalendarBean
     */
    private boolean setCalendarUI(ProjectCalendarBean mProjectCalendarBean) {

        //先判断当前时间是否在关键节点中
        for (ProjectCalendarBean keyPoint : mProjectCalendarBean.getTaskList()) {
            // If today lies inside any task's start-end range, the calendars stay on the current
            // month and true tells the caller to load it.
            if (TimeUtils.isEffectiveDate(TimeUtils.getCurrentTime(),
                    TimeUtils.stringToDate(keyPoint.getTaskStartTime()),
                    TimeUtils.stringToDate(keyPoint.getTaskEndTime()))
            ) {
                return true;
            }
        }

        // With no tasks there is nothing to jump to, so the current month is kept as well.
        if (mProjectCalendarBean.getTaskList().isEmpty()) {
            return true;
        }
        //拿关键的结束时间与现在的结束时间进行比较,获取最接近的时间.
        Date currentEnd = null;
        // Smallest distance found so far between a task end and today; temStart does the same for
        // task starts, and currentEnd and currentStart hold the dates that produced them.
        int temEnd = 0;

        //拿关键的开始时间与现在的开始时间进行比较,获取最接近的时间.
        Date currentStart = null;
        int temStart = 0;

        for (ProjectCalendarBean keyPoint : mProjectCalendarBean.getTaskList()) {
            //End
            int tempEnd = Math.abs(TimeUtils.dateDiff(keyPoint.getTaskEndTime(), TimeUtils.getCurrentDate()));
            // The first task becomes the candidate. A smaller distance replaces it, so the task
            // nearest today wins.
            if (currentEnd == null) {
                currentEnd = TimeUtils.stringToDate(keyPoint.getTaskEndTime());
                temEnd = tempEnd;
            }
            // A strictly smaller distance replaces the candidate, so on ties the earliest task in
            // start-date order is kept.
            if (temEnd > tempEnd) {
                currentEnd = TimeUtils.stringToDate(keyPoint.getTaskEndTime());
                temEnd = tempEnd;
            }
            //Start
            int tempStart = Math.abs(TimeUtils.dateDiff(TimeUtils.getCurrentDate(), keyPoint.getTaskStartTime()));
            // Same nearest-to-today search as above, using the task start times instead of the end
            // times.
            if (currentStart == null) {
                currentStart = TimeUtils.stringToDate(keyPoint.getTaskStartTime());
                temStart = tempStart;
            }
            if (temStart > tempStart) {
                currentStart = TimeUtils.stringToDate(keyPoint.getTaskStartTime());
                temStart = tempStart;
            }
        }
        //跳转日期控件的时间
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // Jumps to whichever date is closer to today; a tie picks the start. Example: ends at
        // distance 5 and starts at distance 9 give the end date of the task nearest by end.
        if (temEnd < temStart) {
            int year;
            int month;
            int day;
            calendar.setTime(currentEnd);
            year = calendar.get(java.util.Calendar.YEAR);
            // java.util.Calendar months run 0 to 11, so one is added to match the 1 to 12 months
            // the calendar view uses.
            month = calendar.get(java.util.Calendar.MONTH) + 1;
            day = calendar.get(java.util.Calendar.DATE);
            // refreshCalendarData sets the month and requests its day list; the scroll after it
            // also moves the selection to the exact day in the first calendar.
            refreshCalendarData(year, month);
            mCalendarView.scrollToCalendar(year, month, day);
        } else {
            int year;
            int month;
            int day;
            calendar.setTime(currentStart);
            year = calendar.get(java.util.Calendar.YEAR);
            month = calendar.get(java.util.Calendar.MONTH) + 1;
            day = calendar.get(java.util.Calendar.DATE);
            refreshCalendarData(year, month);
            mCalendarView.scrollToCalendar(year, month, day);
        }
        // False means this method has already switched to a month and requested its data.
        return false;
    }

    /**
     * The dialog opens only for a non-empty result and is titled with the date stored by
     * showTaskDialog.
     */
    @Override
    public void onGetProjectCalendarData(List<ProjectCalendarDataBean> beans) {
        if (beans != null && beans.size() > 0) {
            TaskListDialogUtils.getTaskListDialogUtils().TaskListDialogUtils(getContext(), beans, selectShowYear, selectShowMonth, selectShowDay);
        }
    }

    @Override
    public void onGetCalendarList(List<CalendarListBean> beanList) {
        // The list view receives the whole month's days as they come, while the calendars receive
        // marks built below.
        scheduleListAdapter.setListData(beanList);
        // Clearing first drops the marks of the previously shown month; the split calls then
        // refill the same map.
        calendarSchemeMap1.clear();
        splitDateByMonth(beanList);
    }

    /**
     * 分割数据 每个月单独对待
     *
     * @param beanList
     */
    private void splitDateByMonth(List<CalendarListBean> beanList) {

        //没有数据时直接刷新（清空）日历标记
        if (beanList.isEmpty()) {
            // An empty list still reaches setCalendarData, so both calendars get the just-cleared
            // map and lose their old marks.
            setCalendarData(beanList);
            return;
        }
        //第一个月  = beanList 第一个数据
        int temYearA = Integer.parseInt(beanList.get(0).getTaskDate().substring(0, 4));
        // Year and month come from fixed positions in the task date, so dates must be zero-padded
        // "yyyy-MM-dd" values.
        int temMonthA = Integer.parseInt(beanList.get(0).getTaskDate().substring(5, 7));
        for (int i = 0; i < beanList.size(); i++) {
            int currentYearA = Integer.parseInt(beanList.get(i).getTaskDate().substring(0, 4));
            int currentMonthA = Integer.parseInt(beanList.get(i).getTaskDate().substring(5, 7));
            // Days are expected grouped by month; the loop looks for the first day whose year and
            // month differ from the first day's.
            if (currentYearA == temYearA && currentMonthA == temMonthA) {
                continue;
            } else {
                /*不等于*/
                List<CalendarListBean> beanListA = beanList.subList(0, i);
                List<CalendarListBean> beanListB = beanList.subList(i, beanList.size());
                // Both calls write into the same calendarSchemeMap1, so the second call's
                // setSchemeDate shows the marks of both parts.
                setCalendarData(beanListA);
                setCalendarData(beanListB);
                return;
            }
        }
        //没有找到从 1 到 size 的区间，说明只有一个月数据
        setCalendarData(beanList);
    }

    /**
     * 标记事件到日历UI
     *
     * @param beanList
     */
    private void setCalendarData(List<CalendarListBean> beanList) {

        // Tags each task shown on a day with the index of the key-point task that has the same id
        // in the sorted list; that index decides the task's colour and its row order.
        for (CalendarListBean bean1 : beanList) {
            for (int j = 0; j < bean1.getTaskList().size(); j++) {
                CalendarListBean.TaskList taskList = bean1.getTaskList().get(j);
                for (int s = 0; s < mSortedProjectCalendarBean.getTaskList().size(); s++) {
                    Log.d("TAG","mSortedProjectCalendarBean: taskList.getTaskId()  =" + taskList.getTaskId()
                            + ",mSortedProjectCalendarBean.getTaskList().get(j).getTaskId()=" + mSortedProjectCalendarBean.getTaskList().get(s).getTaskId());
                    if (taskList.getTaskId() == mSortedProjectCalendarBean.getTaskList().get(s).getTaskId()) {
                        taskList.setSort(s);
                        Log.d("","mSortedProjectCalendarBean: j =" + s);
                    }
                }
            }
        }


        //按周分配数据
        List<List<CalendarListBean>> allWeekList = new ArrayList<>();
        // One bucket per week row of a month; days are grouped by week so that row ranks are
        // worked out per week.
        for (int l = 0; l < 6; l++) {
            allWeekList.add(new ArrayList<CalendarListBean>());
        }
        List<CalendarListBean> weekList2 = new ArrayList<>();
        for (int k = 0; k < beanList.size(); k++) {
            //获取当前日历的日期
            int currentYear = Integer.parseInt(beanList.get(k).getTaskDate().substring(0, 4));
            int currentMonth = Integer.parseInt(beanList.get(k).getTaskDate().substring(5, 7));
            int currentDay = Integer.parseInt(beanList.get(k).getTaskDate().substring(8, 10));
            Calendar calendar = new Calendar(currentYear, currentMonth, currentDay);
            // Week-of-month number for the day with week-start setting 2, minus one to turn it
            // into an index into allWeekList.
            int weekFromDayInMonth = CalendarUtil.getWeekFromDayInMonth(calendar, 2) - 1;
            List<CalendarListBean> weekTem = allWeekList.get(weekFromDayInMonth);
            weekTem.add(beanList.get(k));
        }
        allWeekList.add(weekList2);

        //重新排序
        for (int u = 0; u < allWeekList.size(); u++) {
            // Collects the distinct sort values used by any task in this week, so each task can be
            // given a row by its position among them.
            List<CalendarListBean> canlendarBeanList = allWeekList.get(u);
            /*当天list 是否有重复 的 sort;*/
            List<Integer> all = new ArrayList<>();
            for (int m = 0; m < canlendarBeanList.size(); m++) {
                List<CalendarListBean.TaskList> taskList = canlendarBeanList.get(m).getTaskList();
                for (int r = 0; r < taskList.size(); r++) {
                    int sort = taskList.get(r).getSort();
                    if (!all.contains(sort)) {
                        all.add(sort);
                    }
                }
            }
            // Ascending order, so the task earliest in start-date order takes the top row of the
            // week.
            if (all.size() > 1) {
                Collections.sort(all, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return o1 - o2;
                    }
                });
            }
            for (int i = 0; i < canlendarBeanList.size(); i++) {
                CalendarListBean calendarListBean = canlendarBeanList.get(i);
                int currentYear = Integer.parseInt(calendarListBean.getTaskDate().substring(0, 4));
                int currentMonth = Integer.parseInt(calendarListBean.getTaskDate().substring(5, 7));
                int currentDay = Integer.parseInt(calendarListBean.getTaskDate().substring(8, 10));

                List<CalendarListBean.TaskList> taskList = canlendarBeanList.get(i).getTaskList();

                for (int k = 0; k < taskList.size(); k++) {

                    CalendarListBean.TaskList taskListBean = taskList.get(k);

                    //获取当前事件的开始时间(多日期处理)
                    int startYear = Integer.parseInt(taskListBean.getStartTime().substring(0, 4));
                    // Start and end dates come from fixed positions, like the task date, so they
                    // must be zero-padded "yyyy-MM-dd" strings.
                    int startMonth = Integer.parseInt(taskListBean.getStartTime().substring(5, 7));
                    int startDay = Integer.parseInt(taskListBean.getStartTime().substring(8, 10));
                    //获取当前事件的结束时间（多日期处理）
                    int endYear = Integer.parseInt(taskListBean.getEndTime().substring(0, 4));
                    int endMonth = Integer.parseInt(taskListBean.getEndTime().substring(5, 7));
                    int endDay = Integer.parseInt(taskListBean.getEndTime().substring(8, 10));

                    // If the task's sort is missing from the week's values, sort and rank stay 0,
                    // which places it in row 1 with the first colour.
                    int sort = 0;
                    int rank = 0;
                    //数据重新过一遍拿出排大小
                    for (int r = 0; r < all.size(); r++) {
                        // rank is the position of the task's sort in the week's sorted values.
                        // Example: a week with sorts 4 and 1 gives [1, 4], so sort 1 draws in row
                        // 1 and sort 4 in row 2.
                        if (taskListBean.getSort() == all.get(r)) {
                            sort = taskListBean.getSort();
                            rank = r;
                        }
                    }
                    // Adds one mark for this task on this day; rank is made 1-based for the row
                    // number and sort picks the colour.
                    getInMonthRangeCalendar2(calendarSchemeMap1, currentYear, currentMonth, currentDay, startYear, startMonth, startDay, endYear, endMonth, endDay, rank + 1, sort, taskListBean.getTaskName());
                }
            }
        }
        // Both calendars get the same map, so a day has the same marks in whichever calendar shows
        // it.
        mCalendarView.setSchemeDate(calendarSchemeMap1);
        mCalendarView2.setSchemeDate(calendarSchemeMap1);
    }
    /**
     * Day marks keyed by the calendar's toString, shared by both views; onGetCalendarList clears
     * it before each rebuild.
     */
    private Map<String, Calendar> calendarSchemeMap1 = new HashMap<>();
    /**
     * Ten background colours paired by index with the ten text colours below; a task uses index
     * sort % 10, so sorts 3 and 13 look alike.
     */
    private String[] schemeColors = new String[]{"#FFD2F8EA", "#FFFFF7C0", "#FFDBEDFF", "#FFFEE6DE",
            "#FFDBF9FF", "#FFFCE6FD",
            "#FFE7FBD3", "#FFFFDDDE", "#FFE7E6FF", "#FFFFE6C7"};
    private String[] schemeTextColors = new String[]{"#17B798", "#AA950B", "#378EE3", "#EB6E43",
            "#1BAECA", "#C570C9",
            "#78B43F", "#EE4E4E", "#7371D8", "#EA7B55"};

    /**
     * Adds one scheme entry for a task on a single day to that day's Calendar in the map,
     * recording its colour, row, whether the day is the task's first, its day position and its
     * total length.
     */
    private void getInMonthRangeCalendar2(Map<String, Calendar> calendarSchemeMap1, int currentYear,
                                          int currentMonth, int currentDay, int startYear,
                                          int startMonth, int startDay, int endYear, int endMonth,
                                          int endDay, int rank, int sort, String taskName) {
        Calendar start = new Calendar(startYear, startMonth, startDay);
        Calendar end = new Calendar(endYear, endMonth, endDay);
        Calendar currentCalendar = null;

        int swatchPosition;
        // The loop body runs exactly once, for the given day itself.
        for (int i = 0; i < 1; i++) {
            currentCalendar = new Calendar(currentYear, currentMonth, currentDay + i);
            // Reuses the Calendar already stored for that day, so several tasks on one day add
            // their schemes to a single object.
            if (calendarSchemeMap1.get(currentCalendar.toString()) != null) {
                currentCalendar = calendarSchemeMap1.get(currentCalendar.toString());
            } else {
                calendarSchemeMap1.put(currentCalendar.toString(), currentCalendar);
            }
            Calendar.Scheme schemeWeek;
            // Colour index wraps every ten sorts, so it always stays inside both colour arrays.
            swatchPosition = sort % 10;

            schemeWeek = new Calendar.Scheme(Color.parseColor(schemeColors[swatchPosition]), taskName);
            schemeWeek.setTextColor(Color.parseColor(schemeTextColors[swatchPosition]));
            // Row within the day cell, from the per-week rank, so one task keeps the same row on
            // every day of that week.
            schemeWeek.setRowNumber(rank);

            int compareTo = currentCalendar.compareTo(start);
            // Marks the task's first day so it can be drawn as the start of the bar.
            if (compareTo == 0) {
                schemeWeek.setStart(true);
            } else {
                schemeWeek.setStart(false);
            }
            int differ = currentCalendar.differ(start);
            // Day position within the task, counted from 1. Example: a task from 3 to 7 March seen
            // on 5 March gets differ 2, so sort 3.
            schemeWeek.setSort(differ + 1);
            int differv2 = end.differ(start);
            // Length of the task in days, counted inclusively: 3 to 7 March gives 4 + 1 = 5.
            schemeWeek.setEventTotalDay(differv2 + 1);
            // Attaches the scheme to the day's Calendar held in the map, so it appears once the
            // map is passed to setSchemeDate.
            currentCalendar.addScheme(schemeWeek);

        }
    }


    @Override
    protected void onUserInvisible() {

    }


}
