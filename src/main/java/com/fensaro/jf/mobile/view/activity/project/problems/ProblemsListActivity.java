/*
 * Shows a paged, filterable list of problems for one service, from which the user can delete
 * problems, change their status, leave follow-up messages and open text attachments. The filters
 * (type, linked segment, sort rule) and the 1-based page number live in fields. Each caller first
 * sets pageStart to 1 or, on load-more, increments it, then calls requestData, which fills the
 * shared RequestProblemList and hands it to ProblemListPresenter. The presenter's callbacks then
 * update the adapter, the filter lists and the empty or data views. Messages are typed in a bottom
 * popup whose keyboard handling depends on onGlobalLayout's height check, and EventBus posts
 * remove rows, update statuses or trigger reloads; the last reported total is posted back as a
 * sticky string on destroy.
 */
package com.fensaro.jf.mobile.view.activity.project.problems;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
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
import com.fensaro.jf.mobile.model.bean.api.request.RequestProblemStyleBean;
import com.fensaro.jf.mobile.present.contract.ProblemListContract;
import com.fensaro.jf.mobile.present.request.present.ProblemListPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.fensaro.jf.mobile.view.activity.project.downpopmsg.ProblemsEditText;
import com.fensaro.jf.mobile.view.activity.project.downpopmsg.ProblemsPopupWindow;
import com.fensaro.jf.mobile.view.adapter.project.ProblemListAdapter;
import com.fensaro.jf.mobile.view.dialog.ProblemsBottomDialog;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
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
 * Serves as the presenter's view contract, the click listener for the header controls, the edit
 * text's back listener and a global layout listener used to judge keyboard visibility.
 */
public class ProblemsListActivity extends BaseMvpActivity implements View.OnClickListener, ProblemListContract.View, ProblemsEditText.BackListener, ViewTreeObserver.OnGlobalLayoutListener {


    private RecyclerView problemList;
    private LinearLayout toCreateProblem;

    private SmartRefreshLayout easyRefreshLayout;
    private ImageView title_back;
    private RadioButton last_update;
    private RadioButton earlier_submit;
    private RadioGroup radioGroup;
    private LinearLayout linkLayout;
    private LinearLayout typeLayout;
    private TextView typeTv;
    private TextView linkTv;
    private LinearLayout problemListHaveDataLl;
    private RelativeLayout problemListNoDataRl;
    private LinearLayout toCreateProblemBt;
    private View empty_layout;
    /**
     * projectId, serviceId, segId and segName come from the starting intent's extras; requestData
     * clears segId and segName once a segment is picked from the link dialog.
     */
    private String projectId;
    private String serviceId;
    private String segId;
    private String segName;

    /**
     * Filled by onGetProblemTypeData with a leading "全部" entry; typeBean is the chosen entry, or
     * null for no type filter.
     */
    private List<ProblemUnitBean> typeList = new ArrayList<>();
    private ProblemUnitBean typeBean = null;

    /**
     * Filled by onGetProblemLinkData in the same way; linkBean is the chosen segment, or null when
     * none is picked.
     */
    private List<ProblemUnitBean> linkList = new ArrayList<>();
    private ProblemUnitBean linkBean = null;
    private ProblemsBottomDialog typeDialog;
    private ProblemsBottomDialog linkDialog;

    /**
     * 1 sorts by last update and 2 by earlier submission, matching the two radio buttons; it is
     * sent to the server as text.
     */
    private int sortRuleCode = 1;

    private int pageSize = 10;
    /**
     * 1-based; load-more increments it, and onGetProblemList steps it back when a later page
     * brings nothing new.
     */
    private int pageStart = 1;
    private ProblemListPresenter presenter;
    private ProblemListAdapter listAdapter;


    /**
     * Reused for every list request; requestData overwrites type, segment, project, sort, size and
     * page each time, so no value from an earlier request is carried over.
     */
    private RequestProblemList listBean = new RequestProblemList();
    /**
     * Parsed from the serviceQuesCount extra; it only decides whether initData shows the list area
     * or the no-data area.
     */
    private int serviceQuesCountInt;

    View mroot;
    InputMethodManager imm;
    /**
     * Created lazily by openKeyword and set back to null after a message is sent, so the next call
     * builds a fresh popup.
     */
    ProblemsPopupWindow pinglunorHuifuPopupwindow;
    /**
     * Row index of the last message tap; createMsgResult adds the new local message to this row.
     */
    private int selectPosition = 0;
    /**
     * Recomputed by onGlobalLayout; onDismiss toggles the soft keyboard only while it is true.
     */
    private boolean needHide = true;
    private String txtUrl;
    private String txtName;
    /**
     * Text of the last sent message, kept so createMsgResult can show it without reloading the
     * list.
     */
    private String msg = null;
    private String commentQuestionId;
    /**
     * Last total reported by onGetProblemList, or 0 when the response or its list is null; posted
     * as a sticky string in onDestroy.
     */
    private int numCount = 0;


    @Override
    protected void initViewsAndEvents() {
        // initData reads views found by initView, and initEvent attaches listeners to them, so
        // this order must hold.
        super.initViewsAndEvents();
        initView();
        initData();
        initEvent();
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted as sticky before unregistering, so a subscriber that registers later still
        // receives the last total.
        EventBus.getDefault().postSticky(numCount+"");
        EventBus.getDefault().unregister(this);
    }

    /**
     * The problem page posts the deleted row's index as an Integer, so the String posts (the
     * reload signal "1" and the counts) go only to onEventMsg.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDelete(Integer status) {
        // The row is removed from the adapter directly, without a server reload; nothing happens
        // before a first non-empty page has created the adapter.
        int i = status;
        if (listAdapter != null) {
            listAdapter.removeItem(i);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStatus(List<String> mList) {
        // Ignored until a first non-empty page has created the adapter.
        if (listAdapter != null) {
            listAdapter.statusItem(mList);
        }
    }

    /**
     * Only the text "1" triggers a reload with the current filters from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(String msg) {
        if(msg.equals("1")){
            pageStart = 1;
            requestData();
        }
    }

    private void initView() {
        CommonUtil.setStatusBarColor(this, R.color.color_white, true);
        typeDialog = ProblemsBottomDialog.getInstance();
        linkDialog = ProblemsBottomDialog.getInstance();
        empty_layout = findViewById(R.id.empty_layout);
        easyRefreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh is off, so only the load-more gesture pages; full reloads go through
        // requestData with pageStart reset to 1.
        easyRefreshLayout.setEnableRefresh(false);
        toCreateProblem = findViewById(R.id.to_create_problem);
        title_back = findViewById(R.id.title_back);
        last_update = findViewById(R.id.last_update);
        earlier_submit = findViewById(R.id.earlier_submit);
        radioGroup = findViewById(R.id.radioGroup);
        linkLayout = findViewById(R.id.link_layout);
        typeLayout = findViewById(R.id.type_layout);
        typeTv = findViewById(R.id.type_tv);
        linkTv = findViewById(R.id.link_tv);
        problemList = findViewById(R.id.problem_list);
        problemListHaveDataLl = findViewById(R.id.problem_list_have_data_ll);
        problemListNoDataRl = findViewById(R.id.problem_list_no_data_rl);
        toCreateProblemBt = findViewById(R.id.to_create_problem_bt);
        mroot = (View) findViewById(R.id.mRoot);
        // onGlobalLayout then runs on each layout pass of the root and keeps needHide in step with
        // whether the keyboard seems to be shown.
        mroot.getViewTreeObserver().addOnGlobalLayoutListener(this);
        imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);

    }

    /**
     * Called by onGetProblemList for each non-empty first page, so every reload replaces the
     * adapter and its listener and drops rows loaded from earlier pages.
     */
    private void initProblemListAdapter() {
        listAdapter = new ProblemListAdapter(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        problemList.setLayoutManager(manager);
        problemList.setAdapter(listAdapter);
        listAdapter.setProblemListener(new ProblemListAdapter.ProblemListenerInter() {
            @Override
            public void delProblem(ProblemListBean.ProblemList list, int position) {
                RequestDelProblemBean bean = new RequestDelProblemBean();
                bean.setQuestionId(list.getQuestionId() + "");
                presenter.requestDelProblem(bean);
            }

            @Override
            public void leaveMsgClick(ProblemListBean.ProblemList list, int position, TextView text) {
                // Stored before the popup opens because createMsgResult, which runs after the
                // server replies, needs to know which row to update.
                selectPosition = position;
                openKeyword(list.getQuestionId(), text);
            }

            @Override
            public void changeProblemState(ProblemListBean.ProblemList list, int position, int status) {
                RequestChangeProblemStatusBean bean = new RequestChangeProblemStatusBean();
                bean.setQuestionId(list.getQuestionId() + "");
                // The new status is sent as text; changeStatusResult is empty, so the row is not
                // refreshed from this path.
                bean.setStatus(status + "");
                presenter.requestChangeStatus(bean);
            }

            @Override
            public void openAttachClick(String downLoadUrl, String fileName) {
                // Saved in fields because, when permission has to be requested,
                // gotoTxtViewActivity runs later from onRequestPermissionsResult.
                txtUrl = downLoadUrl;
                txtName = fileName;
                getPermission();

            }
        });
    }

    private void initData() {
        // getExtras() returns null when the intent has no extras, so the starting intent must
        // carry a bundle; a missing key only leaves its field null.
        serviceId = getIntent().getExtras().getString("serviceId");
        segId = getIntent().getExtras().getString("segId");
        segName = getIntent().getExtras().getString("segName");
        projectId = getIntent().getExtras().getString("projectId");
        String serviceQuesCount = getIntent().getExtras().getString("serviceQuesCount");
        // A non-numeric count makes parseInt throw; an empty or missing one leaves the count at 0,
        // which selects the no-data area below.
        if (!TextUtils.isEmpty(serviceQuesCount)) {
            serviceQuesCountInt = Integer.parseInt(serviceQuesCount);
        }

        // Both lookups are keyed by the service id; their results arrive in onGetProblemTypeData
        // and onGetProblemLinkData and only fill the two dialog lists.
        RequestProblemStyleBean proTypeBean = new RequestProblemStyleBean();
        proTypeBean.setQuestionService(serviceId);
        //get问题类型
        presenter.requestProblemType(proTypeBean);
        //get问题链接
        presenter.requestProblemLink(proTypeBean);
        // A segment passed in by the caller becomes the link label and, through segId, the first
        // segment filter used by requestData.
        if(segName != null){
            linkTv.setText(segName);
        }
        pageStart = 1;
        requestData();
        // This choice uses only the count passed in; onGetProblemList separately toggles
        // empty_layout and the refresh layout from the actual response.
        if (serviceQuesCountInt >= 1) {
            problemListNoDataRl.setVisibility(View.GONE);
            problemListHaveDataLl.setVisibility(View.VISIBLE);
            toCreateProblem.setVisibility(View.VISIBLE);
        } else {
            problemListNoDataRl.setVisibility(View.VISIBLE);
            problemListHaveDataLl.setVisibility(View.GONE);
            toCreateProblem.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches only the type list on each resume, refreshing the type dialog's choices; the
        // link list is fetched once in initData.
        RequestProblemStyleBean proTypeBean = new RequestProblemStyleBean();
        proTypeBean.setQuestionService(serviceId);
    //get问题类型
        presenter.requestProblemType(proTypeBean);
    }

    private void initEvent() {
        toCreateProblem.setOnClickListener(this);
        toCreateProblemBt.setOnClickListener(this);
        title_back.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both branches reset to page 1 so the new sort starts from the top; the checked
                // button is drawn bold and dark, the other normal and grey.
                if (checkedId == R.id.last_update) {
                    sortRuleCode = 1;
                    pageStart = 1;
                    last_update.setTextColor(mContext.getColor(R.color.color_text_222222));
                    earlier_submit.setTextColor(mContext.getColor(R.color.color_text_666666));
                    last_update.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    earlier_submit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    requestData();
                } else if (checkedId == R.id.earlier_submit) {
                    sortRuleCode = 2;
                    pageStart = 1;
                    earlier_submit.setTextColor(mContext.getColor(R.color.color_text_222222));
                    last_update.setTextColor(mContext.getColor(R.color.color_text_666666));
                    last_update.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    earlier_submit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    requestData();
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        easyRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request; onGetProblemList steps it back if the page is empty
                // or the adapter already holds the reported total.
                pageStart++;
                requestData();
            }
        });
    }

    /**
     * The key and button listeners read the question id stored on each call and are attached only
     * when the popup is created; setting the popup to null after sending makes the next call build
     * a new one.
     */
    private void openKeyword(String questionId, TextView textView) {
        commentQuestionId = questionId;
        if (pinglunorHuifuPopupwindow == null) {
            pinglunorHuifuPopupwindow = new ProblemsPopupWindow(this);
            showpinglunpop(textView);
            pinglunorHuifuPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(ProblemsListActivity.this, 1.0f);
                    if (needHide) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });

            pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down half of ENTER is handled, so one press sends once; for
                    // empty trimmed text, returning true consumes the key.
                    if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        String contentText = pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().getText().toString().trim();
                        //You did get the EditText content
                        if (contentText.equals("")) {
                            return true;
                        } else {
                            //do not display keyword panel
                            needHide = true;
                            // Here the popup is dismissed before sending, which runs onDismiss and
                            // restores the window alpha.
                            if (pinglunorHuifuPopupwindow != null && pinglunorHuifuPopupwindow.isShowing()) {
                                pinglunorHuifuPopupwindow.dismiss();
                                pinglunorHuifuPopupwindow = null;
                            }
                            msg = contentText;
                            requestLeaveMsg(commentQuestionId, contentText + "");
                        }

                    }
                    // Other keys, and an ENTER that has just sent a message, fall through to
                    // default handling.
                    return false;
                }
            });
            pinglunorHuifuPopupwindow.getBt().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String trim = pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().getText().toString().trim();
                    // Like the ENTER path this test is on the trimmed text, so whitespace-only
                    // input is not sent.
                    if(trim.equals("") || trim == null){

                    }else{
                        String contentText = pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().getText().toString().trim();
                        msg = contentText;
                        // This path sends before dismissing, the reverse of the ENTER path; both
                        // store msg first so createMsgResult can show it.
                        requestLeaveMsg(commentQuestionId, contentText + "");
                        //do not display keyword panel
                        needHide = true;
                        if (pinglunorHuifuPopupwindow != null && pinglunorHuifuPopupwindow.isShowing()) {
                            pinglunorHuifuPopupwindow.dismiss();
                            pinglunorHuifuPopupwindow = null;
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        } else {
            // A popup closed through back() keeps its listeners and is shown again here, with
            // commentQuestionId already updated.
            showpinglunpop(textView);
        }

    }

    /**
     * The reply arrives in createMsgResult, which adds the message to the selected row locally.
     */
    private void requestLeaveMsg(String questionId, String contentText) {
        RequestCreateMsgBean bean = new RequestCreateMsgBean();
        bean.setQuestionId(questionId);
        bean.setFollowDesc(contentText);
        presenter.requestCreateMsg(bean);
    }

    /**
     * Example: opened with segId 7 and no link picked, requests filter on segment 7; picking link
     * id 3 clears segId and segName for good and sends 3; picking "全部" after that sends no segment
     * at all, because segId is now null.
     */
    private void requestData() {

        // A null type sends no type filter; otherwise the chosen entry's id is sent as text.
        if (typeBean == null)
            listBean.setQuestionType(null);
        else
            listBean.setQuestionType(typeBean.getId() + "");

        if (linkBean == null)
            listBean.setQuestionSegment(null);
        else {
            // Clearing the intent segment here makes any real link-dialog choice replace it
            // permanently.
            segId = null;
            segName = null;
            listBean.setQuestionSegment(linkBean.getId() + "");
        }
            listBean.setProjectId(projectId);
            // segId is still non-null here only while no link has been picked, so the intent
            // segment replaces the null set above.
            if(segId != null){
                listBean.setQuestionSegment(segId);
            }
            listBean.setSortRule(sortRuleCode + "");
            listBean.setPageSize(pageSize);
            listBean.setPageStart(pageStart);
            presenter.requestProblemList(listBean);

    }

    /**
     * On API levels below M with the permission not granted, neither branch runs and the tap has
     * no effect.
     */
    private void getPermission() {
        // The viewer opens directly if READ_EXTERNAL_STORAGE is granted; otherwise all three
        // storage permissions are requested under code 200.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            gotoTxtViewActivity();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 200);
        }
    }

    /**
     * Passes the URL and name saved by openAttachClick under the extras keys txtUrl and fileName.
     */
    private void gotoTxtViewActivity() {
        Intent intent = new Intent(this, ViewTextFileActivity.class);
        intent.putExtra("txtUrl", txtUrl);
        intent.putExtra("fileName", txtName);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 200 from getPermission is handled, and only the first result,
        // READ_EXTERNAL_STORAGE, decides; the other two may be denied.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                gotoTxtViewActivity();
            } else {
                // Shows a long toast when that first permission is denied.
                Toast.makeText(mContext, "未开启存储权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // After a problem is created, the filters and sort go back to their defaults and page 1 is
        // reloaded; segId is not reset, so an intent segment not yet replaced by a link choice
        // still applies.
        if(eventCenter.getEventCode() == Constants.EVENT_CREATE_PROBLEM_SUCCESS){
            pageStart = 1;
            typeBean = null;
            linkBean = null;
            sortRuleCode = 1;
            earlier_submit.setChecked(false);
            // If the sort was on earlier_submit, this check fires the radio group listener, which
            // restyles the buttons and issues its own page-1 request before the one below.
            last_update.setChecked(true);
            typeTv.setText("问题类型");
            linkTv.setText("关联环节");
            requestData();
            // A problem now exists, so the list area and create button are shown whatever the
            // initial count was.
            problemListNoDataRl.setVisibility(View.GONE);
            problemListHaveDataLl.setVisibility(View.VISIBLE);
            toCreateProblem.setVisibility(View.VISIBLE);
        }
    }

    private void showpinglunpop(View view) {
        pinglunorHuifuPopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the window to 0.8 behind the popup, focuses its text field and toggles the keyboard
        // on; onDismiss sets alpha back to 1.0.
        backgroundAlpha(this, 0.8f);
        pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().setFocusable(true);
        pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().requestFocus();
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void back(TextView textView) {
        // Dismisses without clearing the reference, so the next openKeyword reuses this popup;
        // onDismiss still runs and restores the window.
        if (pinglunorHuifuPopupwindow != null && pinglunorHuifuPopupwindow.isShowing()) {
            pinglunorHuifuPopupwindow.dismiss();
        }
    }

    /**
     * set page transparency
     *
     * @param bgAlpha
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        // Sets the alpha of the whole window: 0.8 while the message popup is shown and 1.0 after
        // it closes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onGlobalLayout() {
        // heightDiff holds the root's height, not a difference. Example: display height 2340 px
        // and root height 1400 px; 1400 is below 2340 - 200 = 2140, so needHide becomes true,
        // while a 2200 px root gives false.
        int heightDiff = mroot.getHeight();
        // a root noticeably shorter than the screen means the soft keyboard is up
        if (heightDiff < getResources().getDisplayMetrics().heightPixels - 200) {
            needHide = true;
        } else {
            needHide = false;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_problems_list;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected BasePresenter registerPresenter() {
        // Kept in a field because requestData and the listeners call it directly; the base class
        // gets the same instance.
        presenter = new ProblemListPresenter(mContext, this);
        return presenter;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.to_create_problem_bt:
            case R.id.to_create_problem:
                // Creating a problem needs a login, otherwise the login screen opens instead; only
                // serviceId is passed to the create screen.
                if (SharedPreferencesUtil.getIsLogin(mContext)) {
                //创建问题
                Intent toProblemDialog = new Intent(ProblemsListActivity.this, CreateProblemsActivity.class);
                toProblemDialog.putExtra("serviceId", serviceId);
                startActivity(toProblemDialog);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.link_layout:
                showLink();
                break;
            case R.id.type_layout:
                showType();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The listener is set again on each show, replacing the previous one. Picking the current type
     * again, compared by name, does nothing. Picking "全部" clears the filter and restores the
     * placeholder label, while any other entry becomes the filter; both then reload page 1. With
     * no filter set, picking "全部" still reloads, because typeBean is null.
     */
    private void showType() {
        // typeList stays empty until onGetProblemTypeData has handled a non-empty reply.
        typeDialog.showBottomDialog(mContext, "问题类型", typeList);
        typeDialog.setDialogBottomListener(new ProblemsBottomDialog.DialogBottomListener() {
            @Override
            public void onItemClick(ProblemUnitBean bean) {
                if (typeBean != null && bean.getName().equals(typeBean.getName())) {

                } else {
                    if (bean.getName().equals("全部")) {
                        typeBean = null;
                        typeTv.setText("问题类型");
                    } else {
                        typeTv.setText(bean.getName());
                        typeBean = bean;
                    }
                    pageStart = 1;
                    requestData();
                }

            }
        });

    }

    /**
     * Follows the same rules as showType for the segment filter; only a real entry, not "全部",
     * makes requestData drop the intent segment.
     */
    private void showLink() {
        linkDialog.showBottomDialog(mContext, "关联环节", linkList);
        linkDialog.setDialogBottomListener(new ProblemsBottomDialog.DialogBottomListener() {
            @Override
            public void onItemClick(ProblemUnitBean bean) {
                if (linkBean != null && bean.getName().equals(linkBean.getName())) {

                } else {
                    if (bean.getName().equals("全部")) {
                        linkBean = null;
                        linkTv.setText("关联环节");
                    } else {
                        linkTv.setText(bean.getName());
                        linkBean = bean;
                    }
                    pageStart = 1;
                    requestData();
                }

            }
        });
    }

    @Override
    public void onGetProblemList(ProblemListBean bean) {
        // Ends the load-more spinner whatever the outcome.
        easyRefreshLayout.finishLoadMore();
        // An empty first page shows the empty view; an empty later page steps pageStart back so
        // the next load-more asks for the same page again.
        if (bean == null || bean.getList() == null || bean.getList().size() <= 0) {
            if (pageStart == 1) {
                empty_layout.setVisibility(View.VISIBLE);
                easyRefreshLayout.setVisibility(View.GONE);
            } else {
                pageStart = pageStart - 1;
            }
        } else {
            empty_layout.setVisibility(View.GONE);
            easyRefreshLayout.setVisibility(View.VISIBLE);
            // Page 1 replaces the adapter with a new one holding only this page.
            if (pageStart == 1) {
                initProblemListAdapter();
                listAdapter.addNewData(bean.getList());
            } else {
                // Example: pageSize 10 and total 25; after pages 1 to 3 the adapter holds 25 rows,
                // so a fourth non-empty reply is dropped and pageStart returns to 3. This early
                // return leaves numCount unchanged.
                if (bean.getTotal() == listAdapter.getItemCount()) {
                    pageStart = pageStart - 1;
                    return;
                } else {
                    if (listAdapter != null) {
                        List<ProblemListBean.ProblemList> list = bean.getList();
                        listAdapter.addMoreData(bean.getList());
                    }
                }
            }
        }
        // An empty but non-null list still records the server total.
        if(bean == null || bean.getList() == null){
            numCount = 0;
        }else{
            numCount = bean.getTotal();
        }

    }

    @Override
    public void onGetProblemTypeData(List<ProblemUnitBean> data) {
        Log.i("TAG", "onGetProblemTypeData: " + data);
        // A null or empty reply keeps the previous list.
        if (data == null || data.size() <= 0) {

        } else {
            typeList.clear();
            for (ProblemUnitBean bean : data) {
                // Entries without a name are skipped; the name is copied into segName, which the
                // "全部" entry also sets.
                if (bean != null && bean.getName() != null) {
                    bean.setSegName(bean.getName());
                    typeList.add(bean);
                }
            }
            // The "全部" entry has no id; showType maps it to a null typeBean, so its id is never
            // sent. Either branch leaves it at index 0.
            ProblemUnitBean b = new ProblemUnitBean();
            b.setSegName("全部");
            b.setName("全部");
            if (typeList.size() > 0) {
                typeList.add(0, b);
            } else {
                typeList.add(b);
            }
        }
    }

    @Override
    public void onGetProblemLinkData(List<ProblemUnitBean> data) {
        if (data == null || data.size() <= 0) {

        } else {
            linkList.clear();
            for (ProblemUnitBean bean : data) {
                // Unlike the type list, entries without a name are kept; only null entries are
                // dropped.
                if (bean != null) {
                    bean.setSegName(bean.getName());
                    linkList.add(bean);
                }
            }
            ProblemUnitBean b = new ProblemUnitBean();
            b.setSegName("全部");
            b.setName("全部");
            if (linkList.size() > 0) {
                linkList.add(0, b);
            } else {
                linkList.add(b);
            }
        }

    }

    /**
     * Reloads the list from page 1.
     */
    @Override
    public void delProblemResult() {
        // Because page 1 rebuilds the adapter in onGetProblemList, the deleted row leaves the
        // screen only once that reply arrives.
        ToastUtils.toast(mContext, "删除成功");
        pageStart = 1;
        requestData();
    }

    @Override
    public void createMsgResult() {
        Toast.makeText(this, "留言成功", Toast.LENGTH_LONG).show();
        // Builds a local copy of the new message instead of reloading, stamped with the current
        // time and the current user's head image, and hands it to the row at selectPosition.
        ProblemListBean.ProblemList.ProblemMsgList pmList = new ProblemListBean.ProblemList.ProblemMsgList();
        UserInfoBean baseInfoBean = UserController.getCurrentUserInfo();
        pmList.setCreateTime(TimeCompareUtils.getTimeCompareUtils().getNowTimeM() + "");
        // Name fallback: userName if set; otherwise jfId when showUserName is empty; otherwise
        // showUserName. Example: empty userName and empty showUserName give jfId.
        if (!TextUtils.isEmpty(baseInfoBean.getUserName())) {
            pmList.setCreateUserName(baseInfoBean.getUserName());
        } else if (TextUtils.isEmpty(baseInfoBean.getShowUserName())) {
            pmList.setCreateUserName(baseInfoBean.getJfId());
        } else {
            pmList.setCreateUserName(baseInfoBean.getShowUserName());
        }
        // msg is set only when a message with non-empty text is sent, so this check mainly covers
        // the null it starts with.
        if(msg != null && !msg.equals("")){
            pmList.setFollowDesc(msg+"");
        }
        pmList.setHeadImg(baseInfoBean.getShowUserImg());
        listAdapter.notifiedItem(selectPosition, pmList);

    }

    @Override
    public void changeStatusResult() {

    }

    @Override
    public void onFollowListError() {

    }

    @Override
    public void onFollowList(ProblemsAllMsgBean followList) {

    }
}
