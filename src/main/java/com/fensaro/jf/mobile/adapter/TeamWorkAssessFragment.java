/*
 * Shows the assessment list for one team stage, with ids taken from the host activity's intent.
 * The adapter first loads data synchronously, and that count decides whether the empty-data
 * placeholder is shown. A LoadAssessTask is then started on the app thread pool. The static
 * getters expose private state to the external refresh listener, adapter and task classes, which
 * receive this fragment.
 */
package com.fensaro.jf.mobile.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import unnamed.AssessListAdapter;
import unnamed.AssessRefreshListener;
import unnamed.BaseFragment;
import unnamed.LoadAssessTask;

public class TeamWorkAssessFragment extends BaseFragment {
	private String teamId;
	private String stageId;
	private int belongType;
	private PullToRefreshListView listView;

	private AssessListAdapter assessAdapter;

	/**
	 * This is built when the fragment is constructed, before any view exists. It is attached to
	 * the list in onViewCreated.
	 */
	private OnRefreshListener refreshListener = new AssessRefreshListener(this);

	public static int getBelongType(TeamWorkAssessFragment fragment) {
		return fragment.belongType;
	}

	public static String getTeamId(TeamWorkAssessFragment fragment) {
		return fragment.teamId;
	}

	public static String getStageId(TeamWorkAssessFragment fragment) {
		return fragment.stageId;
	}

	public static PullToRefreshListView getListView(TeamWorkAssessFragment fragment) {
		return fragment.listView;
	}

	public static AssessListAdapter getAssessAdapter(TeamWorkAssessFragment fragment) {
		return fragment.assessAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super._onCreateView(inflater, container, R.layout.fragment_teamwork_assess);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The extras are "id", "sid" and "belongType". belongType falls back to 0 when absent.
		teamId = getActivity().getIntent().getStringExtra("id");
		stageId = getActivity().getIntent().getStringExtra("sid");
		belongType=getActivity().getIntent().getIntExtra("belongType", 0);
		getActivity().getActionBar().setTitle("Acme管家评估");
		listView = (PullToRefreshListView) $.id(R.id.lsvStageList).getView();
		assessAdapter = new AssessListAdapter(this,getActivity());

		listView.setAdapter(assessAdapter);

		listView.setOnRefreshListener(refreshListener);
		// This load happens before the count check below, so the placeholder reflects only this
		// first synchronous load. Results from the background task do not re-evaluate it here.
		assessAdapter.loadData(stageId);
		if (assessAdapter.getCount() == 0) {
			$.id(R.id.layEmptyData).visible();
			$.id(R.id.imgForNodata).image(R.drawable.ic_assess_empty);
			$.id(R.id.txtForNodata).text("该阶段还没有评估。");
		} else {
			$.id(R.id.layEmptyData).gone();
		}
		// The task receives this fragment and the activity, and runs on the shared app pool
		// instead of the default executor.
		new LoadAssessTask(this,getActivity()).executeOnExecutor(
				App.getThreadPool());

	}

}
