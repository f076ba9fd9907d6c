/*
 * Shows a project's risk-source dispatch list. On view setup it finds views in the host activity,
 * creates the presenter and adapter, logs a list-view analytics event and requests the first page;
 * the presenter answers through onGetDispatchListData, which fills the list or shows the empty
 * view. Pull-to-refresh and load-more both resend the same fixed-filter request, changing only the
 * page size. A floating button opens the dialer with the project's phone number, and a feedback
 * callback from the adapter opens a bottom popup. A one-second timer runs while the fragment is
 * started, and its count is sent as the read duration in an exit event when the fragment is
 * destroyed.
 */
package com.fensaro.jf.mobile.view.fragment.sourcerisk;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDispatchBean;
import com.fensaro.jf.mobile.myview.AdsorptionView;
import com.fensaro.jf.mobile.present.contract.ProjectDispatchContract;
import com.fensaro.jf.mobile.present.request.present.ProjectDispatchPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter.ProblemsDispatchListAdapter;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemDetailBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemsDispatchListBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProjectDispatchScreenBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.popwindow.DispatchFeedbackPopWindow;
import com.github.cytetec.library.eventbus.EventCenter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 调度列表
 */

public class DispatchListFragment extends BaseMvpFragment implements ProjectDispatchContract.View {

    private RecyclerView problemsDispatchRv;
    private ProblemsDispatchListAdapter problemsDispatchListAdapter;
    private ProjectDispatchPresenter projectDispatchPresenter;
    private int pageSize = 10;//每页条数
    private int pageStart = 1;//从第几页开始
    private String projectName;
    private String rProjectId;//项目id
    private String mobile;//电话

    /**
     * Rebuilt from scratch on every requestDispatch call, so only pageSize and pageStart carry
     * over between requests.
     */
    private RequestDispatchBean requestDispatchBean;
    private SmartRefreshLayout problemsDispatchSmart;//刷新加载
    private RelativeLayout problemsDispatchErrorIconLl;//数据为空时显示的view
    /**
     * Created in onStart and cancelled in onStop and onDestroy; a cancelled Timer cannot schedule
     * again, so each start needs a new instance.
     */
    private Timer timer;
    private int timeInt;//定时器计时的时间
    /**
     * Reused for both analytics events: initData fills it for the view event, and onDestroy
     * replaces it with a fresh object for the exit event.
     */
    private JSONObject jsonObject;
    private AdsorptionView dispatchAdsorptionView;//吸附式拨号按钮

    /**
     * The project id must be null or a decimal integer string, since requestDispatch parses it
     * with Integer.parseInt; mobile may be null or empty, which turns off dialing.
     */
    public DispatchListFragment(String rProjectId, String projectName, String mobile) {
        this.rProjectId = rProjectId;
        this.projectName = projectName;
        this.mobile = mobile;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_problems_dispatch;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        initData();
        // 注册监听事件
        initEvent();
    }

    private void initView() {
        // Views are looked up in the host activity's view tree, not in this fragment's own root,
        // so the activity must already hold these ids when initViewsAndEvents runs.
        problemsDispatchSmart = (SmartRefreshLayout) getActivity().findViewById(R.id.problems_dispatch_smart);
        problemsDispatchRv = (RecyclerView) getActivity().findViewById(R.id.problems_dispatch_rv);
        problemsDispatchErrorIconLl = (RelativeLayout) getActivity().findViewById(R.id.problems_dispatch_error_icon_ll);
        problemsDispatchSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
        problemsDispatchSmart.setRefreshFooter(new ClassicsFooter(getActivity()));
        dispatchAdsorptionView = (AdsorptionView) getActivity().findViewById(R.id.dispatch_adsorption_view);
    }

    private void initData() {
        projectDispatchPresenter = new ProjectDispatchPresenter(getActivity(), this);
        problemsDispatchRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        problemsDispatchListAdapter = new ProblemsDispatchListAdapter(getActivity(), "风险来源");
        problemsDispatchRv.setAdapter(problemsDispatchListAdapter);

        //神策
        jsonObject = new JSONObject();
        try {
            jsonObject.put("tab_name", "处理中");
            jsonObject.put("project_name", projectName);
            // Concatenating with an empty string turns a null project id into the text "null"
            // rather than dropping the key.
            jsonObject.put("project_number", "" + rProjectId);
            jsonObject.put("forward_source", "风险来源");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackChannelEvent("ViewProblemList_App", jsonObject);

        // Sent only after the adapter is attached, so the first response has a list to fill.
        requestDispatch();
    }

    /**
     * 请求调度数据
     */
    private void requestDispatch() {
        requestDispatchBean = new RequestDispatchBean();
        // Logged-out users send an empty user id; a logged-in user's id goes through string
        // concatenation, so a null id is sent as "null".
        if (SharedPreferencesUtil.getIsLogin(mContext)) {
            String userName = UserController.getCurrentUserInfo().getJfId();
            requestDispatchBean.setUserJfId(userName + "");
        } else
            requestDispatchBean.setUserJfId("");

        // A null project id is sent as 0; a non-numeric id throws NumberFormatException here.
        if (rProjectId == null) {
            requestDispatchBean.setProjectId(Integer.parseInt("0"));
        } else {
            requestDispatchBean.setProjectId(Integer.parseInt(rProjectId));
        }
        requestDispatchBean.setPageSize(pageSize);
        requestDispatchBean.setPageStart(pageStart);
        // The remaining filters are fixed: status "0", category "1" for risk source, sort rule 1,
        // and empty strings for priority, domain and the question filters, so this list never
        // applies user-chosen screening.
        requestDispatchBean.setJudgeByServiceStatus("1");
        requestDispatchBean.setPriority("");
        requestDispatchBean.setStatus("0");
        //风险来源
        requestDispatchBean.setCategory("1");
        requestDispatchBean.setSortRule(1);
        //	领域
        requestDispatchBean.setServiceCategoryCode("");
        requestDispatchBean.setQuestionSource("");
        requestDispatchBean.setSchedulingType("");
        requestDispatchBean.setQuestionType("");
        requestDispatchBean.setQuestionSegment("");

        projectDispatchPresenter.requestDispatchList(requestDispatchBean);
    }

    private void initEvent() {
        problemsDispatchSmart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more does not advance pages: it refetches from page 1 with ten more rows.
                // For example, after two load-mores a single request asks for 30 rows starting at
                // page 1.
                pageStart = 1;
                pageSize += 10;
                requestDispatch();
                // The loading footer is closed as soon as the request is sent, not when the
                // response arrives.
                refreshlayout.finishLoadMore();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageStart = 1;
                // Refresh goes back to the first 10 rows, undoing any growth from load-more.
                pageSize = 10;
                requestDispatch();
                refreshlayout.finishRefresh();


            }
        });
        problemsDispatchListAdapter.setOnFeedBackListener(new ProblemsDispatchListAdapter.OnFeedBackListener() {
            @Override
            public void onFeedBack(String str, int pos) {
                // The inflated layout serves only as the anchor view handed to the popup, which
                // opens only when CommonUtil.isFastClick returns true.
                View animaView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_problems_dispatch, null);
                if (CommonUtil.isFastClick()) {
                    DispatchFeedbackPopWindow dispatchFeedbackPopWindow = new DispatchFeedbackPopWindow(getActivity());
                    dispatchFeedbackPopWindow.showPopupWindowBottom(animaView);
                }
            }
        });

        dispatchAdsorptionView.setOnClick(new AdsorptionView.BtnClickInterface() {
            @Override
            public void onClick() {
                // ACTION_DIAL opens the dialer with the number filled in but places no call; with
                // a null or empty number the tap does nothing.
                if (mobile != null && !mobile.equals("")) {
                    String phoneUri = "tel:" + mobile;
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                    dialIntent.setData(Uri.parse(phoneUri));
                    startActivity(dialIntent);
                }
            }
        });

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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Returns null; the presenter is built in initData instead.
        return null;
    }

    @Override
    public void onGetDispatchListData(ProblemsDispatchListBean problemsDispatchListBean) {
        // A null response changes nothing. A null question list shows the empty view, while any
        // non-null list, even an empty one, shows the list and hands the rows to the adapter.
        if (problemsDispatchListBean != null) {
            if (problemsDispatchListBean.getQuestionList() != null) {
                problemsDispatchRv.setVisibility(View.VISIBLE);
                problemsDispatchErrorIconLl.setVisibility(View.GONE);
                if (problemsDispatchListAdapter != null) {
                    problemsDispatchListAdapter.setAdapterList(problemsDispatchListBean.getQuestionList());
                }
            } else {
                problemsDispatchRv.setVisibility(View.GONE);
                problemsDispatchErrorIconLl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGetDispatchScreen(ProjectDispatchScreenBean projectDispatchScreenBean) {

    }

    @Override
    public void onGetDetailData(ProblemDetailBean problemDetailBean) {

    }

    @Override
    public void onGetAnswering(String data) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // 避免重复启动时多个定时器同时计时
        if (timer != null) {
            timer.cancel();
        }
        // The task adds one to timeInt every second after a one-second delay, running on the
        // timer's own thread.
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
    public void onStop() {
        super.onStop();
        // timeInt is not reset, so stopping only pauses the count and later starts keep adding to
        // it.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }

        //神策
        jsonObject = new JSONObject();
        try {
            jsonObject.put("tab_name", "处理中");
            jsonObject.put("project_name", projectName);
            // Unlike initData, the raw id is put here; with org.json a null value removes the key
            // instead of storing "null".
            jsonObject.put("project_number", rProjectId);
            jsonObject.put("forward_source", "风险来源");
            // Reports roughly the whole seconds the fragment spent started across all start/stop
            // cycles. For example, 60 s and then 30 s visible gives "90".
            jsonObject.put("read_duration", "" + timeInt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackChannelEvent("ExitProblemList_App", jsonObject);
    }
}
