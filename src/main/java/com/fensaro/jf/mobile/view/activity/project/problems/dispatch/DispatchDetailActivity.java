/*
 * Shows the detail screen for one problem or dispatch item. initViewsAndEvents binds the views,
 * reads questionId, questionService, forwardSource and status from the intent extras, and asks
 * ProjectDispatchPresenter for the detail. The presenter calls back onGetDetailData, which fills
 * the status header, follow-up list, attributes, attachments and images, and sends a view event to
 * the Sensors analytics SDK. A Timer that runs between onStart and onStop counts seconds into
 * timeInt, and onDestroy reports that count in an exit event built from the same loaded detail.
 * File taps from either adapter store the file URL and name in shared fields and pass a storage
 * permission check before ViewTextFileActivity opens, while the feedback button sends the user's
 * resolution choice through the presenter.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.common.TimeUtils;
import com.fensaro.jf.mobile.model.bean.api.request.RequestAnsweringBean;
import com.fensaro.jf.mobile.present.contract.ProjectDispatchContract;
import com.fensaro.jf.mobile.present.request.present.ProjectDispatchPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter.DispatchImgAdapter;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter.DispatchMsgFileAdapter;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter.ProblemsDetailAdapter;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemDetailBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemsDispatchListBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProjectDispatchScreenBean;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.popwindow.DispatchFeedbackPopWindow;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调度明细
 */
public class DispatchDetailActivity extends BaseMvpActivity implements ProjectDispatchContract.View {

    private ImageView titleBack;

    private TextView titleText;
    private LinearLayout toCreateProblem;

    private ImageView dispatchDetailDisposeIcon;
    private TextView dispatchDetailDisposeTv;
    private CardView dispatchDetailDisposeCard, dispatchDetailDisposeCardMsg;
    private LinearLayout dispatchDetailNoDisposeLl;
    private RecyclerView dispatchDetailDisposeRv;
    private LinearLayout dispatchDetailOpenLlBt;
    private TextView dispatchDetailOpenTv;
    private ImageView dispatchDetailOpenImg;
    private TextView dispatchDetailMsgTitleTv;
    private RecyclerView dispatchDetailIconRv, dispatchDetailFileRv;
    private LinearLayout dispatchDetailPriorityLl;
    private TextView dispatchDetailPriorityTv;
    private LinearLayout dispatchDetailProblemsSourceLl;
    private TextView dispatchDetailProblemsSourceTv;
    private LinearLayout dispatchDetailProblemsTypeLl;
    private TextView dispatchDetailProblemsTypeTv;
    private TextView dispatchDetailProblemsSourceTvTile, dispatchDetailProblemsTypeTvTile;
    private LinearLayout dispatchDetailProblemsServiceLl;
    private TextView dispatchDetailProblemsServiceTv;
    private LinearLayout dispatchDetailLinkLl;
    private TextView dispatchDetailLinkTv;
    private LinearLayout dispatchDetailDutyLl;
    private TextView dispatchDetailDutyTv;
    private LinearLayout dispatchDetailCreatePersonLl;
    private TextView dispatchDetailCreatePersonTv;
    private LinearLayout dispatchDetailCreateTimeLl;
    private TextView dispatchDetailCreateTimeTv;
    private LinearLayout dispatchDetailPredictTimeLl;
    private TextView dispatchDetailPredictTimeTv;
    private LinearLayout dispatchDetailMyProblemsLl;
    private TextView dispatchDetailMyProblemsBt;
    /**
     * Created anew on every tap of the feedback button, so its listeners always belong to the
     * popup that is currently shown.
     */
    private DispatchFeedbackPopWindow dispatchFeedbackPopWindow;

    private NestedScrollView dispatchDetailDisposeNests;

    /**
     * Built by hand in initView with this activity as both context and view, because
     * registerPresenter returns null.
     */
    private ProjectDispatchPresenter projectDispatchPresenter;

    private ProblemsDetailAdapter problemsDetailAdapter;
    private DispatchMsgFileAdapter dispatchMsgFileAdapter;

    /**
     * True while the follow-up list is collapsed to its first two entries, so the next tap on the
     * toggle expands it; false while the full list is shown.
     */
    private boolean isOpen = true;
    /**
     * Holds the full follow-up list from the last detail response; the expand branch of the toggle
     * shows it.
     */
    private List<ProblemDetailBean.FollowInfoBean> followInfo;
    /**
     * Copy of the first two follow-up entries, filled only when the response has more than two;
     * the collapse branch of the toggle shows it.
     */
    private List<ProblemDetailBean.FollowInfoBean> followInfoBeans = new ArrayList<>();

    /**
     * All four come from the launching intent's extras; status "0" means in progress, and any
     * other value is treated as concluded.
     */
    private String questionId, status, questionService, forwardSource;

    /**
     * URL of the attachment the user last tapped; it is kept here so the viewer can still open it
     * after the asynchronous permission result arrives.
     */
    private String txtUrl;
    /**
     * 附件文件名称
     */
    private String txtName;

    /**
     * Replaced on every onStart, because a cancelled Timer cannot take new tasks.
     */
    private Timer timer;
    /**
     * Reading time in seconds, counted only while the screen is started. It is never reset, so
     * separate visible periods add up: 5 seconds, a pause, then 3 more give 8.
     */
    private int timeInt;

    /**
     * Set once the detail arrives; onDestroy sends its exit event only when this and its base info
     * are non-null.
     */
    private ProblemDetailBean problemDetailBeans;
    /**
     * Rebuilt for each analytics event, first the view event and then the exit event.
     */
    private JSONObject jsonObject;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dispatch_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // The order of the next three calls matters: initView creates the presenter and reads the
        // ids, initData creates the follow-up adapter and starts the request, and initEvent then
        // attaches a listener to that adapter.
        super.initViewsAndEvents();
        initView();
        initData();
        initEvent();
    }

    @Override
    protected boolean isBindEventBusHere() {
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
    protected BasePresenter registerPresenter() {
        // Returning null leaves presenter handling to this class; the presenter field is set in
        // initView instead.
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * 初始化控件
     */
    private void initView() {
        titleBack = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        toCreateProblem = (LinearLayout) findViewById(R.id.to_create_problem);
        dispatchDetailDisposeIcon = (ImageView) findViewById(R.id.dispatch_detail_dispose_icon);
        dispatchDetailDisposeTv = (TextView) findViewById(R.id.dispatch_detail_dispose_tv);
        dispatchDetailDisposeCard = (CardView) findViewById(R.id.dispatch_detail_dispose_card);
        dispatchDetailDisposeCardMsg = (CardView) findViewById(R.id.dispatch_detail_dispose_card_msg);

        dispatchDetailNoDisposeLl = (LinearLayout) findViewById(R.id.dispatch_detail_no_dispose_ll);
        dispatchDetailDisposeRv = (RecyclerView) findViewById(R.id.dispatch_detail_dispose_rv);

        dispatchDetailOpenLlBt = (LinearLayout) findViewById(R.id.dispatch_detail_open_ll_bt);
        dispatchDetailOpenTv = (TextView) findViewById(R.id.dispatch_detail_open_tv);
        dispatchDetailOpenImg = (ImageView) findViewById(R.id.dispatch_detail_open_img);

        dispatchDetailMsgTitleTv = (TextView) findViewById(R.id.dispatch_detail_msg_title_tv);
        dispatchDetailIconRv = (RecyclerView) findViewById(R.id.dispatch_detail_icon_rv);
        dispatchDetailFileRv = (RecyclerView) findViewById(R.id.dispatch_detail_file_rv);

        dispatchDetailPriorityLl = (LinearLayout) findViewById(R.id.dispatch_detail_priority_ll);
        dispatchDetailPriorityTv = (TextView) findViewById(R.id.dispatch_detail_priority_tv);

        dispatchDetailProblemsSourceLl = (LinearLayout) findViewById(R.id.dispatch_detail_problems_source_ll);
        dispatchDetailProblemsSourceTv = (TextView) findViewById(R.id.dispatch_detail_problems_source_tv);

        dispatchDetailProblemsTypeLl = (LinearLayout) findViewById(R.id.dispatch_detail_problems_type_ll);
        dispatchDetailProblemsTypeTv = (TextView) findViewById(R.id.dispatch_detail_problems_type_tv);

        dispatchDetailProblemsSourceTvTile = (TextView) findViewById(R.id.dispatch_detail_problems_source_tv_title);
        dispatchDetailProblemsTypeTvTile = (TextView) findViewById(R.id.dispatch_detail_problems_type_tv_title);

        dispatchDetailProblemsServiceLl = (LinearLayout) findViewById(R.id.dispatch_detail_problems_service_ll);
        dispatchDetailProblemsServiceTv = (TextView) findViewById(R.id.dispatch_detail_problems_service_tv);

        dispatchDetailLinkLl = (LinearLayout) findViewById(R.id.dispatch_detail_link_ll);
        dispatchDetailLinkTv = (TextView) findViewById(R.id.dispatch_detail_link_tv);

        dispatchDetailDutyLl = (LinearLayout) findViewById(R.id.dispatch_detail_duty_ll);
        dispatchDetailDutyTv = (TextView) findViewById(R.id.dispatch_detail_duty_tv);

        dispatchDetailCreatePersonLl = (LinearLayout) findViewById(R.id.dispatch_detail_create_person_ll);
        dispatchDetailCreatePersonTv = (TextView) findViewById(R.id.dispatch_detail_create_person_tv);

        dispatchDetailCreateTimeLl = (LinearLayout) findViewById(R.id.dispatch_detail_create_time_ll);
        dispatchDetailCreateTimeTv = (TextView) findViewById(R.id.dispatch_detail_create_time_tv);

        dispatchDetailPredictTimeLl = (LinearLayout) findViewById(R.id.dispatch_detail_predict_time_ll);
        dispatchDetailPredictTimeTv = (TextView) findViewById(R.id.dispatch_detail_predict_time_tv);

        dispatchDetailMyProblemsLl = (LinearLayout) findViewById(R.id.dispatch_detail_my_problems_ll);
        dispatchDetailMyProblemsBt = (TextView) findViewById(R.id.dispatch_detail_my_problems_bt);

        dispatchDetailDisposeNests = (NestedScrollView) findViewById(R.id.dispatch_detail_dispose_nests);

        // The title stays empty until the detail arrives, and initDetailData then picks the
        // problem or dispatch wording from the category.
        toCreateProblem.setVisibility(View.GONE);
        titleText.setText("");

        // The presenter reports results back through the ProjectDispatchContract.View callbacks at
        // the end of this class.
        projectDispatchPresenter = new ProjectDispatchPresenter(this, this);

        // These extras must be present when the screen is launched, because getExtras() is read
        // directly with no null check.
        questionId = getIntent().getExtras().getString("questionId");
        questionService = getIntent().getExtras().getString("questionService");
        forwardSource = getIntent().getExtras().getString("forwardSource");
        status = getIntent().getExtras().getString("status");
    }

    private void initData() {
        problemsDetailAdapter = new ProblemsDetailAdapter(this);
        dispatchDetailDisposeRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no items; initDetailData supplies the follow-up entries later.
        dispatchDetailDisposeRv.setAdapter(problemsDetailAdapter);

        initRequest();
    }

    private void initRequest() {
        // With no questionId, no request is made, so the screen keeps its layout defaults and no
        // analytics events are sent.
        if (questionId != null) {
            projectDispatchPresenter.requestDispatchDetailList(questionId, "");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A timer left from an earlier start is cancelled before the new one is made, so only one
        // task ever increments timeInt.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        if (timer != null) {  //先判空
            // Delay and period are both 1000 ms, so the first increment comes one second after
            // onStart and each later one a second apart; a visit shorter than one second records
            // 0.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //定时器不断执行的方法
                    timeInt++;
                }
            }, 1000, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here pauses the reading-time count while the screen is not visible; onStart
        // resumes it with a fresh Timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        Log.i("TAG", "onDestroy: " + timeInt);

        // The exit event is sent only if a detail was loaded. Its fields match the view event in
        // initDetailData, except that it adds read_duration and stores the source under
        // access_source instead of forward_source.
        if (problemDetailBeans != null && problemDetailBeans.getQuestionBaseInfo() != null) {
            int category = problemDetailBeans.getQuestionBaseInfo().getCategory();
            String id = problemDetailBeans.getQuestionBaseInfo().getQuestionId();
            String contentDesc = problemDetailBeans.getQuestionBaseInfo().getQuestionDesc();
            String questionSourceName = problemDetailBeans.getQuestionBaseInfo().getQuestionSourceName();
            String questionTypeName = problemDetailBeans.getQuestionBaseInfo().getQuestionTypeName();
            String projectNameData = problemDetailBeans.getQuestionBaseInfo().getProjectName();
            String projectNumberData = problemDetailBeans.getQuestionBaseInfo().getProjectNo();
            String jfhServiceNameData = problemDetailBeans.getQuestionBaseInfo().getQuestionServiceName();
            int jfhServiceIdData = problemDetailBeans.getQuestionBaseInfo().getQuestionService();
            int priority = problemDetailBeans.getQuestionBaseInfo().getPriority();
            jsonObject = new JSONObject();
            try {
                // Only categories 1 and 2 set classification; any other value leaves the key out
                // of the event.
                if (category == 1) {
                    jsonObject.put("classification", "问题");
                } else if (category == 2) {
                    jsonObject.put("classification", "调度");
                }
                // Concatenating with "" turns a null value into the text "null" rather than
                // dropping the key.
                jsonObject.put("classification_id", "" + id);
                jsonObject.put("classification_description", "" + contentDesc);
                // Any status other than "0", null included, is reported as concluded.
                if ("0".equals(status)) {
                    jsonObject.put("processing_status", "处理中");
                } else {
                    jsonObject.put("processing_status", "已办结");
                }
                jsonObject.put("source", "" + questionSourceName); //来源
                jsonObject.put("type", "" + questionTypeName); //类型
                // Priority keys are written only for 1 and 2; other values leave the key out.
                if (priority == 1) {
                    jsonObject.put("priority", "重要");
                } else if (priority == 2) {
                    jsonObject.put("priority", "一般");
                }
                jsonObject.put("project_name", "" + projectNameData); //项目名称
                jsonObject.put("project_number", "" + projectNumberData); //项目编号
                jsonObject.put("jfhService_name", "" + jfhServiceNameData); //服务名称
                jsonObject.put("jfhService_id", "" + jfhServiceIdData); //服务ID
                // By this point onStop has already cancelled the timer, so this is the total of
                // all started periods.
                jsonObject.put("read_duration", "" + timeInt); //阅读时长 单位：秒
                jsonObject.put("access_source", "" + forwardSource); //访问来源
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().trackChannelEvent("ExitProblemDetails_App", jsonObject);   //退出问题详情-APP
        }

    }

    private void initDetailData(ProblemDetailBean data) {
        // Stored so onDestroy can build the exit event from the same detail.
        problemDetailBeans = data;
        // The view event is sent once per detail response, built from the base info when it is
        // present.
        if (problemDetailBeans.getQuestionBaseInfo() != null) {
            int category = data.getQuestionBaseInfo().getCategory();
            String id = data.getQuestionBaseInfo().getQuestionId();
            String contentDesc = data.getQuestionBaseInfo().getQuestionDesc();
            String questionSourceName = data.getQuestionBaseInfo().getQuestionSourceName();
            String questionTypeName = data.getQuestionBaseInfo().getQuestionTypeName();
            String projectNameData = data.getQuestionBaseInfo().getProjectName();
            String projectNumberData = data.getQuestionBaseInfo().getProjectNo();
            int priority = data.getQuestionBaseInfo().getPriority();
            String jfhServiceNameData = data.getQuestionBaseInfo().getQuestionServiceName();
            int jfhServiceIdData = data.getQuestionBaseInfo().getQuestionService();
            jsonObject = new JSONObject();
            try {
                if (category == 1) {
                    jsonObject.put("classification", "问题");
                } else if (category == 2) {
                    jsonObject.put("classification", "调度");
                }
                jsonObject.put("classification_id", "" + id);
                jsonObject.put("classification_description", "" + contentDesc);
                if ("0".equals(status)) {
                    jsonObject.put("processing_status", "处理中");
                } else {
                    jsonObject.put("processing_status", "已办结");
                }
                jsonObject.put("source", "" + questionSourceName); //来源
                jsonObject.put("type", "" + questionTypeName); //类型
                if (priority == 1) {
                    jsonObject.put("priority", "重要");
                } else if (priority == 2) {
                    jsonObject.put("priority", "一般");
                }
                jsonObject.put("project_name", "" + projectNameData); //项目名称
                jsonObject.put("project_number", "" + projectNumberData); //项目编号
                jsonObject.put("jfhService_name", "" + jfhServiceNameData); //服务名称
                jsonObject.put("jfhService_id", "" + jfhServiceIdData); //服务ID
                jsonObject.put("forward_source", "" + forwardSource); //访问来源
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().trackChannelEvent("ViewProblemDetails_App", jsonObject);   //浏览问题详情-APP
        }

        // With a null status the whole status block is skipped, so the header icon, cards and
        // feedback row keep their layout defaults.
        if (status != null) {
            // In progress: the status card always shows, and the follow-up area shows either the
            // list or the empty placeholder, depending on whether any follow-up entries exist. The
            // feedback row is hidden here.
            if (status.equals("0")) {
                dispatchDetailDisposeIcon.setImageResource(R.drawable.dispatch_detail_dispose_icon);
                dispatchDetailDisposeTv.setText("处理中");
                dispatchDetailDisposeTv.setTextColor(Color.parseColor("#ffffff"));

                dispatchDetailDisposeCard.setVisibility(View.VISIBLE);
                dispatchDetailDisposeCardMsg.setVisibility(View.VISIBLE);

                dispatchDetailMyProblemsLl.setVisibility(View.GONE);

                if (data.getFollowInfo() != null && data.getFollowInfo().size() > 0) {
                    dispatchDetailNoDisposeLl.setVisibility(View.GONE);
                    dispatchDetailDisposeRv.setVisibility(View.VISIBLE);
                } else {
                    dispatchDetailNoDisposeLl.setVisibility(View.VISIBLE);
                    dispatchDetailDisposeRv.setVisibility(View.GONE);
                }
            } else {
                // Concluded: the follow-up card appears only when entries exist, and the feedback
                // row appears only when the base info's userFeedback is not 1.
                dispatchDetailDisposeIcon.setImageResource(R.drawable.dispatch_detail_over_icon);
                dispatchDetailDisposeTv.setText("已办结");
                dispatchDetailDisposeTv.setTextColor(Color.parseColor("#000000"));

                dispatchDetailDisposeCardMsg.setVisibility(View.VISIBLE);

                if (data.getFollowInfo() != null && data.getFollowInfo().size() > 0) {
                    dispatchDetailDisposeCard.setVisibility(View.VISIBLE);
                } else {
                    dispatchDetailDisposeCard.setVisibility(View.GONE);
                }

                if (data.getQuestionBaseInfo() != null) {
                    if (data.getQuestionBaseInfo().getUserFeedback() == 1) {
                        dispatchDetailMyProblemsLl.setVisibility(View.GONE);
                    } else {
                        dispatchDetailMyProblemsLl.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Follow-up entries are shown in collapsed form when there are more than two. With 5
        // entries, followInfoBeans receives entries 0 and 1, the adapter shows those two, and the
        // toggle button appears so all 5 can be shown.
        if (data.getFollowInfo() != null && data.getFollowInfo().size() > 0) {
            followInfo = data.getFollowInfo();
            if (followInfo.size() > 2) {
                // addAll copies the two entries into followInfoBeans, so the list the adapter
                // shows does not depend on the subList view.
                followInfoBeans.addAll(followInfo.subList(0, 2));
                problemsDetailAdapter.setAdapterList(followInfoBeans);
                dispatchDetailOpenLlBt.setVisibility(View.VISIBLE);
            } else {
                dispatchDetailOpenLlBt.setVisibility(View.GONE);
                problemsDetailAdapter.setAdapterList(followInfo);
            }
        }

        // Everything below needs the base info, so a response without it leaves the title empty
        // and the attribute rows at their layout defaults.
        if (data.getQuestionBaseInfo() != null) {
            dispatchDetailMsgTitleTv.setText(data.getQuestionBaseInfo().getQuestionDesc());
            // Any category other than 1 gets the dispatch wording here, including values that the
            // analytics event leaves unclassified.
            if (data.getQuestionBaseInfo().getCategory() == 1) {
                titleText.setText("问题详情");
                dispatchDetailProblemsSourceTvTile.setText("问题来源");
                dispatchDetailProblemsTypeTvTile.setText("问题类型");
            } else {
                titleText.setText("调度详情");
                dispatchDetailProblemsSourceTvTile.setText("调度来源");
                dispatchDetailProblemsTypeTvTile.setText("调度类型");
            }

            int priority = data.getQuestionBaseInfo().getPriority();
            // Priority, source and type codes outside the listed values leave their text views
            // unchanged.
            if (priority == 1) {
                dispatchDetailPriorityTv.setText("重要");
            } else if (priority == 2) {
                dispatchDetailPriorityTv.setText("一般");
            }

            int questionSource = data.getQuestionBaseInfo().getQuestionSource(); //问题来源
            if (questionSource == 1) {
                dispatchDetailProblemsSourceTv.setText("用户单位投诉");
            } else if (questionSource == 2) {
                dispatchDetailProblemsSourceTv.setText("日常巡检");
            } else if (questionSource == 3) {
                dispatchDetailProblemsSourceTv.setText("线上检查");
            } else if (questionSource == 4) {
                dispatchDetailProblemsSourceTv.setText("专题会议");
            } else if (questionSource == 5) {
                dispatchDetailProblemsSourceTv.setText("承建单位上报");
            } else if (questionSource == 6) {
                dispatchDetailProblemsSourceTv.setText("用户单位反馈");
            }

            int questionType = data.getQuestionBaseInfo().getQuestionType();
            if (questionType == 1) {
                dispatchDetailProblemsTypeTv.setText("项目逾期");
            } else if (questionType == 2) {
                dispatchDetailProblemsTypeTv.setText("合同违约");
            } else if (questionType == 3) {
                dispatchDetailProblemsTypeTv.setText("文档质量");
            } else if (questionType == 4) {
                dispatchDetailProblemsTypeTv.setText("安全事故");
            } else if (questionType == 5) {
                dispatchDetailProblemsTypeTv.setText("功能缺陷");
            } else if (questionType == 6) {
                dispatchDetailProblemsTypeTv.setText("补充调研");
            } else if (questionType == 7) {
                dispatchDetailProblemsTypeTv.setText("临时汇报");
            } else if (questionType == 8) {
                dispatchDetailProblemsTypeTv.setText("深化设计");
            } else if (questionType == 9) {
                dispatchDetailProblemsTypeTv.setText("其他事务");
            }

            String questionServiceName = data.getQuestionBaseInfo().getQuestionServiceName();
            dispatchDetailProblemsServiceTv.setText(questionServiceName);

            String segment = data.getQuestionBaseInfo().getQuestionSegmentName();
            // The segment row is hidden only for null; an empty segment name still shows an empty
            // row.
            if (segment != null) {
                dispatchDetailLinkTv.setText(segment);
                dispatchDetailLinkLl.setVisibility(View.VISIBLE);
            } else {
                dispatchDetailLinkLl.setVisibility(View.GONE);
            }

            String responsibleParty = data.getQuestionBaseInfo().getResponsibleParty(); //责任方
            // Unlike the segment row, the responsible-party row is hidden for both null and empty
            // text.
            if (responsibleParty != null && !responsibleParty.equals("")) {
                dispatchDetailDutyTv.setText(responsibleParty);
                dispatchDetailDutyLl.setVisibility(View.VISIBLE);
            } else {
                dispatchDetailDutyLl.setVisibility(View.GONE);
            }

            dispatchDetailCreatePersonTv.setText(data.getQuestionBaseInfo().getCreateUserName());

            // String.valueOf converts the raw creation time, whatever its type, into the string
            // form that TimeUtils.stampToDateNumberTo takes.
            String createTime = String.valueOf(data.getQuestionBaseInfo().getCreateTime()); //创建时间
            String s3 = TimeUtils.stampToDateNumberTo(createTime);
            dispatchDetailCreateTimeTv.setText(s3);

            String expectSettlementTime = data.getQuestionBaseInfo().getExpectSettlementTime();
            if (expectSettlementTime != null && !expectSettlementTime.equals("")) {
                String s4 = TimeUtils.stampToDateNumber(expectSettlementTime);
                // Only the text before the first space of the formatted value is shown; if it has
                // no space, split[0] is the whole string.
                String[] split = s4.split(" ");
                dispatchDetailPredictTimeTv.setText(split[0]);
                dispatchDetailPredictTimeLl.setVisibility(View.VISIBLE);
            } else {
                dispatchDetailPredictTimeLl.setVisibility(View.GONE);
            }

            List<ProblemDetailBean.QuestionBaseInfoBean.FileBean> fileList = data.getQuestionBaseInfo().getFileList();
            // A new adapter and listener are set on each response; a tap stores the file's URL and
            // name and then goes through the permission check.
            if (fileList != null && fileList.size() > 0) {
                dispatchDetailFileRv.setVisibility(View.VISIBLE);
                dispatchDetailFileRv.setLayoutManager(new LinearLayoutManager(this));
                dispatchMsgFileAdapter = new DispatchMsgFileAdapter(this, fileList);
                dispatchDetailFileRv.setAdapter(dispatchMsgFileAdapter);

                dispatchMsgFileAdapter.setOnItemListener(new DispatchMsgFileAdapter.OnItemListener() {
                    @Override
                    public void onClick(ProblemDetailBean.QuestionBaseInfoBean.FileBean fileBean) {
                        txtUrl = fileBean.getFileUrl();
                        txtName = fileBean.getFileName();
                        getPermission();
                    }
                });
            } else {
                dispatchDetailFileRv.setVisibility(View.GONE);
            }

            List<String> imageList = data.getQuestionBaseInfo().getImageList();
            if (imageList != null && imageList.size() > 0) {
                dispatchDetailIconRv.setVisibility(View.VISIBLE);
                // Images scroll horizontally, while the file list and follow-up list use vertical
                // layouts.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                dispatchDetailIconRv.setLayoutManager(linearLayoutManager);
                DispatchImgAdapter imgAdapter = new DispatchImgAdapter(this, imageList);
                dispatchDetailIconRv.setAdapter(imgAdapter);
            } else {
                dispatchDetailIconRv.setVisibility(View.GONE);
            }

        }


    }

    private void initEvent() {
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The click is reported to the analytics SDK after finish(), on every tap of back.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dispatchDetailOpenLlBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the adapter between the full list and the two-entry copy and flips isOpen.
                // The button is visible only when there are more than two entries, so both lists
                // are filled by the time it can be tapped.
                if (isOpen == true) {
                    dispatchDetailOpenTv.setText("收起");
                    dispatchDetailOpenImg.setImageResource(R.drawable.project_service_second_work_up_icon);
                    problemsDetailAdapter.setAdapterList(followInfo);
                    isOpen = false;
                } else {
                    dispatchDetailOpenTv.setText("展开");
                    dispatchDetailOpenImg.setImageResource(R.drawable.problems_dispatch_list_gray_down_icon);
                    problemsDetailAdapter.setAdapterList(followInfoBeans);
                    isOpen = true;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Attachments inside follow-up entries share the same txtUrl/txtName fields and permission
        // path as the base-info file list.
        problemsDetailAdapter.setProblemListener(new ProblemsDetailAdapter.ProblemListenerInter() {
            @Override
            public void openAttachClick(String url, String name) {
                txtUrl = url;
                txtName = name;

                getPermission();
            }
        });

        dispatchDetailMyProblemsBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchFeedbackPopWindow = new DispatchFeedbackPopWindow(DispatchDetailActivity.this);
                // The inflated layout is used only as the anchor for showing the popup at the
                // bottom; it is never added to this screen.
                final View views = LayoutInflater.from(DispatchDetailActivity.this).inflate(R.layout.activity_problems_dispatch, null);
                // The popup is shown only when CommonUtil.isFastClick() returns true, but its
                // listeners are attached either way.
                if (CommonUtil.isFastClick()) {
                    dispatchFeedbackPopWindow.showPopupWindowBottom(views);
                }
                dispatchFeedbackPopWindow.setOnNotProblems(new DispatchFeedbackPopWindow.OnNotProblems() {
                    @Override
                    public void onNot(String resolutionFlag) {
                        // The "not resolved" choice always closes the popup first, and then sends
                        // the user to login if no login is stored.
                        dispatchFeedbackPopWindow.close();

                        boolean isLogin = SharedPreferencesUtil.getIsLogin(DispatchDetailActivity.this);
                        if (!isLogin) {
                            Intent intent = new Intent(DispatchDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // The feedback row is hidden before the request is sent;
                            // onGetAnswering ignores the response, so the row stays hidden
                            // whatever the result.
                            dispatchDetailMyProblemsLl.setVisibility(View.GONE);

                            RequestAnsweringBean requestAnsweringBean = new RequestAnsweringBean();
                            requestAnsweringBean.setQuestionId(questionId);
                            // Concatenating with "" turns a null questionService extra into the
                            // text "null".
                            requestAnsweringBean.setQuestionService(questionService + "");
                            requestAnsweringBean.setResolutionFlag(resolutionFlag);

                            projectDispatchPresenter.requestUserAnsweringData(requestAnsweringBean);
                        }
                    }
                });
                dispatchFeedbackPopWindow.setOnSureProblems(new DispatchFeedbackPopWindow.OnSureProblems() {
                    @Override
                    public void onSure(String resolutionFlag) {
                        // The "resolved" choice closes the popup itself only on the login path;
                        // when logged in, the popup is left for DispatchFeedbackPopWindow to
                        // handle.
                        boolean isLogin = SharedPreferencesUtil.getIsLogin(DispatchDetailActivity.this);
                        if (!isLogin) {
                            dispatchFeedbackPopWindow.close();
                            Intent intent = new Intent(DispatchDetailActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            dispatchDetailMyProblemsLl.setVisibility(View.GONE);
                            RequestAnsweringBean requestAnsweringBean = new RequestAnsweringBean();
                            requestAnsweringBean.setQuestionId(questionId);
                            requestAnsweringBean.setQuestionService(questionService + "");
                            requestAnsweringBean.setResolutionFlag(resolutionFlag);

                            projectDispatchPresenter.requestUserAnsweringData(requestAnsweringBean);
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * The viewer opens once READ_EXTERNAL_STORAGE is granted, here or after the request result.
     * Otherwise, on API 23 and above, three permissions are requested under request code
     * 200, and the pending file stays in txtUrl and txtName. Below API 23 nothing happens when the
     * check fails.
     */
    private void getPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            gotoTxtViewActivity();
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.MANAGE_EXTERNAL_STORAGE
                }, 200);
            }
        }
    }

    private void gotoTxtViewActivity() {
        // Reads the shared txtUrl and txtName fields, so it shows whichever attachment was tapped
        // last.
        Intent intent = new Intent(this, ViewTextFileActivity.class);
        intent.putExtra("txtUrl", txtUrl);
        intent.putExtra("fileName", txtName);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores grantResults and checks the read permission again directly, so the viewer opens
        // only when READ_EXTERNAL_STORAGE is held, whatever happened to the other two permissions.
        if (requestCode == 200 && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            gotoTxtViewActivity();
        }
    }

    @Override
    public void onGetDetailData(ProblemDetailBean bean) {
        // Every detail response goes through initDetailData, which both renders the screen and
        // sends the view event.
        initDetailData(bean);
    }

    @Override
    public void onGetDispatchListData(ProblemsDispatchListBean bean) {

    }

    /**
     * The answer is ignored; the feedback row was already hidden when the request was sent.
     */
    @Override
    public void onGetAnswering(String data) {

    }

    @Override
    public void onGetDispatchScreen(ProjectDispatchScreenBean bean) {

    }
}
