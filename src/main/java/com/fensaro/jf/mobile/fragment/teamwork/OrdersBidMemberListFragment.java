/*
 * Shows the people who applied to one employer order as a pull-to-refresh list. onCreate takes the
 * order from the hosting activity's intent. onViewCreated fills the adapter from the bid members
 * TeamWorkManager already holds, asks the manager for a fresh list and subscribes to EventBus. The
 * answer arrives on the main thread as a BidMemberListEvent, which stops the spinner, swaps in the
 * new rows and toggles the empty view. getBidMembers, showBidMembers and getEmptyMessage are
 * overridable hooks over this same flow.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.BidMember;
import com.fensaro.jf.mobile.model.EmployerOrder;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.BidMemberAdapter;
import unnamed.BidMemberListEvent;
import unnamed.ContactUpdateEvent;
import unnamed.Navigator;

/**
 * 报名人列表页面Fragment
 */
public class OrdersBidMemberListFragment extends PullAndLoadmoreFragment {

	/**
	 * 列表适配器
	 */
	private BidMemberAdapter bidMemberAdapter;

	/**
	 * 订单对象
	 */
	private EmployerOrder order;
	/**
	 * 订单id
	 */
	protected String orderId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获得订单对象
		Activity activity = getActivity();
		Intent startIntent = activity.getIntent();
		// The launching intent must carry an EmployerOrder under the key "order"; without it order
		// is null and the next line throws.
		order = (EmployerOrder) startIntent.getSerializableExtra("order");
		orderId = order.getOrderId();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 标题
		Activity activity = getActivity();
		ActionBar actionBar = activity.getActionBar();
		// The count comes from the order object passed in, not from the list loaded below.
		actionBar.setTitle("报名人(" + order.getApplyNum() + ")");

		// 没有自定义actionbar菜单
		setHasOptionsMenu(false);

		// 列表
		bidMemberAdapter = new BidMemberAdapter(this, activity);
		listView.setAdapter(bidMemberAdapter);

		// 加载报名人
		List<BidMember> bidMembers = getBidMembers();
		// Cached members are shown at once with sync -1; when there are none, the empty view
		// appears straight away instead of waiting for the network answer.
		if (bidMembers.size() <= 0) {
			updateEmptyView();
		} else {
			bidMemberAdapter.setBidMembers(bidMembers, -1);
		}

		// 请求
		TeamWorkManager.getInstance().tryRequestBidMemberList(orderId);

		// 注册事件
		EventBus.getDefault().register(this);
	}

	/**
	 * 获得报名人
	 * 
	 * @return 报名人
	 */
	protected List<BidMember> getBidMembers() {
		TeamWorkManager manager = TeamWorkManager.getInstance();
		return manager.loadBidMember(orderId);
	}

	@Override
	protected final void onRefresh() {
		// 刷新列表数据
		TeamWorkManager.getInstance().tryRequestBidMemberList(orderId);
	}

	/**
	 * Both hooks are final and empty, so pulling up for more pages loads nothing and subclasses
	 * cannot add paging.
	 */
	@Override
	protected final void reload() {
	}

	@Override
	protected final void onLoadingMore() {
	}

	@Override
	protected final void onItemClick(int position) {
		// 打开工作协同简历
		BidMember bidMember = bidMemberAdapter.getItem(position);
		Navigator.go(bidMember.getResumeUrl(), null);

		// 埋点统计
		AnalyticsManager.getInstance().onAnalyticEvent("1224OWEViewContractor", "operate", "工作协同进简历");
	}

	@Override
	public void onDestroyView() {
		// Unsubscribing before the base teardown pairs with the register at the end of
		// onViewCreated, so each created view holds one EventBus subscription.
		EventBus.getDefault().unregister(this);

		super.onDestroyView();
	}

	public void onEventMainThread(BidMemberListEvent event) {
		// 更新列表
		if (event.isSuccess()) {
			int sync = event.getSync();
			// The spinner is stopped in both branches, so a failed request does not leave the list
			// stuck refreshing.
			refreshListView.onRefreshComplete();
			List<BidMember> orderBidMembers = event.getOrderBidMembers();
			showBidMembers(orderBidMembers, sync);
			updateEmptyView();
		}
		// 显示错误信息
		else {
			refreshListView.onRefreshComplete();
			updateEmptyView();
			Toaster.showLong(getActivity(), event.getMessage());
		}
	}

	/**
	 * 显示所有报名人列表
	 * 
	 * @param orderBidMembers 报名人
	 * @param sync 同步标记
	 */
	protected void showBidMembers(List<BidMember> orderBidMembers, int sync) {
		// A null or empty result leaves the current rows in place, so an empty answer does not
		// clear members already on screen.
		if (orderBidMembers != null && orderBidMembers.size() > 0) {
			bidMemberAdapter.setBidMembers(orderBidMembers, sync);
		}
	}

	/**
	 * 更新空界面显示
	 */
	private void updateEmptyView() {
		// Decides from the adapter's own count rather than from the last result, so it stays
		// correct after showBidMembers skips an empty list.
		if (bidMemberAdapter.getCount() > 0) {
			// 如果列表有值，那么隐藏emptyView
			$.id(R.id.empty_view).gone();
		} else {
			// 如果列表没数据，那么显示emptyView
			$.id(R.id.empty_view).visible();
			$.id(R.id.empty_img).image(R.drawable.biz_plugin_group_webplusorder_nodate);
			$.id(R.id.empty_title).text(getEmptyMessage());
		}
	}

	/**
	 * 获得空界面提示文本
	 * 
	 * @return 空界面提示文本
	 */
	protected String getEmptyMessage() {
		return "没有报名人";
	}

	// Actionbar菜单======================================

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.fragment_order_bid_member_list, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AopInterceptor.agentOnOptionsItemSelectedEvent(item);
		// When the interceptor reports its start mark, the click is consumed here and no menu
		// action runs.
		if (AopInterceptor.getStartMarkStatus()) {
			return true;
		}
		// 已入围候选人
		if (item.getItemId() == R.id.action_candidates) {
			Navigator.goFragment(OrdersCandidatesListFragment.class, "order", order);
		}

		return super.onOptionsItemSelected(item);
	}

	// Actionbar菜单======================================

	/**
	 * 处理联系人更新事件
	 * 
	 * @param event 联系人更新事件
	 */
	public void onEventMainThread(ContactUpdateEvent event) {
		// 刷新列表
		bidMemberAdapter.notifyDataSetChanged();
	}
}
