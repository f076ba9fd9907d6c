/*
 * Shows a project's risk sources as a two-page pager, a dispatch list page and a progress page,
 * switched only through two tab headers. initViewsAndEvents reads the project id, name and mobile
 * from the launching intent, binds the views and creates the presenter, then builds both fragments
 * and sends one dispatch-list request. The presenter answers through onGetDispatchListData, and
 * when the list holds no questions the activity clicks the progress tab itself. selectIndex is the
 * state shared by onClick and the tab styling, and it has to match the pager's current page.
 */
package com.fensaro.jf.mobile.view.activity.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDispatchBean;
import com.fensaro.jf.mobile.present.contract.ProjectDispatchContract;
import com.fensaro.jf.mobile.present.request.present.ProjectDispatchPresenter;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemDetailBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemsDispatchListBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProjectDispatchScreenBean;
import com.fensaro.jf.mobile.view.adapter.ConsultingTabAdapter;
import com.fensaro.jf.mobile.view.fragment.sourcerisk.DispatchListFragment;
import com.fensaro.jf.mobile.view.fragment.sourcerisk.ProgressDevFragment;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.widgets.viewpager.NoScrollViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SourceRiskActivity extends BaseMvpActivity implements View.OnClickListener, ProjectDispatchContract.View {
    /**
     * Index of the page shown, 0 for the dispatch list and 1 for progress; it starts at 0 because
     * the pager opens on its first page, and onClick ignores a tap on the tab this already names.
     */
    private int selectIndex = 0;
    private NoScrollViewPager viewPager;
    private LinearLayout tabQuestion, tabProgress;
    private TextView title_text, tabQuestionTv, tabProgressTv;
    private ImageView tabQuestionIv, tabProgressIv, title_back;
    private ConsultingTabAdapter adapter;
    /**
     * Page order is fixed by insertion in initData: position 0 is the dispatch list and position 1
     * is progress, matching the indices onClick passes to setCurrentItem.
     */
    private List<BaseMvpFragment> fragmentList = new ArrayList<>();
    private DispatchListFragment dispatchListFragment;
    private ProgressDevFragment progressDevFragment;
    /**
     * projectId stays null unless the intent carries a non-empty value; requestDispatch then sends
     * project 0.
     */
    private String projectId = null,projectName,mobile;
    private ProjectDispatchPresenter projectDispatchPresenter;
    private RequestDispatchBean requestDispatchBean;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_source_risk;
    }

    /**
     * initView binds the views and creates the presenter that initData uses, so it has to run
     * first.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        initData();
    }

    private void initView() {
        // The activity must be started with extras; getExtras returns null otherwise and the
        // getString calls below would throw.
        Bundle extras=getIntent().getExtras();
        // An empty string is treated like a missing id, so projectId keeps its null default.
        if(!TextUtils.isEmpty(extras.getString("projectId"))){
            projectId=extras.getString("projectId");
        }
        projectName= extras.getString("projectName");
        mobile= extras.getString("mobile");
        title_back = (ImageView) findViewById(R.id.title_back);
        title_text = (TextView) findViewById(R.id.title_text);
        tabQuestion = (LinearLayout) findViewById(R.id.tab_question);
        tabProgress = (LinearLayout) findViewById(R.id.tab_progress);
        tabQuestion.setOnClickListener(this);
        tabProgress.setOnClickListener(this);
        tabQuestionTv = (TextView) findViewById(R.id.tab_question_tv);
        tabProgressTv = (TextView) findViewById(R.id.tab_progress_tv);
        tabQuestionIv = (ImageView) findViewById(R.id.tab_question_iv);
        tabProgressIv = (ImageView) findViewById(R.id.tab_progress_iv);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_main);
        // Created here, before initData, because requestDispatch calls it.
        projectDispatchPresenter = new ProjectDispatchPresenter(this,this);
    }

    private void initData() {
        title_text.setText("风险来源");
        title_back.setOnClickListener(this);
        // The list and both fragment fields are reset before rebuilding, so running initData again
        // yields two pages rather than four.
        fragmentList.clear();
        if (dispatchListFragment != null) {
            dispatchListFragment = null;
        }
        if (progressDevFragment != null) {
            progressDevFragment = null;
        }
        // Both fragments get the same projectId, which may be null when the intent had none.
        dispatchListFragment = new DispatchListFragment(projectId,projectName,mobile);
        progressDevFragment = new ProgressDevFragment(projectId);
        fragmentList.add(dispatchListFragment);
        fragmentList.add(progressDevFragment);
        adapter = new ConsultingTabAdapter(fragmentList, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With the limit equal to the page count, here 2, neither page is destroyed when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // The request goes last, after the adapter is set, because its callback may switch the
        // pager to page 1.
        requestDispatch();
    }

    /**
     * Builds a query for the first page, ten rows from start 1, with fixed filter values, and
     * hands it to the presenter; the reply arrives in onGetDispatchListData.
     */
    private void requestDispatch()
    {
        requestDispatchBean=new RequestDispatchBean();
        String jfUserId="";
        // Logged-in users send their stored user id; otherwise the user id is an empty string.
        if(SharedPreferencesUtil.getIsLogin(mContext))
        {
            jfUserId=UserController.getCurrentUserInfo().getJfId();
            requestDispatchBean.setUserJfId(jfUserId+"");
        }else {
            requestDispatchBean.setUserJfId("");
        }
        // A null projectId becomes 0; any other value must be a decimal integer, so "19" is sent
        // as 19, while a non-numeric id makes parseInt throw NumberFormatException.
        if(projectId==null)
        {
            requestDispatchBean.setProjectId(Integer.parseInt("0"));
        }else {
            requestDispatchBean.setProjectId(Integer.parseInt(projectId));
        }
        requestDispatchBean.setPageSize(10);
        requestDispatchBean.setPageStart(1);
        requestDispatchBean.setJudgeByServiceStatus("1");
        requestDispatchBean.setPriority("");
        requestDispatchBean.setStatus("0");
        requestDispatchBean.setCategory("1");
        requestDispatchBean.setSortRule(1);
        requestDispatchBean.setServiceCategoryCode("");
        requestDispatchBean.setQuestionSource("");
        requestDispatchBean.setSchedulingType("");
        requestDispatchBean.setQuestionType("");
        requestDispatchBean.setQuestionSegment("");
        projectDispatchPresenter.requestDispatchList(requestDispatchBean);

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected BasePresenter registerPresenter() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * A tab acts only when it is not already selected: it records the new index, restyles both
     * headers and jumps to the page without animation. Every click, the back button included, is
     * reported to the analytics helper after it is handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tab_question:
                if (selectIndex != 0) {
                    selectIndex = 0;
                    selectTab(true, false);
                    viewPager.setCurrentItem(0, false);
                }
                break;
            case R.id.tab_progress:
                if (selectIndex != 1) {
                    selectIndex = 1;
                    selectTab(false, true);
                    viewPager.setCurrentItem(1, false);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callers pass complementary flags. The selected header gets the main color, 18sp text and a
     * visible indicator; the other gets color_text_222222, 16sp text, and its indicator is removed
     * from layout with GONE.
     */
    private void selectTab(boolean isQuestionTab, boolean isProgreesTab) {
        tabQuestionTv.setTextColor(isQuestionTab ? getResources().getColor(R.color.color_main) : getResources().getColor(R.color.color_text_222222));
        tabQuestionTv.setTextSize(isQuestionTab ? 18 : 16);
        tabQuestionIv.setVisibility(isQuestionTab ? View.VISIBLE : View.GONE);
        tabProgressTv.setTextColor(isProgreesTab ? getResources().getColor(R.color.color_main) : getResources().getColor(R.color.color_text_222222));
        tabProgressTv.setTextSize(isProgreesTab ? 18 : 16);
        tabProgressIv.setVisibility(isProgreesTab ? View.VISIBLE : View.GONE);
    }

    /**
     * performClick runs this activity's onClick for the progress tab, so selectIndex, the header
     * styling and the pager page all change together, and the click is also reported to analytics.
     */
    @Override
    public void onGetDispatchListData(ProblemsDispatchListBean data) {
        // Switch to the progress tab when there are no questions
        if(data.getQuestionList()!=null)
        {
            // A null list and an empty list lead to the same switch; a non-empty list keeps the
            // dispatch page.
            if(data.getQuestionList().size()<=0)
            {
                tabProgress.performClick();
            }
        }else {
            tabProgress.performClick();
        }
    }

    @Override
    public void onGetDispatchScreen(ProjectDispatchScreenBean data) {

    }

    @Override
    public void onGetDetailData(ProblemDetailBean data) {

    }

    @Override
    public void onGetAnswering(String status) {

    }
}
