/*
 * Shows a project's problem list under three status tabs, with sort, priority, category and screen
 * filters, and with pull-to-refresh and load-more. Startup runs initView, initData and initEvent
 * in that order: views are looked up, Intent extras and the tab and popup options are set up, the
 * screen options and the first list page are requested, and only then are listeners attached.
 * Every filter change writes into the one shared requestDispatchBean and calls requestDispatch,
 * which fills in defaults and sends the request through ProjectDispatchPresenter; results come
 * back through the ProjectDispatchContract.View callbacks such as onGetDispatchListData. Sensors
 * Data events are built in the shared jsonObject field, and a Timer counts the seconds between
 * onStart and onStop for the exit event sent in onDestroy.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.request.RequestAnsweringBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDispatchBean;
import com.fensaro.jf.mobile.present.contract.ProjectDispatchContract;
import com.fensaro.jf.mobile.present.request.present.ProjectDispatchPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter.ProblemsDispatchListAdapter;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.DispatchPopChoseBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemDetailBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemsDispatchListBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemsDispatchPopBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemsDispatchTabBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProjectDispatchScreenBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.popwindow.DispatchFeedbackPopWindow;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.popwindow.DispatchPopupWindow;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.popwindow.DispatchScreenPopupWindow;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调度问题
 */
public class ProblemsDispatchActivity extends BaseMvpActivity implements ProjectDispatchContract.View {

    private ImageView titleBack;
    private TextView titleText;
    private LinearLayout toCreateProblem;
    private LinearLayout problemsDispatchUpdateLlBt;
    private TextView problemsDispatchUpdateTextTv;
    private ImageView problemsDispatchUpdateIconImg;
    private LinearLayout problemsDispatchPriorityLlBt;
    private ImageView problemsDispatchPriorityIconImg;
    private LinearLayout problemsDispatchClassifyLlBt;
    private ImageView problemsDispatchClassifyIconImg;
    private LinearLayout problemsDispatchScreenLlBt;
    private RelativeLayout problemsDispatchScreenRlv;
    private TextView problemsDispatchScreenTextTv;
    private ImageView problemsDispatchScreenIconImg;
    private TextView problemsDispatchPriorityTextTv;
    private TextView problemsDispatchClassifyTextTv;
    private RecyclerView problemsDispatchRv;
    private CommonTabLayout problemsDispatchCommonTab;
    private SmartRefreshLayout problemsDispatchSmart;
    /**
     * Created in initTabDate with forwardSource. initEvent attaches the feedback listener to it,
     * so initTabDate must run before initEvent.
     */
    private ProblemsDispatchListAdapter problemsDispatchListAdapter;
    /**
     * Holds the three status tabs. Their order gives the positions 0, 1 and 2 that onTabSelect
     * maps to status codes.
     */
    private ArrayList<CustomTabEntity> customTabEntityList = new ArrayList<>();
    /**
     * These three popups are built in initTabDate. initEvent calls setOnItemDateListener on them
     * without a null check, so they must exist before it runs.
     */
    private DispatchPopupWindow updatePopupWindow;
    private DispatchPopupWindow priorityPopupWindow;
    private DispatchPopupWindow classifyPopupWindow;
    /**
     * Created lazily on the first click of the screen button, and dropped again by
     * onGetDispatchScreen if it was built before the screen data arrived.
     */
    private DispatchScreenPopupWindow dispatchScreenPopupWindow;
    /**
     * Replaced by a new instance on every feedback callback from the adapter.
     */
    private DispatchFeedbackPopWindow dispatchFeedbackPopWindow;
    /**
     * Option rows for the three popups. In each list the first row starts selected, and its code
     * is what the matching listener writes into requestDispatchBean.
     */
    private List<ProblemsDispatchPopBean> updateList = new ArrayList<>();
    private List<ProblemsDispatchPopBean> priorityList = new ArrayList<>();
    private List<ProblemsDispatchPopBean> classifyList = new ArrayList<>();

    private ProjectDispatchScreenBean projectDispatchScreenBeans;//调度筛选项
    /**
     * Shared by every listener. Each one changes only its own fields, so earlier tab, sort and
     * filter choices stay in effect for later requests.
     */
    private RequestDispatchBean requestDispatchBean = new RequestDispatchBean();//请求调度问题列表接口
    private ProjectDispatchPresenter projectDispatchPresenter;
    /**
     * pageStart stays 1 everywhere in this class. Paging works by growing pageSize instead: each
     * load-more adds 10, and refresh sets it back to 10.
     */
    private int pageStart = 1;
    private int pageSize = 10;
    private String projectId;//项目id
    private String forwardSource;//埋点相关
    private String projectName;//项目名称
    /**
     * Default segment filter from the Intent. requestDispatch uses it whenever questionSegment is
     * null, and the screen popup receives it as its preset.
     */
    private String segId;
    private LinearLayout problemsDispatchAllLl;
    /**
     * Only null versus "" matters. The screen confirm callback sets it, and the screen dismiss
     * listener reads it to decide whether the screen button stays green.
     */
    private String isScreen = null;//是否设置了筛选条件
    /**
     * The label of the last selected tab. onDestroy reports it in the exit event.
     */
    private String tabName = "全部";
    /**
     * Shown in place of the refresh layout when a response has no question list.
     */
    private RelativeLayout problemsDispatchErrorIconLl;
    /**
     * True until the first non-null question list arrives. Only that first list decides whether
     * the screen bar is shown.
     */
    private boolean isBoolean = true;


    /**
     * The base-class hooks below turn off pending transitions and both translucency options,
     * return no loading target view, and do not bind the event bus.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * Layout inflated for this screen; initView looks up its views by id.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_problems_dispatch;
    }

    /**
     * Left empty. initData reads the extras straight from getIntent().
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    /**
     * Left empty; isBindEventBusHere below returns false.
     */
    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * The order matters. Views must be found before initData touches them, and initData (through
     * initTabDate) creates the popups and adapter that initEvent attaches listeners to; calling
     * initEvent first would dereference null fields.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        initData();
        initEvent();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        // Every view field used later is looked up here, and none of the lookups is null-checked.
        problemsDispatchCommonTab = findViewById(R.id.problems_dispatch_common_tab);
        titleBack = findViewById(R.id.title_back);
        titleText = findViewById(R.id.title_text);
        toCreateProblem = findViewById(R.id.to_create_problem);
        problemsDispatchUpdateLlBt = findViewById(R.id.problems_dispatch_update_ll_bt);
        problemsDispatchUpdateTextTv = findViewById(R.id.problems_dispatch_update_text_tv);
        problemsDispatchUpdateIconImg = findViewById(R.id.problems_dispatch_update_icon_img);
        problemsDispatchPriorityLlBt = findViewById(R.id.problems_dispatch_priority_ll_bt);
        problemsDispatchPriorityIconImg = findViewById(R.id.problems_dispatch_priority_icon_img);
        problemsDispatchClassifyLlBt = findViewById(R.id.problems_dispatch_classify_ll_bt);
        problemsDispatchClassifyIconImg = findViewById(R.id.problems_dispatch_classify_icon_img);
        problemsDispatchScreenLlBt = findViewById(R.id.problems_dispatch_screen_ll_bt);
        problemsDispatchScreenRlv = findViewById(R.id.problems_dispatch_screen_rl_v);
        problemsDispatchScreenTextTv = findViewById(R.id.problems_dispatch_screen_text_tv);
        problemsDispatchScreenIconImg = findViewById(R.id.problems_dispatch_screen_icon_img);
        problemsDispatchPriorityTextTv = findViewById(R.id.problems_dispatch_priority_text_tv);
        problemsDispatchClassifyTextTv = findViewById(R.id.problems_dispatch_classify_text_tv);
        problemsDispatchRv = findViewById(R.id.problems_dispatch_rv);
        problemsDispatchErrorIconLl = findViewById(R.id.problems_dispatch_error_icon_ll_ac);
        problemsDispatchAllLl = findViewById(R.id.problems_dispatch_all_ll);

        problemsDispatchSmart = findViewById(R.id.problems_dispatch_smart);
        // The header and footer give the refresh layout its pull-to-refresh and load-more
        // indicators, which drive the listener set in initEvent.
        problemsDispatchSmart.setRefreshHeader(new ClassicsHeader(this));
        problemsDispatchSmart.setRefreshFooter(new ClassicsFooter(this));
    }

    /**
     * 初始化数据
     */
    private void initData() {


        // The presenter must exist before initRequestData, since that method sends the first
        // requests through it.
        projectDispatchPresenter = new ProjectDispatchPresenter(this, ProblemsDispatchActivity.this);
        // The launching Intent must carry extras, because getExtras() is dereferenced directly.
        // Any of the four strings can be null; a non-null projectId must parse as an int in
        // requestDispatch.
        projectId = this.getIntent().getExtras().getString("projectId");
        forwardSource = this.getIntent().getExtras().getString("forwardSource");
        projectName = this.getIntent().getExtras().getString("projectName");
        segId = this.getIntent().getExtras().getString("segId");
        // Tab order sets the positions used in onTabSelect: 0 sends no status filter, 1 sends "0"
        // and 2 sends "3".
        customTabEntityList.add(new ProblemsDispatchTabBean("全部", 0, 0));
        customTabEntityList.add(new ProblemsDispatchTabBean("处理中", 0, 0));
        customTabEntityList.add(new ProblemsDispatchTabBean("已办结", 0, 0));
        problemsDispatchCommonTab.setTabData(customTabEntityList);

        toCreateProblem.setVisibility(View.GONE);
        titleText.setText("问题列表");


        // initTabDate runs before initRequestData so the adapter and popups exist before any
        // request is sent.
        initTabDate();
        initRequestData();

    }

    /**
     * 初始化数据
     */
    private void initTabDate() {

        // Clearing first leaves each list with exactly the rows built here, even if this method
        // runs again.
        updateList.clear();
        ProblemsDispatchPopBean problemsDispatchPopBean = new ProblemsDispatchPopBean();
        // Sort codes "1" and "2" are parsed with Integer.parseInt in the sort listener and stored
        // as sortRule.
        problemsDispatchPopBean.setCode("1");
        problemsDispatchPopBean.setSelect(true);
        problemsDispatchPopBean.setTitleTv("最近更新");
        updateList.add(problemsDispatchPopBean);
        ProblemsDispatchPopBean problemsDispatchPopBean1 = new ProblemsDispatchPopBean();
        problemsDispatchPopBean1.setCode("2");
        problemsDispatchPopBean1.setSelect(false);
        problemsDispatchPopBean1.setTitleTv("最早提交");
        updateList.add(problemsDispatchPopBean1);

        updatePopupWindow = new DispatchPopupWindow(ProblemsDispatchActivity.this, updateList);


        priorityList.clear();
        ProblemsDispatchPopBean problemsDispatchPopBean2 = new ProblemsDispatchPopBean();
        // An empty code means no priority filter. The priority listener checks for "" to reset the
        // button to its default label.
        problemsDispatchPopBean2.setCode("");
        problemsDispatchPopBean2.setSelect(true);
        problemsDispatchPopBean2.setTitleTv("全部");
        priorityList.add(problemsDispatchPopBean2);

        ProblemsDispatchPopBean problemsDispatchPopBean3 = new ProblemsDispatchPopBean();
        problemsDispatchPopBean3.setCode("1");
        problemsDispatchPopBean3.setSelect(false);
        problemsDispatchPopBean3.setTitleTv("重要");
        priorityList.add(problemsDispatchPopBean3);

        ProblemsDispatchPopBean problemsDispatchPopBean4 = new ProblemsDispatchPopBean();
        problemsDispatchPopBean4.setCode("2");
        problemsDispatchPopBean4.setSelect(false);
        problemsDispatchPopBean4.setTitleTv("一般");
        priorityList.add(problemsDispatchPopBean4);

        priorityPopupWindow = new DispatchPopupWindow(ProblemsDispatchActivity.this, priorityList);


        classifyList.clear();
        ProblemsDispatchPopBean problemsDispatchPopBean5 = new ProblemsDispatchPopBean();
        // As with priority, an empty code clears the category filter and resets the category
        // button.
        problemsDispatchPopBean5.setCode("");
        problemsDispatchPopBean5.setSelect(true);
        problemsDispatchPopBean5.setTitleTv("全部");
        classifyList.add(problemsDispatchPopBean5);

        ProblemsDispatchPopBean problemsDispatchPopBean6 = new ProblemsDispatchPopBean();
        problemsDispatchPopBean6.setCode("1");
        problemsDispatchPopBean6.setSelect(false);
        problemsDispatchPopBean6.setTitleTv("问题");
        classifyList.add(problemsDispatchPopBean6);

        ProblemsDispatchPopBean problemsDispatchPopBean7 = new ProblemsDispatchPopBean();
        problemsDispatchPopBean7.setCode("2");
        problemsDispatchPopBean7.setSelect(false);
        problemsDispatchPopBean7.setTitleTv("调度");
        classifyList.add(problemsDispatchPopBean7);

        classifyPopupWindow = new DispatchPopupWindow(ProblemsDispatchActivity.this, classifyList);

        // The adapter receives forwardSource, the same source value sent with the analytics events
        // here.
        problemsDispatchRv.setLayoutManager(new LinearLayoutManager(this));
        problemsDispatchListAdapter = new ProblemsDispatchListAdapter(this, forwardSource);
        problemsDispatchRv.setAdapter(problemsDispatchListAdapter);


    }

    /**
     * 初始化请求数据
     */
    private void initRequestData() {
        // Without a projectId neither the screen options nor the list are requested, and
        // requestDispatchBean keeps its default fields.
        if (null != projectId) {
            //请求筛选数据接口
            projectDispatchPresenter.requestDispatchScreen(projectId);

            //请求调度列表
            requestDispatch();
            // The first view event reports the first tab, which matches the starting value of
            // tabName.
            browseDispatchListSc("全部");

        }
    }

    /**
     * Builds the list request from the current filter state and sends it. requestDispatchBean
     * is reused across calls so tab, sort, priority, classify and screen choices accumulate.
     * Listeners below write to requestDispatchBean before calling this method.
     */
    private void requestDispatch() {

        //请求调度问题列表
        if (null == requestDispatchBean) {
            requestDispatchBean = new RequestDispatchBean();
        }


        // The user id comes from the current user only when logged in. Otherwise it is sent as "".
        if (SharedPreferencesUtil.getIsLogin(mContext)) {

            String s = UserController.getCurrentUserInfo().getJfId();

            requestDispatchBean.setUserJfId("" + s);
        } else {
            requestDispatchBean.setUserJfId("");
        }
        // A null projectId is sent as 0. A non-numeric projectId makes Integer.parseInt throw
        // NumberFormatException.
        if (projectId == null) {
            requestDispatchBean.setProjectId(Integer.parseInt("0"));
        } else {
            requestDispatchBean.setProjectId(Integer.parseInt(projectId));
        }

        // These are rewritten on every call, so the current paging state always goes out. For
        // example, after two load-mores the request asks for page 1 with 30 rows.
        requestDispatchBean.setPageSize(pageSize);
        requestDispatchBean.setPageStart(pageStart);
        // Null string filters are sent as "". A tab-0 selection or a cleared screen option sets
        // them to null, and that null reaches the server as "".
        if (requestDispatchBean.getJudgeByServiceStatus() == null) {
            requestDispatchBean.setJudgeByServiceStatus("");
        }
        if (requestDispatchBean.getPriority() == null) {
            requestDispatchBean.setPriority("");
        }
        if (requestDispatchBean.getStatus() == null) {
            requestDispatchBean.setStatus("");
        }
        if (requestDispatchBean.getCategory() == null) {
            requestDispatchBean.setCategory("");
        }
        // A sortRule of 1 or less becomes 1; for example 0 becomes 1, while 2 from the second sort
        // option is kept.
        if (requestDispatchBean.getSortRule() <= 1) {
            requestDispatchBean.setSortRule(1);
        }

        if (requestDispatchBean.getServiceCategoryCode() == null) {
            requestDispatchBean.setServiceCategoryCode("");
        }
        if (requestDispatchBean.getQuestionSource() == null) {
            requestDispatchBean.setQuestionSource("");
        }
        if (requestDispatchBean.getSchedulingType() == null) {
            requestDispatchBean.setSchedulingType("");
        }
        if (requestDispatchBean.getQuestionType() == null) {
            requestDispatchBean.setQuestionType("");
        }

        // Runs only while questionSegment is null. It then falls back to segId, so clearing the
        // segment in the screen popup brings back the segment from the Intent rather than sending
        // no segment; a value that is already "" is kept.
        if (requestDispatchBean.getQuestionSegment() == null) {
            if (segId != null && !segId.equals("")) {
                requestDispatchBean.setQuestionSegment(segId);
            } else {
                requestDispatchBean.setQuestionSegment("");
            }
        }

        // The response arrives in onGetDispatchListData, which hands the question list to the
        // adapter.
        projectDispatchPresenter.requestDispatchList(requestDispatchBean);
    }

    /**
     * 神策埋点数据
     */
    private JSONObject jsonObject;

    /**
     * 浏览问题列表埋点
     */
    public void browseDispatchListSc(String name) {
        // Overwrites the shared jsonObject field. The field only ever holds the payload of the
        // last event that was built.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("tab_name", name);
            jsonObject.put("project_name", projectName);
            jsonObject.put("project_number", projectId);
            jsonObject.put("forward_source", forwardSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ViewProblemList_App event carries the tab label plus the project name, number and
        // source from the Intent.
        SensorsDataAPI.sharedInstance().trackChannelEvent("ViewProblemList_App", jsonObject);

    }


    /**
     * 神策埋点：页面停留时长
     */
    private Timer timer;//计时器
    /**
     * Whole seconds counted by the Timer thread while the screen is between onStart and onStop.
     */
    private int timeInt;

    /**
     * Each onStart cancels any earlier timer and starts one that adds 1 to timeInt every second
     * after a one-second delay. timeInt is never reset, so read_duration is the total over every
     * start. This timer is cancelled here when it is replaced, in onStop, and in onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        if (timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timeInt++;
                }
            }, 1000, 1000);
        }
    }

    @Override
    protected void onStop() {
        // Cancelling here means time spent stopped is not counted; the next onStart creates a new
        // Timer.
        super.onStop();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the final count is read.
        if (timer != null) {
            timer.cancel();
        }
        // Exit event payload. A screen visible for two 30-second stretches reports about "60",
        // because each stretch only counts whole ticks starting one second after onStart.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("tab_name", tabName);
            jsonObject.put("project_name", projectName);
            jsonObject.put("project_number", projectId);
            jsonObject.put("forward_source", forwardSource);
            jsonObject.put("read_duration", "" + timeInt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackChannelEvent("ExitProblemList_App", jsonObject);

    }

    /**
     * 事件处理
     */
    private void initEvent() {

        // finish() runs first; the click is tracked afterward in the same handler.
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Each tab sets tabName and the status filter, reports a view event and a tab-click event,
        // then reloads. pageSize is not reset here, so a tab change keeps the page size grown by
        // load-more.
        problemsDispatchCommonTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    // Null status becomes "" in requestDispatch, which sends no status filter.
                    requestDispatchBean.setStatus(null);
                    tabName = "全部";
                    browseDispatchListSc("全部");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("tab_name", "全部");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsDataAPI.sharedInstance().trackChannelEvent("ClickProblemListTab_App", jsonObject);

                    requestDispatch();

                } else if (position == 1) {
                    tabName = "处理中";
                    // Status code sent to the list request for the second tab.
                    requestDispatchBean.setStatus("0");
                    browseDispatchListSc("处理中");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("tab_name", "处理中");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsDataAPI.sharedInstance().trackChannelEvent("ClickProblemListTab_App", jsonObject);

                    requestDispatch();
                } else {
                    tabName = "已办结";
                    // Status code sent to the list request for the third tab.
                    requestDispatchBean.setStatus("3");
                    browseDispatchListSc("已办结");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("tab_name", "已办结");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SensorsDataAPI.sharedInstance().trackChannelEvent("ClickProblemListTab_App", jsonObject);

                    requestDispatch();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        //刷新事件
        problemsDispatchSmart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more does not ask for the next page. It reloads page 1 with 10 more rows,
                // so the list grows from 10 to 20 to 30 rows in a single page.
                pageStart = 1;
                pageSize += 10;
                requestDispatch();
                // The footer is closed as soon as requestDispatch returns, without waiting for
                // onGetDispatchListData.
                refreshLayout.finishLoadMore();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh shrinks the page back to 10 rows and keeps every filter already stored
                // in requestDispatchBean.
                pageStart = 1;
                pageSize = 10;
                requestDispatch();
                refreshLayout.finishRefresh();

            }
        });

        //问题更新时间弹框
        problemsDispatchUpdateLlBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each popup opens only when CommonUtil.isFastClick() returns true. The click is
                // tracked either way, because trackViewOnClick sits outside the check.
                if (CommonUtil.isFastClick()) {

                    // The other three popups are closed first, so only one filter popup is shown
                    // at a time.
                    if (priorityPopupWindow != null) {
                        priorityPopupWindow.close();
                    }
                    if (classifyPopupWindow != null) {
                        classifyPopupWindow.close();
                    }
                    if (dispatchScreenPopupWindow != null) {
                        dispatchScreenPopupWindow.close();
                    }

                    // The button turns green with an up arrow while its popup is open.
                    problemsDispatchUpdateIconImg.setImageResource(R.drawable.problems_dispatch_list_green_up_icon);
                    problemsDispatchUpdateTextTv.setTextColor(Color.parseColor("#19BC9C"));

                    // This popup uses showPopupWindow, while priority, category and screen use
                    // showAsDropDown.
                    updatePopupWindow.showPopupWindow(problemsDispatchUpdateLlBt);
                    // The dismiss listener is set again on every open, replacing the previous one.
                    updatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            problemsDispatchUpdateIconImg.setImageResource(R.drawable.problems_dispatch_list_green_dwon_icon);

                        }
                    });

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //问题优先级弹框
        problemsDispatchPriorityLlBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastClick()) {

                    if (updatePopupWindow != null) {
                        updatePopupWindow.close();
                    }
                    if (classifyPopupWindow != null) {
                        classifyPopupWindow.close();
                    }
                    if (dispatchScreenPopupWindow != null) {
                        dispatchScreenPopupWindow.close();
                    }

                    // The priority button turns green with an up arrow while its popup is open.
                    problemsDispatchPriorityIconImg.setImageResource(R.drawable.problems_dispatch_list_green_up_icon);
                    problemsDispatchPriorityTextTv.setTextColor(Color.parseColor("#19BC9C"));

                    priorityPopupWindow.showAsDropDown(problemsDispatchPriorityLlBt);
                    priorityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // On dismiss the priority button goes back to its gray icon, dark text
                            // and default label.
                            problemsDispatchPriorityIconImg.setImageResource(R.drawable.problems_dispatch_list_gray_down_icon);
                            problemsDispatchPriorityTextTv.setTextColor(Color.parseColor("#222222"));
                            problemsDispatchPriorityTextTv.setText("优先级");
                        }
                    });

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //问题分类弹框
        problemsDispatchClassifyLlBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastClick()) {

                    if (updatePopupWindow != null) {
                        updatePopupWindow.close();
                    }
                    if (priorityPopupWindow != null) {
                        priorityPopupWindow.close();
                    }
                    if (dispatchScreenPopupWindow != null) {
                        dispatchScreenPopupWindow.close();
                    }

                    // The category button turns green with an up arrow while its popup is open.
                    problemsDispatchClassifyIconImg.setImageResource(R.drawable.problems_dispatch_list_green_up_icon);
                    problemsDispatchClassifyTextTv.setTextColor(Color.parseColor("#19BC9C"));

                    classifyPopupWindow.showAsDropDown(problemsDispatchClassifyLlBt);
                    classifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // On dismiss the category button goes back to its gray icon, dark text
                            // and default label.
                            problemsDispatchClassifyIconImg.setImageResource(R.drawable.problems_dispatch_list_gray_down_icon);
                            problemsDispatchClassifyTextTv.setTextColor(Color.parseColor("#222222"));
                            problemsDispatchClassifyTextTv.setText("分类");
                        }
                    });

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //筛选
        problemsDispatchScreenLlBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastClick()) {

                    if (updatePopupWindow != null) {
                        updatePopupWindow.close();
                    }
                    if (priorityPopupWindow != null) {
                        priorityPopupWindow.close();
                    }
                    if (classifyPopupWindow != null) {
                        classifyPopupWindow.close();
                    }
                    // The screen popup is built once, on first click, with whatever
                    // projectDispatchScreenBeans holds at that moment. That is null if
                    // onGetDispatchScreen has not run yet; such a popup is dropped when the data
                    // arrives, so the next click builds it again.
                    if (dispatchScreenPopupWindow == null) {
                        if (segId != null && !segId.equals("")) {
                            dispatchScreenPopupWindow = new DispatchScreenPopupWindow(ProblemsDispatchActivity.this, projectDispatchScreenBeans, segId);
                        } else {
                            dispatchScreenPopupWindow = new DispatchScreenPopupWindow(ProblemsDispatchActivity.this, projectDispatchScreenBeans, "");
                        }
                    }
                    // The screen button turns green while the popup is open; after dismiss,
                    // isScreen decides its colour.
                    problemsDispatchScreenIconImg.setImageResource(R.drawable.problems_dispatch_list_screen_green_icon);
                    problemsDispatchScreenTextTv.setTextColor(Color.parseColor("#19BC9C"));


                    // Anchored under problemsDispatchAllLl rather than under the button itself.
                    dispatchScreenPopupWindow.showAsDropDown(problemsDispatchAllLl);

                    dispatchScreenPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The button stays green after dismiss only while a screen filter is
                            // set, meaning isScreen is non-null.
                            if (isScreen != null) {
                                problemsDispatchScreenIconImg.setImageResource(R.drawable.problems_dispatch_list_screen_green_icon);
                                problemsDispatchScreenTextTv.setTextColor(Color.parseColor("#19BC9C"));
                            } else {
                                problemsDispatchScreenIconImg.setImageResource(R.drawable.problems_dispatch_list_screen_gray_icon);
                                problemsDispatchScreenTextTv.setTextColor(Color.parseColor("#222222"));
                            }


                        }
                    });

                    // The confirm listener is set again on every open. The popup sends back the
                    // chosen category, source, scheduling type, question type and segment.
                    dispatchScreenPopupWindow.setOnClickListenerConfirm(new DispatchScreenPopupWindow.OnClickListenerConfirmDate() {
                        @Override
                        public void OnClickListenerDate(DispatchPopChoseBean bean) {

                            String categoryCode = bean.getCategoryCode();
                            String sourceNo = bean.getSourceNo();
                            String typeNo = bean.getTypeNo();
                            String typeNot = bean.getTypeNot();
                            String segmentId = bean.getSegmentId();
                            // A null choice stores null, which requestDispatch then sends as "".
                            if (categoryCode != null) {
                                requestDispatchBean.setServiceCategoryCode(categoryCode);

                            } else {
                                requestDispatchBean.setServiceCategoryCode(null);

                            }

                            if (sourceNo != null) {
                                requestDispatchBean.setQuestionSource(sourceNo);

                            } else {
                                requestDispatchBean.setQuestionSource(null);

                            }

                            if (typeNo != null) {
                                requestDispatchBean.setSchedulingType(typeNo);

                            } else {
                                requestDispatchBean.setSchedulingType(null);

                            }

                            if (typeNot != null) {
                                requestDispatchBean.setQuestionType(typeNot);

                            } else {
                                requestDispatchBean.setQuestionType(null);

                            }

                            // A null segment stores null, which makes requestDispatch fall back to
                            // segId.
                            if (segmentId != null) {
                                requestDispatchBean.setQuestionSegment(segmentId);

                            } else {
                                requestDispatchBean.setQuestionSegment(null);

                            }
                            // isScreen is null only when all five choices are null; any single
                            // choice marks the screen as set.
                            if (categoryCode == null && sourceNo == null && typeNo == null && typeNot == null && segmentId == null) {
                                isScreen = null;
                            } else {
                                isScreen = "";
                            }
                            // Reloads with the current paging and every other filter unchanged.
                            requestDispatch();
                        }
                    });

                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        //设置更新时间选择监听事件
        updatePopupWindow.setOnItemDateListener(new DispatchPopupWindow.OnItemDateListener() {
            @Override
            public void onItemClick(String upDateText, String code) {
                // The button shows the chosen label. code must be an integer string, because it is
                // parsed into sortRule; for example "2" gives sortRule 2.
                problemsDispatchUpdateTextTv.setText("" + upDateText);

                requestDispatchBean.setSortRule(Integer.parseInt(code));
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("timesequence_name", upDateText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAPI.sharedInstance().trackChannelEvent("ClickProblemListTimesequence_App", jsonObject);

                requestDispatch();
            }
        });

        //设置优先级选择监听事件
        priorityPopupWindow.setOnItemDateListener(new DispatchPopupWindow.OnItemDateListener() {
            @Override
            public void onItemClick(String upDateText, String code) {
                // An empty code is the first option, which means no filter, so the button goes
                // back to its default look; any other code shows the chosen label in green.
                if (code.equals("")) {
                    problemsDispatchPriorityIconImg.setImageResource(R.drawable.problems_dispatch_list_gray_down_icon);
                    problemsDispatchPriorityTextTv.setTextColor(Color.parseColor("#222222"));
                    problemsDispatchPriorityTextTv.setText("优先级");
                } else {
                    problemsDispatchPriorityIconImg.setImageResource(R.drawable.problems_dispatch_list_green_dwon_icon);
                    problemsDispatchPriorityTextTv.setTextColor(Color.parseColor("#19BC9C"));
                    problemsDispatchPriorityTextTv.setText(upDateText);
                }

                // Stored as a string; "" reaches the request as no priority filter.
                requestDispatchBean.setPriority("" + code);
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("priority_name", upDateText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAPI.sharedInstance().trackChannelEvent("ClickProblemListPriority_App", jsonObject);

                requestDispatch();
            }
        });


        //设置分类选择监听事件
        classifyPopupWindow.setOnItemDateListener(new DispatchPopupWindow.OnItemDateListener() {
            @Override
            public void onItemClick(String upDateText, String code) {
                // An empty code is the first option, which means no filter, so the button goes
                // back to its default look; any other code shows the chosen label in green.
                if (code.equals("")) {
                    problemsDispatchClassifyIconImg.setImageResource(R.drawable.problems_dispatch_list_gray_down_icon);
                    problemsDispatchClassifyTextTv.setTextColor(Color.parseColor("#222222"));
                    problemsDispatchClassifyTextTv.setText("分类");
                } else {
                    problemsDispatchClassifyIconImg.setImageResource(R.drawable.problems_dispatch_list_green_dwon_icon);
                    problemsDispatchClassifyTextTv.setTextColor(Color.parseColor("#19BC9C"));
                    problemsDispatchClassifyTextTv.setText(upDateText);
                }

                // Stored as the category filter; "" reaches the request as no category filter.
                requestDispatchBean.setCategory("" + code);
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("priority_name", upDateText);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAPI.sharedInstance().trackChannelEvent("ClickProblemListClassification_App", jsonObject);

                requestDispatch();
            }
        });


        //问题反馈
        problemsDispatchListAdapter.setOnFeedBackListener(new ProblemsDispatchListAdapter.OnFeedBackListener() {
            @Override
            public void onFeedBack(String questionId, int questionService) {

                // A new feedback popup is made for each adapter callback, and its two listeners
                // capture this questionId and questionService.
                dispatchFeedbackPopWindow = new DispatchFeedbackPopWindow(ProblemsDispatchActivity.this);
                // A fresh, unattached inflation of the screen layout is passed as the view for
                // showPopupWindowBottom.
                View view = LayoutInflater.from(ProblemsDispatchActivity.this).inflate(R.layout.activity_problems_dispatch, null);
                // The popup is shown only when isFastClick() returns true, but its listeners are
                // set either way.
                if (CommonUtil.isFastClick()) {
                    dispatchFeedbackPopWindow.showPopupWindowBottom(view);
                }
                dispatchFeedbackPopWindow.setOnNotProblems(new DispatchFeedbackPopWindow.OnNotProblems() {
                    @Override
                    public void onNot(String resolutionFlag) {
                        // A user who is not logged in is sent to LoginActivity and no answer is
                        // posted.
                        if (!SharedPreferencesUtil.getIsLogin(ProblemsDispatchActivity.this)) {
                            dispatchFeedbackPopWindow.close();
                            Intent intent = new Intent(ProblemsDispatchActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {

                            // The adapter is told to update its item before the answer request is
                            // sent. The reply goes to onGetAnswering, which ignores it.
                            problemsDispatchListAdapter.notifyItemData();
                            RequestAnsweringBean bean = new RequestAnsweringBean();
                            bean.setQuestionId(questionId);
                            // The int questionService is sent as its decimal string.
                            bean.setQuestionService("" + questionService);
                            bean.setResolutionFlag(resolutionFlag);
                            projectDispatchPresenter.requestUserAnsweringData(bean);

                        }

                    }
                });

                dispatchFeedbackPopWindow.setOnSureProblems(new DispatchFeedbackPopWindow.OnSureProblems() {
                    @Override
                    public void onSure(String resolutionFlag) {

                        // Same login check and request as the negative answer; only the
                        // resolutionFlag that the popup passes in differs.
                        if (!SharedPreferencesUtil.getIsLogin(ProblemsDispatchActivity.this)) {
                            dispatchFeedbackPopWindow.close();
                            Intent intent = new Intent(ProblemsDispatchActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // The adapter is told to update its item before the answer request is
                            // sent.
                            problemsDispatchListAdapter.notifyItemData();
                            RequestAnsweringBean bean = new RequestAnsweringBean();
                            bean.setQuestionId(questionId);
                            bean.setQuestionService("" + questionService);
                            bean.setResolutionFlag(resolutionFlag);
                            projectDispatchPresenter.requestUserAnsweringData(bean);
                        }
                    }
                });

            }
        });

    }


    @Override
    public void onGetDispatchScreen(ProjectDispatchScreenBean projectDispatchScreenBeans) {
        // Stored here. The screen popup reads it when it is created; a popup built before the
        // data arrived is dropped so the next click rebuilds it.
        if (dispatchScreenPopupWindow != null && this.projectDispatchScreenBeans == null) {
            dispatchScreenPopupWindow.close();
            dispatchScreenPopupWindow = null;
        }
        // Kept for any screen popup created after this point.
        this.projectDispatchScreenBeans = projectDispatchScreenBeans;
    }

    @Override
    public void onGetDispatchListData(ProblemsDispatchListBean bean) {


        // A null bean changes nothing. A bean without a question list hides the list and shows the
        // error view.
        if (bean != null) {
            if (bean.getQuestionList() != null) {
                problemsDispatchSmart.setVisibility(View.VISIBLE);
                problemsDispatchErrorIconLl.setVisibility(View.GONE);
                if (null != problemsDispatchListAdapter) {
                    // The list is handed to the adapter in full. Because load-more reloads page 1
                    // with a larger pageSize, each response carries every row shown.
                    problemsDispatchListAdapter.setAdapterList(bean.getQuestionList());
                }
                // Only the first list response sets the screen bar. For example, a first load of 3
                // rows hides it for the life of the screen, even if later loads return 4 or more.
                if (isBoolean) {
                    if (bean.getQuestionList().size() >= 4) {
                        problemsDispatchScreenRlv.setVisibility(View.VISIBLE);
                    } else {
                        problemsDispatchScreenRlv.setVisibility(View.GONE);
                    }
                    isBoolean = false ;
                }


            } else {
                // A missing list leaves the screen bar as it was and shows only the error view.
                problemsDispatchSmart.setVisibility(View.GONE);
                problemsDispatchErrorIconLl.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * The detail and answering callbacks are empty, so their results are ignored here.
     */
    @Override
    public void onGetDetailData(ProblemDetailBean bean) {

    }

    @Override
    public void onGetAnswering(String bean) {

    }

    /**
     * Network state changes are ignored on this screen.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * No presenter is returned here; ProjectDispatchPresenter is created directly in initData.
     */
    @Override
    protected BasePresenter registerPresenter() {
        return null;
    }
}
