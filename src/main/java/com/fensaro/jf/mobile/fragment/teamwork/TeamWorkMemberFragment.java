/*
 * Shows the members of one order or project in a pull-to-refresh list. onViewCreated reads the
 * order, project and belongType extras from the host activity's intent and keeps the id of
 * whichever one belongType selects. It then fills the adapter from members that TeamWorkManager
 * has loaded and starts the refresh state. A pull asks TeamWorkManager for the member list, and
 * the answer comes back as a MemberEvent on the main thread. The MemberEvent handler ends the
 * spinner, reloads rows when the event asks for it, and recomputes the empty view.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.OrderMember;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.ContactUtils;
import unnamed.MemberAdapter;
import unnamed.Navigator;
import unnamed.MemberEvent;

public class TeamWorkMemberFragment extends
		PullAndLoadmoreFragment {

	/**
	 * Raw belongType intent extra, default 0; TeamWorkManager.isBelongOrder decides from it
	 * whether orderOrProjectId holds an order id or a project id.
	 */
	private int belongType;

	/**
	 * 用户数据
	 */
	private MemberAdapter adapter;

	/**
	 * 订单或项目id
	 */
	private String orderOrProjectId;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		$.id(R.id.nonetwork_root).background(R.color.cl_f4f4f4);

		JFOrder order = (JFOrder) getActivity().getIntent().getSerializableExtra("order");
		JFProject project = (JFProject) getActivity().getIntent().getSerializableExtra("project");
		belongType = getActivity().getIntent().getIntExtra("belongType", 0);
		// Only the extra that belongType selects is dereferenced, so the intent must carry an
		// order when belongType marks an order, and a project otherwise.
		orderOrProjectId = TeamWorkManager.getInstance().isBelongOrder(belongType) ? order.getOrderId() : project.getId();

		adapter = new MemberAdapter(this, getActivity());
		listView.setAdapter(adapter);
		// Registered here and unregistered in onDestroyView, so MemberEvents reach this fragment
		// only while its view exists.
		EventBus.getDefault().register(this);
		// Shows the members already held by TeamWorkManager at once, before the refresh below
		// answers.
		adapter.setData(getAllData());
		updateEmptyView();
		refreshListView.setRefreshing();
	}

	@Override
	protected final void onRefresh() {
		// Only sends the request; the list changes later, in onEventMainThread(MemberEvent).
		TeamWorkManager.getInstance().tryRequestOrderOrProjectMemberList(belongType, orderOrProjectId);
	}

	@Override
	protected final void onLoadingMore() {

	}

	@Override
	protected final void reload() {

	}

	@Override
	protected final void onItemClick(int position) {
		AnalyticsManager.getInstance().onAnalyticEvent("1217OWEMemberDetail", "for", TeamWorkManager.getInstance().isBelongOrder(belongType) ? "订单" : "项目");
		// The tapped member's user id is turned into a contact JID before the contact detail
		// screen opens.
		Navigator.goContactDetail(getActivity(), ContactUtils.getJidFromUserId(adapter.getItem(position).getUserId()));
	}

	/**
	 * 团队成员请求完毕
	 */
	public void onEventMainThread(MemberEvent event) {
		if (!event.isSuccess()) {
			// A failure is toasted only when the fragment tagged actionbarFragment reports current
			// index 5; in every other case it only ends the refresh.
			TeamworkFragment fragment = (TeamworkFragment) getFragmentManager().findFragmentByTag("actionbarFragment");
			if (fragment.getCurrentIndex() == 5) {
				refreshListView.onRefreshComplete();
				Toaster.showShort(getActivity(), event.getMessage());
			}
		}

		refreshListView.onRefreshComplete();
		// Rows are re-read from TeamWorkManager, not taken from the event, and only when
		// getMemberMark is true.
		if (event.getMemberMark()) {
			adapter.setData(getAllData());
		}

		updateEmptyView();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	public List<OrderMember> getAllData() {
		return TeamWorkManager.getInstance().loadOrderMembers(belongType, orderOrProjectId);
	}

	/**
	 * Chooses the empty-state block from the adapter count, so it has to run after each setData.
	 */
	private void updateEmptyView() {
		if (adapter.getCount() > 0) {
			$.id(R.id.emptyview_wrap).gone();
		} else {
			$.id(R.id.emptyview_wrap).visible().background(R.color.cl_f4f4f4);
			$.id(R.id.emptyImg).image(R.drawable.empty_icon_noteam);
			$.id(R.id.msgText).text("暂无成员");
		}
	}
}
