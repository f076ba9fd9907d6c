/*
 * Reuses the bid-member list screen to show only the shortlisted candidates of the same order:
 * rows are read through TeamWorkManager.loadCandidates, and the title is replaced after the
 * parent's setup has run.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.BidMember;

import java.util.List;

/**
 * 入围候选人列表页面Fragment
 */
public class OrdersCandidatesListFragment extends OrdersBidMemberListFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 标题
		Activity activity = getActivity();
		ActionBar actionBar = activity.getActionBar();
		actionBar.setTitle("入围候选人列表");

		// 没有自定义actionbar菜单
		setHasOptionsMenu(false);
	}
	
	@Override
	protected final void showBidMembers(List<BidMember> orderBidMembers, int sync) {
		// Ignores the event's list and rereads the candidates from the manager, so after a sync
		// only shortlisted members are shown.
		super.showBidMembers(getBidMembers(), -1); // 同步后的报名人里只显示入围的
	}
	
	@Override
	protected final List<BidMember> getBidMembers() {
		TeamWorkManager manager = TeamWorkManager.getInstance();
		return manager.loadCandidates(orderId);
	}
	
	@Override
	protected final String getEmptyMessage() {
		return "没有入围候选人";
	}
}
