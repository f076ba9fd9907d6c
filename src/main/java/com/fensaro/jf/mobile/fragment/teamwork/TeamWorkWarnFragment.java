/*
 * Lists the warnings of one order or project, named by the id and belongType extras of the host
 * activity's intent. onViewCreated builds a pull-to-refresh list backed by a WarnAdapter, loads it
 * once and sets the empty view. It then registers on EventBus and starts refreshing. WarnEvents
 * for other ids are dropped. Fragment-originated events end the refresh and either reload the rows
 * or toast the message, and successful command-originated events reload the rows as well.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.github.kevinsawicki.wishlist.Toaster;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import unnamed.WarnRefreshListener;
import unnamed.WarnAdapter;
import unnamed.BaseFragment;
import unnamed.WarnEvent;

public class TeamWorkWarnFragment extends BaseFragment {

	/**
	 * belong type
	 */
	private int belongType;

	/**
	 * order or project id
	 */
	private String targetId;

	private PullToRefreshListView listView;
	private WarnAdapter adapter;

	/**
	 * Built with this fragment and attached to the list in onViewCreated.
	 */
	private OnRefreshListener refreshListener = new WarnRefreshListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_stage_warn);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Compared with equals against the order or project id of each incoming WarnEvent.
		targetId = getActivity().getIntent().getStringExtra("id");
		belongType = getActivity().getIntent().getIntExtra("belongType", 0);

		getActivity().getActionBar().setTitle("Acme管家提醒");

		listView = (PullToRefreshListView) $.id(R.id.listView).getView();
		adapter = new WarnAdapter(this, getActivity());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(refreshListener);

		// The empty-state block is set here from the first load only; onEventMainThread reloads
		// rows without touching it.
		adapter.reloadData();
		if (adapter.getCount() == 0) {
			$.id(R.id.emptyview_wrap).visible().background(R.color.cl_f4f4f4);
			$.id(R.id.emptyImg).image(R.drawable.empty_icon_noteam);
			$.id(R.id.msgText).text("暂时没有预警提醒，继续加油！");
		} else {
			$.id(R.id.emptyview_wrap).gone();
		}

		// Registered after the first load and unregistered in onDestroyView, so events arrive only
		// while the view exists.
		EventBus.getDefault().register(this);
		listView.setRefreshing();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(WarnEvent event) {
		// Drops events aimed at another target; for example, with targetId "a", an order event for
		// "b" returns here.
		if ((event.isBelongOrder() && !targetId.equals(event.getOrderId())) || (event.isBelongProject() && !targetId.equals(event.getProjectId()))) {
			return;
		}

		// Fragment-originated events answer a refresh, so they always end the spinner; a
		// successful command-originated event reloads the rows even without a pull.
		if (event.isFromFragment()) {
			listView.onRefreshComplete();
			if (event.isSuccess()) {
				adapter.reloadData();
			} else {
				Toaster.showShort(getActivity(), event.getMessage());
			}
		}

		if (event.isFromCmd() && event.isSuccess()) {
			adapter.reloadData();
		}
	}
}
