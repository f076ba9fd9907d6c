/*
 * Shows a project's list of questions, requesting pages through a presenter with type, segment and
 * sort filters and getting results back through contract callbacks that either rebuild or extend
 * the adapter. Row actions from the adapter either go to the presenter (delete, status change,
 * reply) or open a reply popup or a storage permission check before showing an attachment.
 * EventBus messages from other pages remove a row, change statuses or trigger a reload, and the
 * total count is posted when the fragment is destroyed. The page number is shared state: load-more
 * raises it, reloads reset it to 1, and a later page that adds nothing lowers it again.
 */
package com.fensaro.jf.mobile.view.fragment.sourcerisk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.utils.TimeCompareUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemUnitBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemsAllMsgBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestChangeProblemStatusBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCreateMsgBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDelProblemBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestProblemList;
import com.fensaro.jf.mobile.present.contract.ProblemListContract;
import com.fensaro.jf.mobile.present.request.present.ProblemListPresenter;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.fensaro.jf.mobile.view.activity.project.downpopmsg.ProblemsEditText;
import com.fensaro.jf.mobile.view.activity.project.downpopmsg.ProblemsPopupWindow;
import com.fensaro.jf.mobile.view.activity.project.problems.CreateProblemsActivity;
import com.fensaro.jf.mobile.view.adapter.sourcerisk.QuestionListAdapter;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问题列表的页面
 */
public class QuestionListFragment extends BaseMvpFragment implements View.OnClickListener, ProblemListContract.View, ProblemsEditText.BackListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Used only for load-more: initView turns pull-down refresh off, and onGetProblemList calls
     * finishLoadMore for every list result.
     */
    private SmartRefreshLayout easyRefreshLayout;
    private RecyclerView problemList;//问题列表属性

    //需要联网获取到的数据
    private List<ProblemUnitBean> typeList = new ArrayList<>();//问题类型的列表
    /**
     * When null, requestData sends a null question type; otherwise it sends the bean's id as a
     * string.
     */
    private ProblemUnitBean typeBean = null;//初始化类型 类型为null的时候就是默认全部
    private List<ProblemUnitBean> linkList = new ArrayList<>();//问题环节的列表
    private ProblemUnitBean linkBean = null;//初始化环节 环节为null的时候就是默认全部
    /**
     * Sent as a string by requestData and set back to 1 by onEventComming after a problem is
     * created.
     */
    private int sortRuleCode = 1;//排序规则

    private int pageSize = 10;//页面显示条数
    /**
     * One-based. Load-more raises it before the request is sent, so onGetProblemList lowers it
     * again when that page adds no rows.
     */
    private int pageStart = 1;//请求的页码数  默认是第一页
    /**
     * One object reused for every request; requestData overwrites all six of its fields each time,
     * so no filter value carries over from an earlier call.
     */
    private RequestProblemList listBean = new RequestProblemList();//请求列表的参数
    private QuestionListAdapter listAdapter;//问题列表的适配器

    /**
     * Built once in initData. Row actions and requestData call it, so they depend on initData
     * having run first.
     */
    private com.fensaro.jf.mobile.present.request.present.ProblemListPresenter presenter;//持有问题列表的P层数据
    private String rProjectId;
    View mroot;
    InputMethodManager imm;

    /**
     * Passed to CreateProblemsActivity as the "serviceId" extra when a create button is tapped.
     */
    private String serviceId;//创建问题时传递的id
    private RelativeLayout problem_list_question_no_data_rl;//问题fragment显示无数据页面
    /**
     * Row whose reply popup was opened; createMsgResult adds the new message to this row.
     */
    private int selectPosition = 0;//选中的position
    /**
     * Stored before the permission check so gotoTxtViewActivity can use it right away or later
     * from onRequestPermissionsResult.
     */
    private String txtUrl;//问题中附件的文件
    private String txtName;//文件的名称

    /**
     * The system uses this constructor when it builds the page again (a rotation or a restored
     * process); initData then takes the project id back from the arguments.
     */
    public QuestionListFragment() {
    }

    /**
     * The id is also put into the arguments, and initData reads it back from there, so the
     * arguments decide which project is loaded.
     */
    public QuestionListFragment(String rProjectId) {
        this.rProjectId = rProjectId;
        Bundle args = new Bundle();
        args.putString("rProjectId", rProjectId);
        setArguments(args);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_question_list;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();//初始化界面
        initData();//初始化数据
        initEvent();//初始化事件
        // Registration is done here by hand because isBindEventBusHere returns false. onDestroyView
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDelete(Integer position) {//刪除自己提的問題
        // The problem page posts the row position as an Integer, so the String posts (the reload
        // signal "1" and the counts) never reach this.
        int pos = position;
        if (listAdapter != null) {
            listAdapter.removeItem(pos);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStatus(List<String> data) {//用來改變问题状态
        if (listAdapter != null) {
            listAdapter.statusItem(data);
        }
    }

    @Override
    protected BasePresenter registerPresenter() {

        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(String msg) {
        // Only the string "1" reloads, using the current filters from page 1.
        if (msg.equals("1")) {
            pageStart = 1;
            requestData();
        }
    }

    /**
     * 视图初始化
     */
    private void initView() {
        // These views are looked up through the host activity, not through this fragment's own
        // root view.
        problem_list_question_no_data_rl = getActivity().findViewById(R.id.problem_list_question_no_data_rl);
        //禁用下拉刷新
        easyRefreshLayout = (SmartRefreshLayout) getActivity().findViewById(R.id.refresh_layout);
        easyRefreshLayout.setEnableRefresh(false);
        problemList = getActivity().findViewById(R.id.question_list);
        mroot = getActivity().findViewById(R.id.mRoot);
        // Each layout pass of the root calls onGlobalLayout, which keeps needHide in step with the
        // root's height.
        mroot.getViewTreeObserver().addOnGlobalLayoutListener(this);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 初始化适配器
     */
    private void initProblemListAdapter() {
        // Called for every page-1 result, so each reload replaces the adapter and its listener and
        // drops the old rows.
        listAdapter = new QuestionListAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        problemList.setLayoutManager(manager);
        problemList.setAdapter(listAdapter);
        listAdapter.setProblemListener(new QuestionListAdapter.ProblemListenerInter() {
            @Override
            public void delProblem(ProblemListBean.ProblemList problemList, int position) {//刪除自己提的問題
                RequestDelProblemBean bean = new RequestDelProblemBean();
                // The question id is turned into a string by concatenation before it is sent.
                bean.setQuestionId(problemList.getQuestionId() + "");
                presenter.requestDelProblem(bean);
            }

            @Override
            public void leaveMsgClick(ProblemListBean.ProblemList problemList, int position, TextView textView) {//回复问题
                // Saved before the popup opens because createMsgResult, which arrives later, needs
                // it to find the row.
                selectPosition = position;
                openKeyword(problemList.getQuestionId(), textView);
            }

            @Override
            public void changeProblemState(ProblemListBean.ProblemList bean, int position, int status) {
                //改变问题的状态
                RequestChangeProblemStatusBean requestStatus = new RequestChangeProblemStatusBean();
                requestStatus.setQuestionId(bean.getQuestionId() + "");
                // The status code from the adapter is sent as a string; changeStatusResult does
                // nothing on return.
                requestStatus.setStatus(status + "");
                presenter.requestChangeStatus(requestStatus);
            }

            @Override
            public void openAttachClick(String fileurl, String fileName) {
                txtUrl = fileurl;
                txtName = fileName;
                // Leads to the text viewer either now or after the permission result.
                getPermission();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (presenter == null) {
            presenter = new com.fensaro.jf.mobile.present.request.present.ProblemListPresenter(mContext, this);
        }
        // The value from the arguments overwrites whatever the constructor stored in the field.
        rProjectId = getArguments().getString("rProjectId");
        pageStart = 1;
        requestData();
    }

    /**
     * 初始化监听事件
     */
    private void initEvent() {
        easyRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
                // Example: pages 1 and 2 are shown and page 3 comes back empty; onGetProblemList
                // lowers pageStart to 2, so the next load-more asks for page 3 again.
                pageStart++;
                requestData();
            }
        });
    }

    ProblemsPopupWindow pinglunorHuifuPopupwindow;
    private String commentQuestionId;

    /**
     * 回复问题
     */
    private void openKeyword(final String id, TextView textView) {
        // The popup and its listeners are built only when none exists. The listeners read the
        // question id stored on each call. After a send, the field is set to null.
        commentQuestionId = id;
        // A null field means no popup exists, either on first use or because the last one was
        // dropped after a send.
        if (pinglunorHuifuPopupwindow == null) {
            pinglunorHuifuPopupwindow = new ProblemsPopupWindow(mContext);
            showpinglunpop(textView);
            pinglunorHuifuPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the 0.8 dimming that showpinglunpop applied to the window.
                    backgroundAlpha(getActivity(), 1f);
                    // Set true before a send or by onGlobalLayout when the keyboard seems to be
                    // up; only then is the keyboard toggled on dismiss.
                    if (needHide) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
            pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the Enter key-down sends. Blank text is consumed by returning true, so
                    // nothing is sent and the key goes no further.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        String msg = pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().getText().toString().trim();
                        if (msg.equals("")) {
                            return true;
                        }
                        needHide = true;
                        if (pinglunorHuifuPopupwindow != null && pinglunorHuifuPopupwindow.isShowing()) {
                            pinglunorHuifuPopupwindow.dismiss();
                            // Dropping the popup makes the next reply build a new one with an
                            // empty input.
                            pinglunorHuifuPopupwindow = null;
                        }
                        // Kept so createMsgResult can show the sent text in the row without
                        // reloading the list.
                        QuestionListFragment.this.msg = msg;
                        requestLeaveMsg(commentQuestionId, msg + "");
                    }
                    return false;
                }
            });
            pinglunorHuifuPopupwindow.getBt().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().getText().toString().trim();
                    // Sends only when the trimmed text is not empty; otherwise the tap just closes
                    // nothing and is tracked.
                    if (!text.equals("") || text == null) {
                        String Msg = pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().getText().toString().trim();
                        msg = Msg;
                        requestLeaveMsg(commentQuestionId, Msg + "");
                        needHide = true;
                        if (pinglunorHuifuPopupwindow != null && pinglunorHuifuPopupwindow.isShowing()) {
                            pinglunorHuifuPopupwindow.dismiss();
                            pinglunorHuifuPopupwindow = null;
                        }
                    }
                    // Reports the tap to the Sensors Analytics auto-tracking helper.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            // An existing popup is shown again with its listeners, which read the newly stored
            // commentQuestionId.
            showpinglunpop(textView);
        }
    }

    /**
     * 请求留言
     */
    private void requestLeaveMsg(String id, String msg) {
        RequestCreateMsgBean msgBean = new RequestCreateMsgBean();
        msgBean.setQuestionId(id);
        msgBean.setFollowDesc(msg);
        presenter.requestCreateMsg(msgBean);
    }

    /**
     * 请求数据
     */
    private void requestData() {
        //需要包含条件才能查询  条件是 问题类型  环节类型   排序 的规则
        if (typeBean == null) {
            // Null type and null segment both stand for the unfiltered list.
            listBean.setQuestionType(null);
        } else {
            listBean.setQuestionType(typeBean.getId() + "");
        }
        if (linkBean == null) {
            listBean.setQuestionSegment(null);
        } else {
            listBean.setQuestionSegment(linkBean.getId() + "");
        }
        this.listBean.setProjectId(rProjectId);
        listBean.setSortRule(sortRuleCode + "");//按照规定排序
        listBean.setPageSize(pageSize);
        listBean.setPageStart(pageStart);
        // The answer comes back through onGetProblemList.
        presenter.requestRiskQuestionList(listBean);
    }


    //获取存储权限：
    private void getPermission() {
        // Only the read permission is checked; if it is granted, the viewer opens at once.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            gotoTxtViewActivity();
        } else {
            // Request code 200 is matched in onRequestPermissionsResult. Below API 23 no request
            // is made and nothing opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 200);
            }
        }
    }

    /**
     * 跳转到txt的显示的页面
     */
    private void gotoTxtViewActivity() {
        Intent intent = new Intent(mContext, ViewTextFileActivity.class);
        intent.putExtra("txtUrl", txtUrl);
        intent.putExtra("fileName", txtName);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // Only the first result, the read permission, decides whether the viewer opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoTxtViewActivity();
            } else {
                Toast.makeText(mContext, "未开启存储权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Total from the last list result, or 0 when the response or its list was null; onDestroy
     * posts it.
     */
    private int numCount = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The count is posted as a sticky String after onDestroyView unregistered, so this
        // fragment's own String handlers do not take it, and subscribers that register later still
        // receive it.
        EventBus.getDefault().postSticky(numCount + "");
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // After a problem is created, the type, segment and sort filters go back to their defaults
        // and page 1 is loaded again.
        if (eventCenter.getEventCode() == Constants.EVENT_CREATE_PROBLEM_SUCCESS) {
            pageStart = 1;
            typeBean = null;
            linkBean = null;
            sortRuleCode = 1;
            requestData();
        }
    }


    @Override
    public void onFollowList(ProblemsAllMsgBean messageReult) {

    }

    /**
     * Written by onGlobalLayout and before each send; read by the popup's dismiss listener.
     */
    private boolean needHide = true;
    /**
     * Text of the last reply sent, used by createMsgResult.
     */
    private String msg = null;

    private void showpinglunpop(View editText) {
        // The popup sits at the bottom of the window of the tapped view and dims the activity to
        // 0.8; SHOW_FORCED toggles the keyboard open for the focused input.
        pinglunorHuifuPopupwindow.showAtLocation(editText, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(getActivity(), 0.8f);
        pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().setFocusable(true);
        pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().requestFocus();
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void back(TextView textView) {
        // Closes the reply popup on the edit text's back event; the dismiss listener then restores
        // the window alpha.
        if (pinglunorHuifuPopupwindow != null && pinglunorHuifuPopupwindow.isShowing()) {
            pinglunorHuifuPopupwindow.dismiss();
        }
    }

    /**
     * Changes the alpha of the whole activity window, not only this fragment's views.
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onGlobalLayout() {
        // A root more than 200 pixels shorter than the display is taken to mean the keyboard is
        // up. Example: display 2000, root 1700 is under 1800, so needHide is true; root 1900 gives
        // false.
        if (mroot.getHeight() < getResources().getDisplayMetrics().heightPixels - 200) {
            needHide = true;
        } else {
            needHide = false;
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_create_problem://创建问题
            case R.id.to_create_problem_bt:
                // Users who are not logged in are sent to the login page instead of the create
                // page.
                if (SharedPreferencesUtil.getIsLogin(mContext)) {
                    Intent intent = new Intent(mContext, CreateProblemsActivity.class);
                    intent.putExtra("serviceId", serviceId);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onFollowListError() {

    }

    @Override
    public void onGetProblemList(ProblemListBean listBean) {
        // Called before any branch so the load-more spinner stops on every result, empty or not.
        easyRefreshLayout.finishLoadMore();
        if (listBean != null && listBean.getList() != null && listBean.getList().size() > 0) {
            problem_list_question_no_data_rl.setVisibility(View.GONE);
            easyRefreshLayout.setVisibility(View.VISIBLE);
            // Page 1, from first load or a reload, replaces the adapter; later pages add to the
            // existing one.
            if (pageStart == 1) {
                initProblemListAdapter();//初始化适配器
                listAdapter.addNewData(listBean.getList());
            } else {
                // Example: total 23 and the adapter already holds 23 rows; the page is taken as
                // already shown, pageStart goes back by one and nothing is appended.
                if (listBean.getTotal() == listAdapter.getItemCount()) {
                    pageStart--;
                    return;
                }
                if (listAdapter != null) {
                    listAdapter.addMoreData(listBean.getList());
                }
            }
        } else {
            // An empty first page shows the no-data layout; an empty later page only lowers the
            // page number.
            if (pageStart == 1) {
                problem_list_question_no_data_rl.setVisibility(View.VISIBLE);
                easyRefreshLayout.setVisibility(View.GONE);
            } else {
                pageStart--;
            }
        }

        // Set after every result, including the early return above, which skips this.
        if (listBean == null || listBean.getList() == null) {
            numCount = 0;
        } else {
            numCount = listBean.getTotal();
        }
    }

    @Override
    public void onGetProblemTypeData(List<ProblemUnitBean> typeBean) {
        // A null or empty answer keeps the previous list. Otherwise a "全部" entry without an id is
        // put first, or added alone if every item was null.
        if (typeBean != null && typeBean.size() > 0) {
            typeList.clear();
            for (ProblemUnitBean temp : typeBean) {
                if (temp != null) {
                    // segName is copied from name so type and segment entries share one display
                    // field.
                    temp.setSegName(temp.getName());
                    typeList.add(temp);
                }
            }
            ProblemUnitBean allUnitBean = new ProblemUnitBean();
            allUnitBean.setSegName("全部");
            allUnitBean.setName("全部");
            if (typeList.size() > 0) {
                typeList.add(0, allUnitBean);
            } else {
                typeList.add(allUnitBean);
            }
        }
    }

    @Override
    public void onGetProblemLinkData(List<ProblemUnitBean> linkBean) {
        // Same handling as onGetProblemTypeData, applied to the segment list.
        if (linkBean != null && linkBean.size() > 0) {
            linkList.clear();
            for (ProblemUnitBean temp : linkBean) {
                if (temp != null) {
                    temp.setSegName(temp.getName());
                    linkList.add(temp);

                }
            }
            ProblemUnitBean allUnitBean = new ProblemUnitBean();
            allUnitBean.setSegName("全部");
            allUnitBean.setName("全部");
            if (linkList.size() > 0) {
                linkList.add(0, allUnitBean);
            } else {
                linkList.add(allUnitBean);
            }
        }
    }

    @Override
    public void delProblemResult() {//刪除自己提的問題
        ToastUtils.toast(mContext, "删除成功");
        // The list is reloaded from page 1.
        pageStart = 1;
        requestData();
    }

    @Override
    public void createMsgResult() {
        Toast.makeText(mContext, "留言成功", Toast.LENGTH_LONG).show();
        // The new message is built locally and added to the row instead of reloading the list.
        ProblemListBean.ProblemList.ProblemMsgList msgBean = new ProblemListBean.ProblemList.ProblemMsgList();
        UserInfoBean user = UserController.getCurrentUserInfo();
        msgBean.setCreateTime(TimeCompareUtils.getTimeCompareUtils().getNowTimeM() + "");
        // Name order is user name, then shown user name, then jfId when both are empty.
        if (!TextUtils.isEmpty(user.getUserName())) {
            msgBean.setCreateUserName(user.getUserName());
        } else {
            if (TextUtils.isEmpty(user.getShowUserName())) {
                msgBean.setCreateUserName(user.getJfId());
            } else {
                msgBean.setCreateUserName(user.getShowUserName());
            }
        }
        // The text is left unset when no reply text was stored.
        if (msg != null && !msg.equals("")) {
            msgBean.setFollowDesc(msg + "");
        }
        msgBean.setHeadImg(user.getShowUserImg());
        // Adds the message to the row saved in selectPosition when the reply popup was opened.
        listAdapter.notifiedItem(selectPosition, msgBean);
    }

    @Override
    public void changeStatusResult() {

    }
}
