/*
 * Shows one project's latest activity in two cards: the newest question or dispatch item, and the
 * current service progress segment. Views are looked up first, then a news request for the project
 * id goes through TabProjectPresenter; onGetNewsData hands the reply to onNewsDataDispose. That
 * method fills or hides each card and tells GetLatestDataCallBack whether either part was present.
 * It also binds handlers that open question screens, pass the service name to
 * OnclickLatestCallBack, or request deliverables and task records. Choosing a text file in the
 * deliverable popup stores its URL and name, then checks storage permission before opening
 * ViewTextFileActivity.
 */
package com.fensaro.jf.mobile.view.fragment.projects;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.common.TimeUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewsDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemTagBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceTabSelectBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestDeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestNewsBody;
import com.fensaro.jf.mobile.model.bean.api.request.RequestTaskBody;
import com.fensaro.jf.mobile.present.contract.TabProjectContract;
import com.fensaro.jf.mobile.present.request.present.TabProjectPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.DispatchDetailActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.ProblemsDispatchActivity;
import com.fensaro.jf.mobile.view.adapter.home.HomeWorkPopAdapter;
import com.fensaro.jf.mobile.view.adapter.project.TagListAdapter;
import com.fensaro.jf.mobile.view.dialog.DeliverablePopupWindow;
import com.fensaro.jf.mobile.view.dialog.ProjectNewsWindow;
import com.github.cytetec.library.eventbus.EventCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TabLatestFragment extends BaseMvpFragment implements TabProjectContract.View {


    /**
     * Told after each news reply whether it held question or progress data; onNewsDataDispose
     * calls it with no null check, so it must be set through getInstance.
     */
    private GetLatestDataCallBack getDataCallBack;
    /**
     * Project whose news is requested; when null, no request is made and the question card's
     * header click starts nothing.
     */
    private ListBean listBeans;
    private TextView projectNewsProblemName;
    private ImageView projectNewsProblemNameImg;
    private TextView projectNewsProblemMsg;
    private RecyclerView projectNewsProblemRv;
    private RelativeLayout projectNewsProblemTitleLl;
    private TextView projectNewsProblemTitleRightCircle;
    private TextView projectNewsServiceName;
    private TextView projectNewsServiceTime;
    private TextView projectNewsServiceState;
    private TextView projectNewsServiceCardId;
    private TextView projectNewsServiceCardName;
    private TagListAdapter tagListAdapter;
    private CardView projectNewsProblemCard;
    private CardView itemDispatchCardInfo;
    private TextView itemDispatchCardTitleTv;
    private TextView itemDispatchCardFollowTimeTv;
    private CardView projectNwsServiceCard;
    private RelativeLayout projectNewsServiceLlIntent;
    private RelativeLayout projectNewsServiceDeliverableBt;
    private RelativeLayout projectNewsServiceWorkBt;
    private LinearLayout projectNewsProblemMsgLl;
    private RelativeLayout projectNewsServiceDeliverableCircleRed;
    private TextView projectNewsServiceDeliverableCircleRedTv;
    private TextView projectNewsServiceDeliverableTv;
    private RelativeLayout projectNewsServiceWorkCircleRed;
    private TextView projectNewsServiceWorkCircleRedTv;
    private TextView projectNewsServiceWorkTV;
    private RecyclerView projectServiceWorkBtPopRv;
    private HomeWorkPopAdapter homeWorkPopAdapter;
    /**
     * Backing list for homeWorkPopAdapter; each progress reply clears it and adds one item, so it
     * holds exactly one item after the first such reply.
     */
    private List<ProjectNewsBean.ProgressInfoBean> progressInfoBeanList = new ArrayList<>();
    private TabProjectPresenter tabProjectPresenter;
    /**
     * Toggle state for the work button: true means the next click shows projectServiceWorkBtPopRv,
     * false means it hides it. It is not reset when a new reply rebinds the card.
     */
    private boolean isBoolean = true;
    private OnclickLatestCallBack onclickLatestCallBack;
    /**
     * Segment name from the latest progress info, kept so onGetNewsDeliverableData, which runs
     * after a later request, can pass it to DeliverablePopupWindow.
     */
    private String NewsSegNames;
    /**
     * File URL and name picked in the deliverable popup, held in fields because the permission
     * result arrives in a separate callback before gotoTxtViewActivity reads them.
     */
    private String txtUrl;
    private String txtName;

    /**
     * Stores the callback and project bean in this instance's fields, not fragment arguments. A
     * fragment the system recreates has neither and requests no news.
     * getDataCallBack is called on every news response.
     */
    public static TabLatestFragment getInstance(GetLatestDataCallBack getDataCallBack, ListBean listBean) {
        TabLatestFragment tabLatestFragment = new TabLatestFragment();
        tabLatestFragment.getDataCallBack = getDataCallBack;
        tabLatestFragment.listBeans = listBean;
        return tabLatestFragment;
    }

    /**
     * isHave is false only when the reply has neither progress info nor question info.
     */
    public interface GetLatestDataCallBack {
        void afterLatestGetDataCallBack(boolean isHave);
    }

    /**
     * Receives the current text of the service name view, which onNewsDataDispose fills from the
     * progress category name.
     */
    public interface OnclickLatestCallBack {
        void setServiceTabTile(String title);
    }

    public void setOnclickLatestCallBack(OnclickLatestCallBack onclickLatestCallBack) {
        this.onclickLatestCallBack = onclickLatestCallBack;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Kept in a field because allNewsRequest and the click handlers send their requests
        // through it, and also returned to the base class.
        tabProjectPresenter = new TabProjectPresenter(mContext, this);
        return tabProjectPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_specified_news;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // initView must run before initPresenter so every view field is set before the news
        // request is sent and its reply is bound.
        initView();
        initPresenter();
        initData();
    }


    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * These contract callbacks have no work in this tab; task-record replies requested by the work
     * button are not shown here.
     */
    @Override
    public void onGetDeliverableData(List<DeliverableBean> list) {

    }

    @Override
    public void onGetDataRecordData() {

    }

    @Override
    public void onGetServiceDownData(List<ProjectServiceListBean> list) {

    }

    @Override
    public void onGetServiceTabData(List<ServiceTabSelectBean> list) {

    }

    @Override
    public void onGetTaskDataRecordData() {

    }

    /**
     * Views are found through the host activity, not the fragment's own root, so this fragment's
     * layout must already be attached to the activity. If an id occurs more than once in the
     * activity, the first match found is used.
     */
    private void initView() {
        projectNewsProblemName = getActivity().findViewById(R.id.project_news_problem_name);
        projectNewsProblemNameImg = getActivity().findViewById(R.id.project_news_problem_name_img);
        projectNewsProblemMsg = getActivity().findViewById(R.id.project_news_problem_msg);
        projectNewsProblemRv = getActivity().findViewById(R.id.project_news_problem_rv);
        itemDispatchCardInfo = getActivity().findViewById(R.id.item_dispatch_card_info);
        itemDispatchCardTitleTv = getActivity().findViewById(R.id.item_dispatch_card_title_tv);
        itemDispatchCardFollowTimeTv = getActivity().findViewById(R.id.item_dispatch_card_follow_time_tv);
        projectNewsProblemTitleRightCircle = getActivity().findViewById(R.id.project_news_problem_title_right_circle);
        projectNewsServiceName = getActivity().findViewById(R.id.project_news_service_name);
        projectNewsServiceTime = getActivity().findViewById(R.id.project_news_service_time);
        projectNewsServiceState = getActivity().findViewById(R.id.project_news_service_state);
        projectNewsServiceCardId = getActivity().findViewById(R.id.project_news_service_card_id);
        projectNewsServiceCardName = getActivity().findViewById(R.id.project_news_service_card_name);
        projectNewsProblemCard = getActivity().findViewById(R.id.project_news_problem_card);
        projectNwsServiceCard = getActivity().findViewById(R.id.project_news_service_card);
        projectNewsServiceLlIntent = getActivity().findViewById(R.id.project_news_service_ll_intent);
        projectNewsServiceDeliverableBt = getActivity().findViewById(R.id.project_news_service_deliverable_bt);
        projectNewsServiceWorkBt = getActivity().findViewById(R.id.project_news_service_work_bt);
        projectNewsProblemTitleLl = getActivity().findViewById(R.id.project_news_problem_list_ll);
        projectNewsProblemMsgLl = getActivity().findViewById(R.id.project_news_problem_msg_ll);
        projectNewsServiceDeliverableCircleRed = getActivity().findViewById(R.id.project_news_service_deliverable_circle_red);
        projectNewsServiceDeliverableCircleRedTv = getActivity().findViewById(R.id.project_news_service_deliverable_circle_red_tv);
        projectNewsServiceDeliverableTv = getActivity().findViewById(R.id.project_news_service_deliverable_tv);
        projectNewsServiceWorkCircleRed = getActivity().findViewById(R.id.project_news_service_work_circle_red);
        projectNewsServiceWorkCircleRedTv = getActivity().findViewById(R.id.project_news_service_work_circle_red_tv);
        projectNewsServiceWorkTV = getActivity().findViewById(R.id.project_news_service_work_tv);
        projectServiceWorkBtPopRv = getActivity().findViewById(R.id.project_service_work_bt_pop_rv);
    }

    private void initPresenter() {
        // Guards allNewsRequest, which dereferences listBeans without a check.
        if (listBeans != null) {
            allNewsRequest();
        }
    }

    /**
     * Public so the news can be reloaded; callers must make sure listBeans is non-null. The
     * project id is sent as text, through string concatenation.
     */
    public void allNewsRequest() {
        RequestNewsBody requestNewsBody = new RequestNewsBody();
        requestNewsBody.setProject(listBeans.getProjectId() + "");
        tabProjectPresenter.requestNewsData(requestNewsBody);
    }


    private void initData() {

    }

    private void onNewsDataDispose(final ProjectNewsBean projectNewsBean) {
        // Set only when progress info exists, so a reply without it leaves the previous segment
        // name in place for the deliverable popup.
        if (projectNewsBean.getProgressInfo() != null) {
            NewsSegNames = projectNewsBean.getProgressInfo().getSegmentName();
        }
        // Runs before any view binding, so the listener learns about empty results even though
        // both cards are then hidden below.
        if (projectNewsBean.getProgressInfo() == null && projectNewsBean.getQuestionInfo() == null) {
            getDataCallBack.afterLatestGetDataCallBack(false);
        } else {
            getDataCallBack.afterLatestGetDataCallBack(true);
        }
        //问题数据赋值
        if (projectNewsBean.getQuestionInfo() != null) {
            projectNewsProblemCard.setVisibility(View.VISIBLE);
            //红点
            if (projectNewsBean.getQuestionInfo().getQuestionNotifyFlag() >= 1) {
                projectNewsProblemTitleRightCircle.setVisibility(View.VISIBLE);
            } else {
                projectNewsProblemTitleRightCircle.setVisibility(View.GONE);
            }
            //图标显示
            int Priority = projectNewsBean.getQuestionInfo().getPriority();
            // Priority 1 shows the icon and prefixes five tab characters to the title; 2 hides the
            // icon with a plain title; any other value keeps the icon's previous visibility with a
            // plain title.
            if (Priority == 1) {
                projectNewsProblemNameImg.setVisibility(View.VISIBLE);
            } else if (Priority == 2) {
                projectNewsProblemNameImg.setVisibility(View.GONE);
            }
            //标题有无重要图标显示
            if (Priority == 1) {
                projectNewsProblemName.setText("\t\t\t\t\t" + projectNewsBean.getQuestionInfo().getQuestionDesc());
            } else {
                projectNewsProblemName.setText(projectNewsBean.getQuestionInfo().getQuestionDesc());
            }
            //标签显示
            List<ProblemTagBean> tagBeanList = new ArrayList<>();
            // The category number is compared as text. Category 1 adds a fixed label plus the type
            // and source names when non-empty, for up to three tags. Category 2 adds a fixed label
            // plus the type name, for up to two. Any other value leaves the list empty.
            String Category = String.valueOf(projectNewsBean.getQuestionInfo().getCategory());
            if (Category.equals("1")) {
                ProblemTagBean tagBean = new ProblemTagBean();
                tagBean.setTagName("问题");
                tagBean.setTagType("type");
                tagBeanList.add(tagBean);
                //问题类型
                String questType = projectNewsBean.getQuestionInfo().getQuestionTypeName();
                //问题来源
                String questSource = projectNewsBean.getQuestionInfo().getQuestionSourceName();
                if (questType != null && !questType.equals("")) {
                    ProblemTagBean problemTagBean = new ProblemTagBean();
                    problemTagBean.setTagName(questType);
                    problemTagBean.setTagType("type");
                    tagBeanList.add(problemTagBean);
                }
                if (questSource != null && !questSource.equals("")) {
                    ProblemTagBean problemTagBean = new ProblemTagBean();
                    problemTagBean.setTagName(questSource);
                    problemTagBean.setTagType("type");
                    tagBeanList.add(problemTagBean);
                }
            } else if (Category.equals("2")) {
                ProblemTagBean tagBean = new ProblemTagBean();
                tagBean.setTagName("调度");
                tagBean.setTagType("type");
                tagBeanList.add(tagBean);
                //调度类型
                String dispatchType = projectNewsBean.getQuestionInfo().getQuestionTypeName();
                if (dispatchType != null && !dispatchType.equals("")) {
                    ProblemTagBean problemTagBean = new ProblemTagBean();
                    problemTagBean.setTagName(dispatchType);
                    problemTagBean.setTagType("type");
                    tagBeanList.add(problemTagBean);
                }
            }
            //带用户名的创建时间
            projectNewsProblemMsg.setText(projectNewsBean.getQuestionInfo().getCreateUserName() + "\t创建于\t" + projectNewsBean.getQuestionInfo().getCreateTimeDisplayName());
            // A new horizontal layout manager and adapter are created on each reply rather than
            // refreshing the old adapter.
            projectNewsProblemRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            tagListAdapter = new TagListAdapter(mContext, tagBeanList);
            projectNewsProblemRv.setAdapter(tagListAdapter);
            // Touches on the tag list are fed to projectNewsProblemMsgLl's own onTouchEvent, and
            // its result is returned. This lets a tap on the tags reach that layout's click
            // handling, which opens the question detail.
            projectNewsProblemRv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return projectNewsProblemMsgLl.onTouchEvent(event);
                }
            });
            //点击Item跳转到问题列表页面
            projectNewsProblemTitleLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The red dot is hidden locally on click, whatever the server's notify flag
                    // says.
                    projectNewsProblemTitleRightCircle.setVisibility(View.GONE);
                    if (listBeans != null) {
                        // Project name, id and total question count are sent as strings; the
                        // source extra is a fixed label.
                        Intent intent = new Intent(getContext(), ProblemsDispatchActivity.class);
                        intent.putExtra("forwardSource", "最新");
                        intent.putExtra("projectName", listBeans.getProjectName() + "");
                        intent.putExtra("projectId", listBeans.getProjectId() + "");
                        intent.putExtra("serviceQuesCount", listBeans.getQuestionTotalCount() + "");
                        startActivity(intent);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Copied into final locals so the click listener below sends the values from this
            // reply.
            final String questionId = projectNewsBean.getQuestionInfo().getQuestionId();
            final int questionService = projectNewsBean.getQuestionInfo().getQuestionService();
            final int status = projectNewsBean.getQuestionInfo().getStatus();
            //点击跳转到各自问题详情
            projectNewsProblemMsgLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DispatchDetailActivity.class);
                    intent.putExtra("forwardSource", "最新");
                    intent.putExtra("questionId", questionId);
                    intent.putExtra("questionService", questionService + "");
                    intent.putExtra("status", status + "");
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //问题最新跟进
            ProjectNewsBean.QuestionInfoBean.QuestionFollowItemInfo questionFollowItemInfo = projectNewsBean.getQuestionInfo().getQuestionFollowItemInfo();
            // The follow-up card appears only when follow-up info exists and is hidden otherwise,
            // so an older follow-up does not stay on screen.
            if (questionFollowItemInfo != null) {
                itemDispatchCardInfo.setVisibility(View.VISIBLE);
                itemDispatchCardTitleTv.setText(questionFollowItemInfo.getFollowDesc());
                // Without a display name, the text of createTime before its first space is used;
                // for example "A B" gives "A", and a value with no space is used whole.
                if (questionFollowItemInfo.getFollowCreateTimeDisplayName() == null) {
                    String mCreateDate = questionFollowItemInfo.getCreateTime().split(" ")[0];
                    itemDispatchCardFollowTimeTv.setText(questionFollowItemInfo.getCreateUserName() + "\t跟进于" + mCreateDate);
                } else {
                    itemDispatchCardFollowTimeTv.setText(questionFollowItemInfo.getCreateUserName() + "\t跟进于" + questionFollowItemInfo.getFollowCreateTimeDisplayName());
                }
            } else {
                itemDispatchCardInfo.setVisibility(View.GONE);
            }
        } else {
            projectNewsProblemCard.setVisibility(View.GONE);
        }
        // The service card is bound only from progress info; without it the whole card is hidden.
        if (projectNewsBean.getProgressInfo() != null) {
            projectNwsServiceCard.setVisibility(View.VISIBLE);
            String Names = projectNewsBean.getProgressInfo().getCategoryName();
            projectNewsServiceName.setText(Names + "");
            // The update time is turned into a string and formatted by TimeUtils.stampToDate. A
            // null name, number or segment name appears as the text "null" because of the string
            // concatenation.
            String updateTime = projectNewsBean.getProgressInfo().getUpdateTime() + "";
            String ui_showTime = TimeUtils.stampToDate(updateTime);
            projectNewsServiceTime.setText(ui_showTime);
            projectNewsServiceCardId.setText(projectNewsBean.getProgressInfo().getSegmentSeqNo() + "");
            projectNewsServiceCardName.setText(projectNewsBean.getProgressInfo().getSegmentName() + "");
            int segmentStatus = projectNewsBean.getProgressInfo().getSegmentStatus();
            // Status 2 shows a green-outlined label, and 1 shows a filled green label with white
            // text. Status 0 hides the label. Any other value keeps the label's previous text and
            // style.
            if (segmentStatus == 2) {
                projectNewsServiceState.setText("已完成");
                projectNewsServiceState.setTextColor(Color.parseColor("#19BC9C"));
                projectNewsServiceState.setBackgroundResource(R.drawable.project_service_second_label_back_thin_green);
            } else {
                if (segmentStatus == 1) {
                    projectNewsServiceState.setText("进行中");
                    projectNewsServiceState.setTextColor(Color.parseColor("#FFFFFF"));
                    projectNewsServiceState.setBackgroundResource(R.drawable.project_service_second_label_back_green);
                } else {
                    if (segmentStatus == 0) {
                        projectNewsServiceState.setVisibility(View.GONE);
                    }
                }
            }
            // The deliverable button is shown only when the attachment count is positive.
            if (projectNewsBean.getProgressInfo().getAttachFlag() > 0) {
                projectNewsServiceDeliverableBt.setVisibility(View.VISIBLE);
            } else {
                projectNewsServiceDeliverableBt.setVisibility(View.GONE);
            }
            // The work button is shown only for a positive task id, which its click handler sends
            // in the task-record request.
            if (projectNewsBean.getProgressInfo().getTaskId() > 0) {
                projectNewsServiceWorkBt.setVisibility(View.VISIBLE);
            } else {
                projectNewsServiceWorkBt.setVisibility(View.GONE);
            }
            // The notify flags are widened to double and truncated back to int before the positive
            // check, so a flag of 0 takes the else branch.
            double attachNotifyFlag = (double) projectNewsBean.getProgressInfo().getAttachNotifyFlag();
            if (((Double) attachNotifyFlag).intValue() > 0) {
                projectNewsServiceDeliverableCircleRedTv.setText(projectNewsBean.getProgressInfo().getAttachFlag() + "");
                projectNewsServiceDeliverableCircleRed.setVisibility(View.GONE);
            } else {
                projectNewsServiceDeliverableCircleRed.setVisibility(View.GONE);
            }
            double task = (double) projectNewsBean.getProgressInfo().getTaskNotifyFlag();
            if (((Double) task).intValue() > 0) {
                projectNewsServiceWorkCircleRed.setVisibility(View.GONE);
            } else {
                projectNewsServiceWorkCircleRed.setVisibility(View.GONE);
            }

            //点击后把服务名称回调出去
            projectNewsServiceLlIntent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String names = projectNewsServiceName.getText().toString();
                    onclickLatestCallBack.setServiceTabTile(names);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            //点击交付物
            projectNewsServiceDeliverableBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is sent only when CommonUtil.isFastClick() returns true; the
                    // click is tracked either way.
                    if (CommonUtil.isFastClick()) {
                        projectNewsServiceDeliverableCircleRed.setVisibility(View.GONE);
                        if (projectNewsBean.getProgressInfo() != null) {
                            int segmentId = projectNewsBean.getProgressInfo().getSegmentId();
                            if (tabProjectPresenter != null) {
                                RequestDeliverableBean deliverableBean = new RequestDeliverableBean();
                                // The first page is asked for with a page size of 999, using the
                                // segment id from this reply; the result arrives in
                                // onGetNewsDeliverableData.
                                deliverableBean.setPageStart("1");
                                deliverableBean.setPageSize("999");
                                deliverableBean.setSegmentId(segmentId + "");
                                tabProjectPresenter.requestNewsDeliverableData(deliverableBean);
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Clearing first keeps repeated replies from piling up rows; the list shows this
            // reply's single progress item.
            progressInfoBeanList.clear();
            progressInfoBeanList.add(projectNewsBean.getProgressInfo());
            projectServiceWorkBtPopRv.setLayoutManager(new LinearLayoutManager(mContext));
            homeWorkPopAdapter = new HomeWorkPopAdapter(mContext);
            projectServiceWorkBtPopRv.setAdapter(homeWorkPopAdapter);
            homeWorkPopAdapter.setOnClickListenerId(new HomeWorkPopAdapter.OnClickListenerId() {
                @Override
                public void OnNumberId() {
                    // The checkpoint window opens only when isFastClick passes and the checkpoint
                    // list is non-empty, using the task name and category name of this reply.
                    if (CommonUtil.isFastClick()) {
                        String category = projectNewsBean.getProgressInfo().getCategoryName();
                        String taskName = projectNewsBean.getProgressInfo().getTaskName();
                        List<ProjectNewsBean.ProgressInfoBean.CheckPointsBean> checkPoints = projectNewsBean.getProgressInfo().getCheckPoints();
                        if (checkPoints != null && checkPoints.size() > 0) {
                            // A freshly inflated layout that is never attached is passed to
                            // showPopupWindow.
                            View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_have_service, null);
                            ProjectNewsWindow projectNewsWindow = new ProjectNewsWindow(getActivity(), checkPoints, taskName, category);
                            projectNewsWindow.showPopupWindow(inflate);
                        }
                    }
                }
            });
            homeWorkPopAdapter.setAdapterList(progressInfoBeanList);
            projectNewsServiceWorkBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click hides the badge and sends a new task-record request, then flips
                    // isBoolean to show or hide the one-row work list; the first click shows it.
                    projectNewsServiceWorkCircleRed.setVisibility(View.GONE);
                    RequestTaskBody requestTaskBody = new RequestTaskBody();
                    requestTaskBody.setTaskId(projectNewsBean.getProgressInfo().getTaskId());
                    if (tabProjectPresenter != null) {
                        tabProjectPresenter.requestTaskRecordData(requestTaskBody);
                    }
                    if (isBoolean) {
                        isBoolean = false;
                        projectServiceWorkBtPopRv.setVisibility(View.VISIBLE);
                    } else {
                        isBoolean = true;
                        projectServiceWorkBtPopRv.setVisibility(View.GONE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            projectNwsServiceCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetNewsData(ProjectNewsBean projectNewsBean) {
        onNewsDataDispose(projectNewsBean);
    }

    @Override
    public void onGetNewsDeliverableData(NewsDeliverableBean newsDeliverableBean) {
        // The second popup argument is null; NewsSegNames comes from the last progress reply.
        List<NewsDeliverableBean.ListBean> newDeliverableLists = newsDeliverableBean.getList();
        View inflate = getLayoutInflater().inflate(R.layout.fragment_have_service, null);
        DeliverablePopupWindow deliverablePopupWindow = new DeliverablePopupWindow(this.getActivity(), null, newDeliverableLists, NewsSegNames);
        deliverablePopupWindow.showPopupWindow(inflate);
        // On a text-file click the URL and name are stored before getPermission, because the
        // viewer may only open later, from onRequestPermissionsResult, and reads these fields
        // then.
        deliverablePopupWindow.setOnTxtClickListener(new DeliverablePopupWindow.OnTxtClickListener() {
            @Override
            public void onTxtClick(String fileUrl, String fileName) {
                txtUrl = fileUrl;
                txtName = fileName;
                getPermission();
                deliverablePopupWindow.dismiss();
            }
        });
    }

    //获取权限
    public void getPermission() {
        // The viewer opens only when READ_EXTERNAL_STORAGE is granted. Otherwise a request is
        // made on API 23 and above, with request code 300, and onRequestPermissionsResult opens
        // the viewer once it is granted. Nothing happens below API 23.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Three permissions are requested together under code 300, but only the first
                // result, for read access, is checked when the answer returns.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 300);
            }
        } else {
            gotoTxtViewActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, an empty result array or a denied read permission leave the viewer
        // closed with no message.
        if (requestCode == 300 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            gotoTxtViewActivity();
        }
    }


    /**
     * Opens the viewer with the URL and name saved by the last text-file click; the activity is
     * started through mContext, not through the fragment.
     */
    private void gotoTxtViewActivity() {
        Intent intent = new Intent(mContext, ViewTextFileActivity.class);
        intent.putExtra("txtUrl", txtUrl);
        intent.putExtra("fileName", txtName);
        mContext.startActivity(intent);
    }

}
