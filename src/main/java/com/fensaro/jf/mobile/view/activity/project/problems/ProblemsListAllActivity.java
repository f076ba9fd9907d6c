/*
 * Shows one problem taken from a list passed in the intent, and the follow-up messages left on it.
 * initData reads the list and index, initDataList fills the header, status badge, tags, images and
 * attachments, and requestListMsg pages messages through ProblemListPresenter. The presenter
 * answers through the ProblemListContract.View methods: onFollowList fills the message list, and
 * createMsgResult adds a message the user just posted. Status changes are sent to the presenter,
 * written into the shared mList entry and redrawn by setProblems. On delete or on leaving, sticky
 * EventBus posts report the row index and, on leaving, its status, so the list screen can update
 * that row.
 */
package com.fensaro.jf.mobile.view.activity.project.problems;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.utils.TimeCompareUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemTagBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemUnitBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemsAllMsgBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestChangeProblemStatusBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCreateMsgBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDelProblemBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestFollowListMsgBean;
import com.fensaro.jf.mobile.myview.SDAdaptiveTextView;
import com.fensaro.jf.mobile.present.contract.ProblemListContract;
import com.fensaro.jf.mobile.present.request.present.ProblemListPresenter;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.fensaro.jf.mobile.view.activity.project.downpopmsg.ProblemsEditText;
import com.fensaro.jf.mobile.view.activity.project.downpopmsg.ProblemsPopupWindow2;
import com.fensaro.jf.mobile.view.adapter.project.FileListAdapter;
import com.fensaro.jf.mobile.view.adapter.project.ImgListAdapter;
import com.fensaro.jf.mobile.view.adapter.project.MsgListAllAdapter;
import com.fensaro.jf.mobile.view.adapter.project.TagListAdapter;
import com.fensaro.jf.mobile.view.dialog.TwoBtnCenterDialog;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the back-button click listener, the presenter's view, the message popup's back
 * listener and the global layout listener on rootAll, so each of those callbacks lands in a method
 * of this class.
 */
public class ProblemsListAllActivity extends BaseMvpActivity implements View.OnClickListener, ProblemListContract.View, ProblemsEditText.BackListener, ViewTreeObserver.OnGlobalLayoutListener {
    private ImageView titleBack;
    private TextView titleText;
    private LinearLayout toCreateProblem;
    private TextView problemListTime;
    private LinearLayout stateView;
    private TextView stateName;
    private ImageView stateImg;
    private ImageView header;
    private TextView name;
    private SDAdaptiveTextView content;
    private RecyclerView tagListRv;
    private RecyclerView imgListRv;
    private RecyclerView attachListRv;
    private ImgListAdapter imgListAdapter;
    private FileListAdapter fileListAdapter;
    private TagListAdapter tagListAdapter;
    //留言
    private RecyclerView leaveMsgListRv;
    private TextView leaveMsg, del;
    private LinearLayout leave_msg_layout;
    private SmartRefreshLayout leaveMsgSmart;
    private MsgListAllAdapter msgListAdapter;

    /**
     * The caller's whole problem list; only the entry at position is read. Status changes write
     * into that entry, and onDestroy reports its status from it.
     */
    private List<ProblemListBean.ProblemList> mList;
    /**
     * Index of the shown problem in mList. It is set once in initData and reused for every lookup,
     * request and EventBus post.
     */
    private int position;
    /**
     * Set once the problem is deleted here; onDestroy then posts nothing more about it.
     */
    private boolean deleted;
    private  int selectPosition;
    /**
     * Created lazily in openKeyword and set back to null after a message is sent, so the next open
     * builds a new popup with fresh listeners.
     */
    ProblemsPopupWindow2 pinglunorHuifuPopupwindow;

    /**
     * Set in registerPresenter; every network request on this screen goes through it.
     */
    private ProblemListPresenter problemListPresenter;

    /**
     * Holds every message page loaded so far plus any messages posted after them.
     */
    private List<ProblemsAllMsgBean.ListBean> mLists = new ArrayList<>();
    private String questionId;

    /**
     * Kept current by onGlobalLayout from the root view's height. The popup's dismiss listener
     * reads it to decide whether to toggle the soft keyboard.
     */
    private boolean needHide = true;

    /**
     * Used to toggle the soft keyboard when the message popup opens and closes.
     */
    InputMethodManager imm;
    /**
     * txtName and txtUrl hold the last attachment clicked, in the problem or in a message. They
     * are set before getPermission and read by gotoTxtViewActivity.
     */
    private String txtName;
    private String txtUrl;
    /**
     * Text of the last message sent; createMsgResult uses it as the new entry's description.
     */
    private String msg = null;

    /**
     * Pages are 1-based. onLoadMore moves this forward before the request, and onFollowList moves
     * it back when nothing more was left. onFollowListError moves it back when a load-more fails.
     */
    private int pageStart = 1;//页码
    /**
     * Sent as a string with each page request, so each page asks for ten messages.
     */
    private int pageSize = 10;//每页数量
    /**
     * firstSize is set to the size of each page response, and lastSize keeps its lead over it.
     * lastSize grows by one per message posted, so the two differ only if a message was posted.
     */
    private int firstSize;
    private int lastSize;

    @Override
    protected BasePresenter registerPresenter() {
        // The presenter is given this activity as its view, so request results return through the
        // contract methods further down.
        problemListPresenter = new ProblemListPresenter(mContext, this);
        return problemListPresenter;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // This screen receives nothing from EventBus, since onEventComming is empty. It only posts
        // sticky events, on delete and in onDestroy.
        return false;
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_problems_list_all;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        // Views must be found before initData fills them, and initEvent only wires the back
        // button, so this order is required.
        super.initViewsAndEvents();
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    private void initView() {
        titleBack = findViewById(R.id.title_back);
        titleText = findViewById(R.id.title_text);
        toCreateProblem = findViewById(R.id.to_create_problem);
        problemListTime = findViewById(R.id.problem_list_time);
        stateView = findViewById(R.id.state_view);
        stateName = findViewById(R.id.state_name);
        stateImg = findViewById(R.id.state_img);
        header = findViewById(R.id.header);
        name = findViewById(R.id.name);
        content = findViewById(R.id.content);
        tagListRv = findViewById(R.id.tag_list);
        imgListRv = findViewById(R.id.img_list);
        attachListRv = findViewById(R.id.attach_list);
        leaveMsg = findViewById(R.id.leave_msg);
        del = findViewById(R.id.del);

        leave_msg_layout = findViewById(R.id.leave_msg_layout);

        leaveMsgListRv = findViewById(R.id.leave_msg_list);
        leaveMsgSmart = findViewById(R.id.leave_msg_smart);
        // rootAll's height is compared against the screen height in onGlobalLayout to tell whether
        // the soft keyboard is up.
        rootAll = findViewById(R.id.root_all);
        rootAll.getViewTreeObserver().addOnGlobalLayoutListener(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initData() {
        titleText.setVisibility(View.GONE);
        toCreateProblem.setVisibility(View.GONE);
        // Both extras are needed: "allList" must be present for mList to be set, since the index
        // lookup below reads mList directly.
        Serializable entityBean = getIntent().getExtras().getSerializable("allList");
        if (entityBean != null) {
            mList = (List<ProblemListBean.ProblemList>) entityBean;
        }
        // Bundle.getInt gives 0 when the key is missing, so the first problem would be shown.
        position = getIntent().getExtras().getInt("position");
        questionId = mList.get(position).getQuestionId();
        // initDataList creates msgListAdapter, so it must run before requestListMsg, whose
        // response is delivered into that adapter.
        initDataList();
        requestListMsg();
        leaveMsgSmart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page moves forward before the request is made. finishLoadMore is called at
                // once rather than on the response, so the footer stops before the data arrives.
                pageStart = pageStart + 1;
                requestListMsg();
                refreshLayout.finishLoadMore();//传入false表示加载失败
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onFollowList clear mLists and replace the adapter data
                // instead of appending.
                pageStart = 1;
                requestListMsg();
                refreshLayout.finishRefresh();//传入false表示刷新失败
            }
        });
    }

    private void requestListMsg() {
        // Page numbers and size go out as strings; the problem id is read again from mList for
        // each request.
        RequestFollowListMsgBean followListMsgBean = new RequestFollowListMsgBean();
        followListMsgBean.setPageSize(pageSize + "");
        followListMsgBean.setPageStart(pageStart + "");
        followListMsgBean.setQuestionId(mList.get(position).getQuestionId());
        problemListPresenter.requestFollowList(followListMsgBean);
    }

    private void initDataList() {
        // Builds the time line as the create time plus a weekday label. Weekday "0" is Sunday and
        // "1" to "6" are Monday to Saturday; any other value adds nothing.
        StringBuffer createTimeBuffer = new StringBuffer();
        Log.i("TAG", "getCreateTime: " + mList.get(position).getCreateTime());
        createTimeBuffer.append(mList.get(position).getCreateTime());
        if (!TextUtils.isEmpty(mList.get(position).getCreateWeekDay())) {
            if (mList.get(position).getCreateWeekDay().equals("0")) {
                createTimeBuffer.append(" 周日");
            } else if (mList.get(position).getCreateWeekDay().equals("1")) {
                createTimeBuffer.append(" 周一");
            } else if (mList.get(position).getCreateWeekDay().equals("2")) {
                createTimeBuffer.append(" 周二");
            } else if (mList.get(position).getCreateWeekDay().equals("3")) {
                createTimeBuffer.append(" 周三");
            } else if (mList.get(position).getCreateWeekDay().equals("4")) {
                createTimeBuffer.append(" 周四");
            } else if (mList.get(position).getCreateWeekDay().equals("5")) {
                createTimeBuffer.append(" 周五");
            } else if (mList.get(position).getCreateWeekDay().equals("6")) {
                createTimeBuffer.append(" 周六");
            }
        }
        problemListTime.setText(createTimeBuffer.toString());

        // Queued with post so the adaptive text is set after the view has been attached and laid
        // out, not during this method.
        content.post(new Runnable() {
            @Override
            public void run() {
                content.setAdaptiveText(mList.get(position).getQuestionDesc());
            }
        });

        UserInfoBean userInfo = UserController.getCurrentUserInfo();
        // Delete is shown only when a user is signed in and their jfId equals the creator id; an
        // empty creator id or no user hides it.
        if (!TextUtils.isEmpty(mList.get(position).getCreateUserId())) {
            if (userInfo == null) {
                del.setVisibility(View.GONE);
            } else {
                if (mList.get(position).getCreateUserId().equals(userInfo.getJfId())) {
                    del.setVisibility(View.VISIBLE);
                } else {
                    del.setVisibility(View.GONE);
                }
            }
        } else {
            del.setVisibility(View.GONE);
        }

        Log.i("TAG", "getHeadImg: " + mList.get(position).getHeadImg());
        // An empty avatar URL skips loading, leaving the layout's default image.
        if (!TextUtils.isEmpty(mList.get(position).getHeadImg())) {
            GlideUtils.loadRound(mContext, mList.get(position).getHeadImg(), header);
        }
        // With no creator name, the creator id is shown instead.
        if (TextUtils.isEmpty(mList.get(position).getCreateUserName())) {
            name.setText(mList.get(position).getCreateUserId());
        } else {
            name.setText(mList.get(position).getCreateUserName());
        }

        // Draws the status badge and sets its click behaviour from the entry's current status.
        setProblems();

        //status为问题状态(0:处理中  1:办结待确认  2:已办结-未解决 3:已办结-已解决)： 自动变色
        //tagListRv
        List<ProblemTagBean> tagBeans = new ArrayList<>();
        // getQuestionSource and getQuestionType must be non-null, since equals is called on them.
        // Source "1" to "5" each add one "source" tag, and other values add none.
        if (mList.get(position).getQuestionSource().equals("1")) { //项目来源:  1:用户单位投诉  2:日常巡检  3:线上检查  4:专题会议   5:承建上报单位
            ProblemTagBean tagBean = new ProblemTagBean();
            tagBean.setTagName("用户单位投诉");
            tagBean.setTagType("source");
            tagBeans.add(tagBean);
        } else if (mList.get(position).getQuestionSource().equals("2")) {
            ProblemTagBean tagBean = new ProblemTagBean();
            tagBean.setTagName("日常巡检");
            tagBean.setTagType("source");
            tagBeans.add(tagBean);
        } else if (mList.get(position).getQuestionSource().equals("3")) {
            ProblemTagBean tagBean = new ProblemTagBean();
            tagBean.setTagName("线上检查");
            tagBean.setTagType("source");
            tagBeans.add(tagBean);
        } else if (mList.get(position).getQuestionSource().equals("4")) {
            ProblemTagBean tagBean = new ProblemTagBean();
            tagBean.setTagName("专题会议");
            tagBean.setTagType("source");
            tagBeans.add(tagBean);
        } else if (mList.get(position).getQuestionSource().equals("5")) {
            ProblemTagBean tagBean = new ProblemTagBean();
            tagBean.setTagName("承建上报单位");
            tagBean.setTagType("source");
            tagBeans.add(tagBean);
        }
        //问题类型： 1:项目逾期  2:合同违约  3:文档质量  4:安全事故
        if (mList.get(position).getQuestionType().equals("1")) {
            ProblemTagBean tagBean = new ProblemTagBean();
            tagBean.setTagName("项目逾期");
            tagBean.setTagType("type");
            tagBeans.add(tagBean);
        } else if (mList.get(position).getQuestionType().equals("2")) {
            ProblemTagBean tagBean = new ProblemTagBean();
            tagBean.setTagName("合同违约");
            tagBean.setTagType("type");
            tagBeans.add(tagBean);
        } else if (mList.get(position).getQuestionType().equals("3")) {
            ProblemTagBean tagBean = new ProblemTagBean();
            tagBean.setTagName("文档质量");
            tagBean.setTagType("type");
            tagBeans.add(tagBean);
        } else if (mList.get(position).getQuestionType().equals("4")) {
            ProblemTagBean tagBean = new ProblemTagBean();
            tagBean.setTagName("安全事故");
            tagBean.setTagType("type");
            tagBeans.add(tagBean);
        }

        // The "link" tag carries the segment name, and the task name as a second label when there
        // is one. Only a non-empty segment name creates it.
        if (!TextUtils.isEmpty(mList.get(position).getQuestionSegmentName())) {
            ProblemTagBean tagBean = new ProblemTagBean();
            if (!TextUtils.isEmpty(mList.get(position).getQuestionTaskName())) {
                tagBean.setTagName(mList.get(position).getQuestionSegmentName());
                tagBean.setTagName2(mList.get(position).getQuestionTaskName());
            } else {
                tagBean.setTagName(mList.get(position).getQuestionSegmentName());
            }
            tagBean.setTagType("link");
            tagBeans.add(tagBean);
        }
        // At most one source, one type and one link tag are built, so the list has 0 to 3 chips;
        // with none, the row is hidden.
        if (tagBeans.size() > 0) {
            ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                    .setOrientation(ChipsLayoutManager.HORIZONTAL)
                    .build();
            tagListRv.setLayoutManager(chipsLayoutManager);
            tagListAdapter = new TagListAdapter(mContext, tagBeans);
            tagListRv.setAdapter(tagListAdapter);
            tagListRv.setVisibility(View.VISIBLE);
        } else {
            tagListRv.setVisibility(View.GONE);
        }
        //imgListRv
        //attachListRv
        if (mList.get(position).getFileList() == null || mList.get(position).getFileList().size() <= 0) {
            imgListRv.setVisibility(View.GONE);
            attachListRv.setVisibility(View.GONE);
        } else {
            List<ProblemListBean.ProblemList.ProblemFileList> fileList = new ArrayList<>();
            List<ProblemListBean.ProblemList.ProblemFileList> imgList = new ArrayList<>();
            // Files are split by fileType: "1" goes to images, "2" goes to attachments, and other
            // types are shown nowhere. getFileType must be non-null.
            for (int i = 0; i < mList.get(position).getFileList().size(); i++) {
                //文件类型：1:图片  2:附件
                if (mList.get(position).getFileList().get(i).getFileType().equals("1")) {
                    imgList.add(mList.get(position).getFileList().get(i));
                } else if (mList.get(position).getFileList().get(i).getFileType().equals("2")) {
                    fileList.add(mList.get(position).getFileList().get(i));
                }
            }
            if (imgList.size() == 0) {
                imgListRv.setVisibility(View.GONE);
            } else {
                imgListRv.setVisibility(View.VISIBLE);
                imgListAdapter = new ImgListAdapter(mContext, imgList);
                //Layout
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                imgListRv.setLayoutManager(layoutManager);
                imgListRv.setAdapter(imgListAdapter);
            }
            if (fileList.size() == 0) {
                attachListRv.setVisibility(View.GONE);
            } else {
                fileListAdapter = new FileListAdapter(mContext, fileList);
                // Tapping an attachment stores its URL and name, then goes through the storage
                // permission check before the viewer opens.
                fileListAdapter.setOnItemListener(new FileListAdapter.OnItemListener() {
                    @Override
                    public void onClick(ProblemListBean.ProblemList.ProblemFileList problemFileList) {
                        txtUrl = problemFileList.getFileUrl();
                        txtName = problemFileList.getFileName();
                        getPermission();
                    }
                });
                //Layout
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                attachListRv.setLayoutManager(layoutManager);
                attachListRv.setAdapter(fileListAdapter);
                attachListRv.setVisibility(View.VISIBLE);
            }
        }
        //留言
        msgListAdapter = new MsgListAllAdapter(mContext);
        //Layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        leaveMsgListRv.setLayoutManager(layoutManager);
        leaveMsgListRv.setAdapter(msgListAdapter);
        // Attachments inside messages use the same permission-then-viewer path as the problem's
        // own attachments.
        msgListAdapter.setFileOnItemListener(new MsgListAllAdapter.FileClickListener() {
            @Override
            public void attachClick(String path, String name) {
                txtUrl = path;
                txtName = name;
                getPermission();
            }
        });
        //留言
        leaveMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-in user gets the message popup; otherwise the login screen opens and no
                // popup is shown. The click is tracked in both cases.
                if (SharedPreferencesUtil.getIsLogin(mContext)) {
                    selectPosition = position;
                    openKeyword(mList.get(position).getQuestionId(), leaveMsg);
                }else {
                    //去登陆
                    Intent to_login = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(to_login);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //删除
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog; only the confirm button sends the delete.
                TwoBtnCenterDialog.DialogBean dialogBean = new TwoBtnCenterDialog.DialogBean();
                dialogBean.setTitle("确认删除");
                dialogBean.setContent("确认删除该问题吗?");
                dialogBean.setSure("删除");
                TwoBtnCenterDialog twoBtnCenterDialog = TwoBtnCenterDialog.getInstance();
                twoBtnCenterDialog.showTwoBtnCenterDialog(mContext,dialogBean);
                twoBtnCenterDialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        // The delete request is sent and the screen closes right away; it does not
                        // wait for delProblemResult.
                        RequestDelProblemBean delProblemBean = new RequestDelProblemBean();
                        delProblemBean.setQuestionId(mList.get(position).getQuestionId() + "");
                        problemListPresenter.requestDelProblem(delProblemBean);
                        // Receivers get the row index as an Integer, for example 4, apart from
                        // the String "1" that onDestroy posts after a message.
                        EventBus.getDefault().postSticky(position);
                        // Must be set before finish so that onDestroy skips its status post for a
                        // row the list has already removed.
                        deleted = true;
                        finish();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Redraws the badge for status 0, 1, or anything else. Any value other than 0, 1 or 2 shows
     * the resolved text. Each call replaces stateView's click listener, so a tap always acts on
     * the status drawn last.
     */
    public void setProblems() {
        // Status 0 opens a two-choice popup to close the problem as resolved or unresolved.
        if (mList.get(position).getStatus() == 0) {
            stateName.setText("处理中");
            stateImg.setVisibility(View.VISIBLE);
            stateImg.setImageDrawable(mContext.getDrawable(R.mipmap.down_fef3e6));
            stateView.setBackground(mContext.getDrawable(R.drawable.shape_corner_fef3e6_2dp));
            stateName.setTextColor(mContext.getColor(R.color.orange_FA8405));
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击了处理中状态栏
                    if (mList.get(position).getStatus() == 0) {
                        Log.d("-----po", position + "--" + mList.get(position).getStatus());
                        //position代表列表中第几行
                        initPopWindow3(view, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else if (mList.get(position).getStatus() == 1) {
            stateName.setText("办结确认");
            stateImg.setVisibility(View.VISIBLE);
            stateImg.setImageDrawable(mContext.getDrawable(R.mipmap.down_e8f8f5));
            stateView.setBackground(mContext.getDrawable(R.drawable.shape_corner_e8f8f5_2dp));
            stateName.setTextColor(mContext.getColor(R.color.green19BC9C));
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击了办结待确认状态栏
                    Log.d("-----po", position + "--" + mList.get(position).getStatus());
                    if (mList.get(position).getStatus() == 1) {
                        //position代表列表中第几行
                        initPopWindow2(view, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {//2 3
            if (mList.get(position).getStatus() == 2) {
                stateName.setText("已办结-未解决");
            } else {
                stateName.setText("已办结-已解决");
            }
            // Closed states get a listener that only tracks the click, replacing any earlier
            // listener that opened a popup.
            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            stateName.setTextColor(mContext.getColor(R.color.color_text_666666));
            stateImg.setVisibility(View.GONE);
            stateView.setBackground(mContext.getDrawable(R.drawable.shape_corner_f7f7f7_2dp));
        }
    }

    private void initEvent() {
        titleBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is registered with this listener.
        if (v.getId() == R.id.title_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The sticky list carries [position, status] as strings, for example ["4", "3"]. This lets the
     * list screen update that row. Because it is sticky, a receiver registered later still gets
     * it. After a delete nothing is posted: the list has already removed that row, so the index
     * would now point at the next problem.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deleted) {
            return;
        }
        // Both values are strings, and the status is whatever the local entry holds after any
        // changes made here.
        List<String> list = new ArrayList<>();
        list.add(position + "");
        list.add(mList.get(position).getStatus() + "");
        EventBus.getDefault().postSticky(list);
        // "1" is posted only when a message was added while this screen was open.
        if (firstSize != lastSize) {
            EventBus.getDefault().postSticky("1");
        }
    }

    @Override
    public void delProblemResult() {

    }

    @Override
    public void createMsgResult() {
        Toast.makeText(this, "留言成功", Toast.LENGTH_LONG).show();
        ProblemsAllMsgBean.ListBean listBean = new ProblemsAllMsgBean.ListBean();
        UserInfoBean userInfo = UserController.getCurrentUserInfo();
        // The time is the current time taken on the device.
        listBean.setCreateTime(TimeCompareUtils.getTimeCompareUtils().getNowTimeM() + "");
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            listBean.setCreateUserName(userInfo.getUserName());
        } else if (TextUtils.isEmpty(userInfo.getShowUserName())) {
            listBean.setCreateUserName(userInfo.getJfId());
        } else {
            listBean.setCreateUserName(userInfo.getShowUserName());
        }
        // An empty or null msg leaves the description unset on the new entry.
        if (msg != null && !msg.equals("")) {
            listBean.setFollowDesc(msg + "");
        }
        listBean.setHeadImg(userInfo.getShowUserImg());
        // Inserted at index 0 so the newest message is first. The whole mLists is then handed to
        // the adapter.
        mLists.add(0, listBean);
        msgListAdapter.addData(mLists);
        // Keeps lastSize ahead of firstSize by one per message posted, which onDestroy uses to
        // decide on the "1" post.
        lastSize = lastSize + 1;
    }

    @Override
    public void changeStatusResult() {

    }

    @Override
    public void onGetProblemTypeData(List<ProblemUnitBean> data) {

    }

    @Override
    public void onGetProblemLinkData(List<ProblemUnitBean> data) {

    }

    @Override
    public void onGetProblemList(ProblemListBean list) {

    }

    /**
     * list.getList() must be non-null. The counts are updated from every response, including one
     * that is then ignored. Page 1 resets mLists; later pages are appended to it.
     */
    @Override
    public void onFollowList(ProblemsAllMsgBean list) {
        List<ProblemsAllMsgBean.ListBean> listBeans = list.getList();
        // Preserves the lead from posted messages. For example, with firstSize 10 and lastSize 12
        // after two posts, a page of 10 gives lastSize 10 + (12 - 10) = 12 and firstSize 10.
        lastSize = listBeans.size() + (lastSize - firstSize);
        firstSize = listBeans.size();
        if (pageStart == 1) {
            mLists.clear();
            mLists.addAll(list.getList());
            // On page 1 the adapter gets just this page; any locally added messages are dropped
            // from mLists by the clear above.
            msgListAdapter.addData(listBeans);
        } else {
            // When the server total equals the rows already shown, nothing is new: the page steps
            // back and the response is not appended. For example, with total 23 and 23 rows shown,
            // a request for page 4 returns pageStart to 3.
            if (list.getTotal() == msgListAdapter.getItemCount()) {
                pageStart = pageStart - 1;
                return;
            }
            // mLists is appended before the adapter, so both hold the same rows in the same order.
            mLists.addAll(list.getList());
            if (msgListAdapter != null) {
                msgListAdapter.addDataLodmore(list.getList());
            }
        }
    }

    @Override
    public void onFollowListError() {
        // A failed load-more steps the page back so the next pull asks for the same page again.
        // Page 1 stays at 1.
        if (pageStart > 1) {
            pageStart = pageStart - 1;
        }
    }

    /**
     * The first call builds the popup, wires its listeners to this questionId and shows it. Later
     * calls while the popup still exists only show it again.
     */
    private void openKeyword(String questionId, TextView leaveMsg) {
        if (pinglunorHuifuPopupwindow == null) {
            pinglunorHuifuPopupwindow = new ProblemsPopupWindow2(this);
            showpinglunpop(leaveMsg);
            pinglunorHuifuPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(ProblemsListAllActivity.this, 1f);
                    if (needHide) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
            pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter on key-down sends the trimmed text. Blank text consumes the key and
                    // sends nothing. After sending, false is returned, leaving the event
                    // unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        String msgStr = pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().getText().toString().trim();
                        if (msgStr.equals("")) {
                            return true;
                        }
                        // Forces the dismiss listener to toggle the keyboard closed after the
                        // send.
                        needHide = true;
                        if (pinglunorHuifuPopupwindow != null && pinglunorHuifuPopupwindow.isShowing()) {
                            // Dismissing and nulling before the request means the next tap on the
                            // message button builds a new popup.
                            pinglunorHuifuPopupwindow.dismiss();
                            pinglunorHuifuPopupwindow = null;
                        }
                        msg = msgStr;
                        requestLeaveMsg(questionId,msgStr + "");

                    }
                    return false;
                }
            });
            // The send button does the same as Enter, except it sends before dismissing the popup.
            pinglunorHuifuPopupwindow.getBt().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String string = pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().getText().toString();
                    // The button checks the trimmed text. The trimmed text is what gets stored
                    // in msg and sent.
                    if (!string.trim().equals("")) {
                        String msgStr = pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().getText().toString().trim();
                        msg = msgStr;
                        requestLeaveMsg(questionId,msgStr + "");
                        needHide = true;
                        if (pinglunorHuifuPopupwindow != null && pinglunorHuifuPopupwindow.isShowing()) {
                            pinglunorHuifuPopupwindow.dismiss();
                            pinglunorHuifuPopupwindow = null;
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            showpinglunpop(leaveMsg);
        }
    }

    /**
     * The result arrives in createMsgResult, which adds the message to the list locally.
     */
    private void requestLeaveMsg(String questionId, String msg) {
        RequestCreateMsgBean createMsgBean = new RequestCreateMsgBean();
        createMsgBean.setQuestionId(questionId);
        createMsgBean.setFollowDesc(msg);
        problemListPresenter.requestCreateMsg(createMsgBean);
    }

    private void showpinglunpop(TextView leaveMsg) {
        // Shown at the bottom of the window behind it dimmed to 0.8. The edit text is focused and
        // the soft input toggled so the keyboard comes up with it.
        pinglunorHuifuPopupwindow.showAtLocation(leaveMsg, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(this, 0.8f);
        // 弹出软键盘
        pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().setFocusable(true);
        pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().requestFocus();
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void back(TextView textView) {
        if (pinglunorHuifuPopupwindow != null && pinglunorHuifuPopupwindow.isShowing()) {
            pinglunorHuifuPopupwindow.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press closes the screen; repeated key events go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the whole window's alpha, from 0.0 for transparent to 1.0 for opaque. The popup uses
     * 0.8 to dim and 1f to restore.
     */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }


    View rootAll;

    @Override
    public void onGlobalLayout() {
        // This is the root view's height, not a difference. With a screen height of 2000 px, a
        // root of 1200 px is below 1800, so needHide becomes true; a root of 1900 px sets it
        // false.
        int heightDiff = rootAll.getHeight();
        // 大于200，一般为显示虚拟键盘事件
        if (heightDiff < (getResources().getDisplayMetrics().heightPixels - 200)) {
            needHide = true;
        } else {
            // 隐藏虚拟键盘
            needHide = false;
        }
    }

    /**
     * The viewer opens only when READ_EXTERNAL_STORAGE is granted. Otherwise a request is made,
     * and this method does not open the viewer afterwards.
     */
    private void getPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Asks for three storage permissions with request code 200. Below API 23 nothing
                // is requested when permission is missing, and the viewer does not open.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.MANAGE_EXTERNAL_STORAGE},
                        200);
            }
        } else {
            gotoTxtViewActivity();
        }
    }

    private void gotoTxtViewActivity() {
        // The viewer receives the URL under "txtUrl" and the display name under "fileName".
        Intent intent = new Intent(this, ViewTextFileActivity.class);
        intent.putExtra("txtUrl",txtUrl);
        intent.putExtra("fileName",txtName);
        startActivity(intent);
    }

    /**
     * The popup for status 0, shown under the status view with two choices. Each choice asks for
     * confirmation, then sends status "3" or "2". The parameter position has the same value as the
     * field it shadows.
     */
    private void initPopWindow3(View view, int position) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_problem_state2, null, false);

        LinearLayout pop_layout = popView.findViewById(R.id.pop_layout);
        TextView resolved = popView.findViewById(R.id.resolved);
        TextView no_resolved = popView.findViewById(R.id.no_resolved);

        //设置PopupWindow的View
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow是否能响应外部点击事件
        popupWindow.setTouchable(true);

        //设置PopupWindow 外部点击是否可以关闭   这个一定要放在操作的最后弹出AsDropDown()的前面，否则设置点击外部不消失无效
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //设置PopupWindow背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(view);
        resolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the confirmation dialog opens, so the two never show
                // together.
                popupWindow.dismiss();
                TwoBtnCenterDialog.DialogBean dialogBean = new TwoBtnCenterDialog.DialogBean();
                dialogBean.setTitle("处理状态修改");
                dialogBean.setContent("问题处理状态修改后则无法更改  确定修改为“已办结-已解决”吗？");
                TwoBtnCenterDialog twoBtnCenterDialog = TwoBtnCenterDialog.getInstance();
                twoBtnCenterDialog.showTwoBtnCenterDialog(mContext,dialogBean);
                twoBtnCenterDialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        RequestChangeProblemStatusBean changeProblemStatusBean = new RequestChangeProblemStatusBean();
                        changeProblemStatusBean.setQuestionId(mList.get(position).getQuestionId() + "");
                        changeProblemStatusBean.setStatus("3");
                        problemListPresenter.requestChangeStatus(changeProblemStatusBean);
                        // The local status is changed as soon as the request is sent, without
                        // waiting for changeStatusResult. setProblems then redraws the badge as
                        // closed.
                        mList.get(position).setStatus(3);
                        setProblems();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        no_resolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                TwoBtnCenterDialog.DialogBean dialogBean = new TwoBtnCenterDialog.DialogBean();
                dialogBean.setTitle("处理状态修改");
                dialogBean.setContent("问题处理状态修改后则无法更改  确定修改为“已办结-未解决”吗？");
                TwoBtnCenterDialog twoBtnCenterDialog = TwoBtnCenterDialog.getInstance();
                twoBtnCenterDialog.showTwoBtnCenterDialog(mContext,dialogBean);
                twoBtnCenterDialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        RequestChangeProblemStatusBean changeProblemStatusBean = new RequestChangeProblemStatusBean();
                        changeProblemStatusBean.setQuestionId(mList.get(position).getQuestionId() + "");
                        changeProblemStatusBean.setStatus("2");
                        problemListPresenter.requestChangeStatus(changeProblemStatusBean);
                        // Same as the resolved branch, with status 2, so the badge reads
                        // unresolved.
                        mList.get(position).setStatus(2);
                        setProblems();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The popup for status 1, with three choices. Returning to processing applies at once; the two
     * closing choices ask for confirmation first.
     */
    private void initPopWindow2(View view, int position) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_problem_state, null, false);

        LinearLayout pop_layout = popView.findViewById(R.id.pop_layout);
        TextView handing = popView.findViewById(R.id.dealing);
        TextView resolved = popView.findViewById(R.id.resolved);
        TextView no_resolved = popView.findViewById(R.id.no_resolved);

        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow是否能响应外部点击事件
        popupWindow.setTouchable(true);

        //设置PopupWindow 外部点击是否可以关闭   这个一定要放在操作的最后弹出AsDropDown()的前面，否则设置点击外部不消失无效
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        //设置PopupWindow背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(view);
        handing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No confirmation here: status 0 is sent, written locally and redrawn, which
                // brings back the two-choice popup on the next tap.
                RequestChangeProblemStatusBean changeProblemStatusBean = new RequestChangeProblemStatusBean();
                changeProblemStatusBean.setQuestionId(mList.get(position).getQuestionId() + "");
                changeProblemStatusBean.setStatus("0");
                problemListPresenter.requestChangeStatus(changeProblemStatusBean);
                mList.get(position).setStatus(0);
                setProblems();
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        resolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                TwoBtnCenterDialog.DialogBean dialogBean = new TwoBtnCenterDialog.DialogBean();
                dialogBean.setTitle("处理状态修改");
                dialogBean.setContent("问题处理状态修改后则无法更改  确定修改为“已办结-已解决”吗？");
                TwoBtnCenterDialog twoBtnCenterDialog = TwoBtnCenterDialog.getInstance();
                twoBtnCenterDialog.showTwoBtnCenterDialog(mContext,dialogBean);
                twoBtnCenterDialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        // Confirmed close as resolved: status "3" is sent, and the local entry and
                        // badge are updated without waiting for the reply.
                        RequestChangeProblemStatusBean changeProblemStatusBean = new RequestChangeProblemStatusBean();
                        changeProblemStatusBean.setQuestionId(mList.get(position).getQuestionId() + "");
                        changeProblemStatusBean.setStatus("3");
                        problemListPresenter.requestChangeStatus(changeProblemStatusBean);
                        mList.get(position).setStatus(3);
                        setProblems();
                        popupWindow.dismiss();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        no_resolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                TwoBtnCenterDialog.DialogBean dialogBean = new TwoBtnCenterDialog.DialogBean();
                dialogBean.setTitle("处理状态修改");
                dialogBean.setContent("问题处理状态修改后则无法更改  确定修改为“已办结-未解决”吗？");
                TwoBtnCenterDialog twoBtnCenterDialog = TwoBtnCenterDialog.getInstance();
                twoBtnCenterDialog.showTwoBtnCenterDialog(mContext,dialogBean);
                twoBtnCenterDialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        // Confirmed close as unresolved: status "2" is sent and applied locally,
                        // the same way as the resolved branch.
                        RequestChangeProblemStatusBean changeProblemStatusBean = new RequestChangeProblemStatusBean();
                        changeProblemStatusBean.setQuestionId(mList.get(position).getQuestionId() + "");
                        changeProblemStatusBean.setStatus("2");
                        problemListPresenter.requestChangeStatus(changeProblemStatusBean);
                        mList.get(position).setStatus(2);
                        setProblems();
                        popupWindow.dismiss();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
