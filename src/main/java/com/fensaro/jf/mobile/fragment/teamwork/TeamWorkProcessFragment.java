/*
 * Shows the stage progress of one order or project. A header holds dates, amounts and status, and
 * below it comes either an expandable list of stage points or a scroll view with an empty-state
 * message. onViewCreated reads the intent extras, registers on EventBus and builds every view from
 * locally stored data through initListView. For orders it also draws the warning bar, and it then
 * calls requestData, which starts a LoadStagesTask and asks TeamWorkManager for warnings and order
 * detail, or for the project. A WarnEvent redraws the warning bar, and a ConversationEvent reloads
 * the order or project and rebuilds the views.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.StagePoint;
import com.fensaro.jf.mobile.model.Warn;
import com.handmark.pulltorefresh.library.AnimatedExpandableListView;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshAnimatedExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.StageGroupClickListener;
import unnamed.StageChildClickListener;
import unnamed.StageExpandRefreshListener;
import unnamed.StageScrollRefreshListener;
import unnamed.StageLoadListener;
import unnamed.OrderDetailClickListener;
import unnamed.ProjectDetailClickListener;
import unnamed.LoadStagesTask;
import unnamed.KeyValueStore;
import unnamed.TimeUtils;
import unnamed.Navigator;
import unnamed.StringUtils;
import unnamed.StageAdapter;
import unnamed.BaseFragment;
import unnamed.ConversationEvent;
import unnamed.WarnEvent;

public class TeamWorkProcessFragment extends BaseFragment {

	/**
	 * Read from the intent; the code here only dereferences whichever of order and project
	 * isBelongOrder selects.
	 */
	private JFOrder order;

	private JFProject project;

	/**
	 * belong type
	 */
	private int belongType;

	/**
	 * is order or project
	 */
	private boolean isBelongOrder;

	/**
	 * Replaced on every initListView call with one bound to the current belongType and id.
	 */
	private StageAdapter adapter;

	private PullToRefreshAnimatedExpandableListView expandableListView;

	/**
	 * These listeners are created once per fragment and attached again on each initListView call.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new StageGroupClickListener(this);
	private ExpandableListView.OnChildClickListener childClickListener = new StageChildClickListener(this);
	private OnRefreshListener<AnimatedExpandableListView> expandRefreshListener = new StageExpandRefreshListener(this);

	private PullToRefreshScrollView scrollView;
	private OnRefreshListener<CustomScrollView> scrollRefreshListener = new StageScrollRefreshListener(this);

	/**
	 * Kept so that a repeat initListView can remove the old list header before adding a new one,
	 * instead of stacking headers on each ConversationEvent.
	 */
	private View headerView;

	public TeamWorkProcessFragment() {
		// Clears the analyticsEnabled flag inherited from BaseFragment before any lifecycle
		// callback runs.
		analyticsEnabled = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_stage);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		belongType = getActivity().getIntent().getIntExtra("belongType", 0);
		// Computed once; every later choice between order and project reads this flag.
		isBelongOrder = TeamWorkManager.getInstance().isBelongOrder(belongType);
		order = (JFOrder) getActivity().getIntent().getSerializableExtra("order");
		project = (JFProject) getActivity().getIntent().getSerializableExtra("project");
		EventBus.getDefault().register(this);

		initListView();
		if (isBelongOrder) {
			// The warning bar exists only for orders, so its counts are drawn only then.
			resetLlWarn();
		}
		requestData();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void initListView() {

		// The stage state is stored per id under one key prefix for orders and another for
		// projects. Any value other than "1", a missing one included, shows the scroll view.
		// Values other than "-1" and "0" leave its empty-state image and text unchanged.
		String status = KeyValueStore.getInstance().getV((isBelongOrder ? "TeamWorkManager.stage.statestatus." : "TeamWorkManager.stage.statestatus.project.") + getOrderOrProjectId());

		if (isBelongOrder) {
			$.id(R.id.llWarn).visible().clicked(this, "toWarnFragment");
		} else {
			$.id(R.id.llWarn).gone();
		}

		if ("1".equals(status)) {// normal
			$.id(R.id.stage_list_wrap).visible();
			$.id(R.id.scrollView).gone();
		} else {
			$.id(R.id.stage_list_wrap).gone();
			$.id(R.id.scrollView).visible();
		}

		expandableListView = (PullToRefreshAnimatedExpandableListView) $.id(R.id.expandableListView).getView();
		// A null group indicator hides ExpandableListView's default expand arrow.
		expandableListView.getRefreshableView().setGroupIndicator(null);
		expandableListView.getRefreshableView().setOnGroupClickListener(groupClickListener);
		expandableListView.getRefreshableView().setOnChildClickListener(childClickListener);
		if (headerView != null) {
			expandableListView.getRefreshableView().removeHeaderView(headerView);
		}
		// Inflated with no parent so it can be added as a list header; bindHeader also fills the
		// scroll view's stage_header below, so both headers show the same data.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_stage_project, null);
		bindHeader(headerView);
		expandableListView.getRefreshableView().addHeaderView(headerView);
		adapter = new StageAdapter(getActivity(), belongType, getOrderOrProjectId());
		expandableListView.getRefreshableView().setAdapter(adapter);
		expandableListView.setOnRefreshListener(expandRefreshListener);

		List<StagePoint> stagePoints = TeamWorkManager.getInstance().getAllStages(belongType, getOrderOrProjectId());
		adapter.setData(stagePoints);
		// Expands each running stage and collapses the rest; for stages [done, running, pending]
		// only group 1 opens.
		for (int i = 0; i < stagePoints.size(); i++) {
			if (stagePoints.get(i).isRunning()) {
				expandableListView.getRefreshableView().expandGroup(i);
			} else {
				expandableListView.getRefreshableView().collapseGroup(i);
			}
		}

		// The scroll view gets its own refresh listener because it is the visible view whenever
		// the status is not "1".
		scrollView = (PullToRefreshScrollView) $.id(R.id.scrollView).getView();
		scrollView.setOnRefreshListener(scrollRefreshListener);
		bindHeader($.id(R.id.stage_header).getView());

		if ("-1".equals(status)) {// no stage points set
			$.id(R.id.stage_empty_image).image(R.drawable.empty_icon_order);
			$.id(R.id.stage_empty_text).text("您还没有设置阶段点");
			$.id(R.id.childViewImg).visible();
		} else if ("0".equals(status)) {// stage points not used
			$.id(R.id.stage_empty_image).image(R.drawable.empty_icon_view);
			$.id(R.id.stage_empty_text).text("您没有使用阶段点，您可以到web端查看");
			$.id(R.id.childViewImg).gone();
		}
	}

	/**
	 * request data
	 */
	private void requestData() {
		// The task loads stages on App's shared thread pool; StageLoadListener receives both this
		// fragment and the task.
		LoadStagesTask task = new LoadStagesTask(this, getActivity());
		task.setListener(new StageLoadListener(this, task));
		task.executeOnExecutor(App.getThreadPool());

		if (isBelongOrder) {
			// The warning request carries the WarnEvent.FROM_FRAGMENT origin, which
			// onEventMainThread(WarnEvent) below checks for before it redraws the bar.
			TeamWorkManager.getInstance().tryRequestWarnList(belongType, getOrderOrProjectId(), 3, WarnEvent.FROM_FRAGMENT);
			TeamWorkManager.getInstance().tryRequestOrderDetail(getOrderOrProjectId());
		} else {
			TeamWorkManager.getInstance().tryRequestProjet(getOrderOrProjectId());
		}
	}

	public String getOrderOrProjectId() {
		// Unboxes nothing and re-reads the fields each time, so after a ConversationEvent it uses
		// the reloaded order or project.
		return isBelongOrder ? order.getOrderId() : project.getId();
	}

	/**
	 * 显示未读预警条数
	 */
	public void resetLlWarn() {

		// Zero unread warnings show the plain bar with the default label, one shows that warning's
		// type text, and more show the count with the default label.
		List<Warn> warns = TeamWorkManager.getInstance().getUnreadWarns(belongType, getOrderOrProjectId());

		int count = warns.size();
		// This local $ shadows the inherited one and searches from the llWarn view, so the lookups
		// below stay inside the warning bar.
		AQuery $ = new AQuery(this.$.id(R.id.llWarn).getView());
		if (count == 0) {
			$.id(R.id.llWarn).background(R.drawable.warn_bg);
			$.id(R.id.llWarnHaveNum).gone();
			$.id(R.id.icon_wraning).visible();
			$.id(R.id.llWarnText).text("管家提醒").textColor(Color.parseColor("#FFCC00"));
		} else {
			$.id(R.id.llWarn).background(R.drawable.warn_red_bg);
			// Concatenating with an empty string passes text instead of an int, which AQuery's
			// text(int) would treat as a string resource id.
			$.id(R.id.llWarnHaveNum).visible().text("" + count);
			$.id(R.id.icon_wraning).gone();
			$.id(R.id.llWarnText).textColor(Color.parseColor("#FFFED4"));
			if (count == 1) {
				$.id(R.id.llWarnText).text(warns.get(0).getWarnTypeText());
			} else {
				$.id(R.id.llWarnText).text("管家提醒");
			}

		}
	}

	/**
	 * 绑定头部
	 */
	@SuppressWarnings("deprecation")
	private void bindHeader(View view) {
		// Called for both the list header and the scroll view's header, so any change here shows
		// in both.
		AQuery $ = new AQuery(view);

		if (isBelongOrder) {
			$.id(R.id.signTimeText).text("签订时间：" + TimeUtils.formatDate_yyyy_MM_dd(order.getSigningTime().longValue()));
			// When the order's process status is finished, the second line shows the actual finish
			// time; otherwise it shows the predicted time.
			$.id(R.id.predictTimeText).text(JFOrder.PROCESS_STATUS_FINISH.equals(order.getProcessStatus()) ? "实际交付时间：" + TimeUtils.formatDate_yyyy_MM_dd(order.getFinishTime().longValue()) : "预计完成时间：" + TimeUtils.formatDate_yyyy_MM_dd(order.getPredictTime().longValue()));

			String text1 = "已付 ￥ " + order.getPaid() + " / ";
			String text2 = "订单金额 ￥ " + order.getAmount();
			// The paid line shows only when isStep is true; both lines highlight their currency
			// figure.
			$.id(R.id.orderPaidText).visibility(order.isStep() ? View.VISIBLE : View.GONE);
			$.id(R.id.orderPaidText).text(StringUtils.highlight(text1, "￥ " + order.getPaid(), Color.parseColor("#FF6600")));
			$.id(R.id.orderAmountText).text(StringUtils.highlight(text2, "￥ " + order.getAmount(), Color.parseColor("#FF6600")));
			// The details link stays in the layout but turns invisible when there is no detail
			// URL.
			$.id(R.id.detailText).text("订单详情").visibility(TextUtils.isEmpty(order.getDetailURL()) ? View.INVISIBLE : View.VISIBLE).clicked(new OrderDetailClickListener(this));

			int orderStatus = order.getOrderStatus();
			if (orderStatus == JFOrder.ORDER_CONDUCTING.intValue()) { // 进行中订单
				$.id(R.id.llCount).visible();
				// The remaining time is split into a number ("remain") and a unit ("unit") from
				// the same getRemainTime result shape.
				$.id(R.id.dayText).text(TimeUtils.getRemainTime(order.getPredictTime()).get("remain"));
				$.id(R.id.dateText).text(TimeUtils.getRemainTime(order.getPredictTime()).get("unit"));
				$.id(R.id.statusImage).gone();
			} else { // 其他状态的订单
				$.id(R.id.statusImage).visible();
				$.id(R.id.llCount).gone();
				if (orderStatus == JFOrder.ORDER_WAIT_INSPECTION.intValue()) {
					$.id(R.id.statusImage).image(R.drawable.wait_inspection);
				} else if (orderStatus == JFOrder.ORDER_INSPECTION_PASS.intValue()) {
					$.id(R.id.statusImage).image(R.drawable.pass_inspection);
				} else if (orderStatus == JFOrder.ORDER_NOT_PASS.intValue()) {
					$.id(R.id.statusImage).image(R.drawable.not_pass_inspection);
				} else if (orderStatus == JFOrder.ORDER_FINISHS.intValue()) {
					$.id(R.id.statusImage).image(R.drawable.order_finished);
				} else {
					$.id(R.id.statusImage).gone();
				}
			}
		} else {
			int statusType = project.getStatus();
			$.id(R.id.signTimeText).text("开始时间：" + TimeUtils.formatDate_yyyy_MM_dd(project.getBeginTime().longValue()));
			// A finish time of 0 counts as not finished, so the predicted time is shown instead.
			$.id(R.id.predictTimeText).text(project.getFinishTime().longValue() != 0L ? "完成时间：" + TimeUtils.formatDate_yyyy_MM_dd(project.getFinishTime().longValue()) : "预计完成时间：" + TimeUtils.formatDate_yyyy_MM_dd(project.getPredictTime().longValue()));

			$.id(R.id.orderPaidText).gone();
			$.id(R.id.orderAmountText).gone();
			$.id(R.id.detailText).text("项目详情").visibility(TextUtils.isEmpty(project.getDetailUrl()) ? View.INVISIBLE : View.VISIBLE).clicked(new ProjectDetailClickListener(this));

			if (statusType == JFProject.PROCESS_STATUS_RUNNING.intValue()) { // 进行中状态的项目
				$.id(R.id.llCount).visible();
				$.id(R.id.dayText).text(TimeUtils.getRemainTime(project.getPredictTime()).get("remain"));
				$.id(R.id.dateText).text(TimeUtils.getRemainTime(project.getPredictTime()).get("unit"));
				$.id(R.id.statusImage).gone();
			} else { // 其他状态的项目
				$.id(R.id.statusImage).visible();
				$.id(R.id.llCount).gone();
				// The finished status is the only one that sets an image here.
				if (statusType == JFProject.PROCESS_STATUS_FINISH.intValue()) {
					$.id(R.id.statusImage).image(R.drawable.order_finished);
				}
			}
		}
	}

	/**
	 * 预警
	 */
	public void toWarnFragment() {
		AnalyticsManager.getInstance().onAnalyticEvent("1204OWEEntryWarn", "for", isBelongOrder ? "订单" : "项目");
		// Passes id and belongType under the same keys that TeamWorkWarnFragment reads back from
		// its activity intent.
		Navigator.goFragment(TeamWorkWarnFragment.class, "id", getOrderOrProjectId(), "belongType", belongType);
	}

	public void onEventMainThread(WarnEvent event) {

		// Events for another order or project are ignored, and so are events without the fragment
		// origin; only after these checks is the bar redrawn, and then only for orders.
		if (event.isBelongOrder() && (order == null || !order.getOrderId().equals(event.getOrderId()))) {
			return;
		}

		if (event.isBelongProject() && (project == null || !project.getId().equals(event.getProjectId()))) {
			return;
		}

		if (!event.isFromFragment()) {
			return;
		}

		if (isBelongOrder) {
			resetLlWarn();
		}
	}

	public void onEventMainThread(ConversationEvent event) {
		if (isBelongOrder) {
			// Reloads the order or project from TeamWorkManager before rebuilding, so the headers
			// show fresh dates and status; initListView also re-reads the stage status and the
			// stages.
			order = TeamWorkManager.getInstance().getTeamworkOrder(getOrderOrProjectId());
		} else {
			project = TeamWorkManager.getInstance().getTeamWorkProject(getOrderOrProjectId());
		}

		initListView();
	}
}
