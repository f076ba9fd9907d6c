/*
 * Shows the tasks for one tab and optional project in a pull-to-refresh list. getInstance stores
 * the tab code and project id as arguments and chooses an analytics page name; onViewCreated reads
 * them, builds the TaskAdapter inside an AnimateDismissAdapter, starts the first load and sets up
 * the list. Pulling down runs RefreshTask and pulling up runs LoadMoreTask. Results and other
 * changes arrive as EventBus events handled on the main thread; registration is done at the end of
 * onViewCreated and undone in onDestroyView.
 */
package com.fensaro.jf.task.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Task;
import com.github.kevinsawicki.wishlist.Toaster;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;

import de.greenrobot.event.EventBus;

import unnamed.TaskAdapter;
import unnamed.TaskResultEvent;
import unnamed.DataChangedEvent;
import unnamed.SearchEvent;
import unnamed.LoadTasksTask;
import unnamed.LoadMoreTask;
import unnamed.RefreshTask;
import unnamed.Navigator;
import unnamed.BaseFragment;
import unnamed.ContactUpdateEvent;

public class BaseTaskListFragment extends BaseFragment implements OnItemClickListener, OnRefreshListener2<ListView> {

	/**
	 * Tab code string from the arguments, such as "0" or "6"; it selects the empty-state text and
	 * is passed to the load tasks.
	 */
	private String tab;
	private PullToRefreshListView listView;
	private TaskAdapter adapter;
	private String projectId;

	/**
	 * getInstance sets the analytics page name for each tab.
	 */
	public BaseTaskListFragment() {
		analyticsEnabled = false;
	}

	public static BaseTaskListFragment getInstance(String type, String projectId) {
		BaseTaskListFragment f = new BaseTaskListFragment();
		String pageName = "微任务列表";
		// Codes not matched here keep the generic page name.
		if ("0".equals(type)) {
			pageName = "微任务列表-待领取";
		} else if ("1".equals(type)) {
			pageName = "微任务列表-进行中";
		} else if ("6".equals(type)) {
			pageName = "微任务列表-已完成";
		} else if ("7".equals(type)) {
			pageName = "微任务列表-待安排";
		} else if ("2".equals(type)) {
			pageName = "微任务列表-待检查";
		} else if ("3".equals(type)) {
			pageName = "微任务列表-已结束";
		}
		f.setAnalyticsPageName(pageName);
		Bundle b = new Bundle();
		b.putString("type", type);
		b.putString("projectId", projectId);
		// Kept in the arguments so onViewCreated can read them again when the fragment is
		// recreated.
		f.setArguments(b);
		return f;
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register call at the end of onViewCreated.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_task_list);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tab = getArguments().getString("type");
		projectId = getArguments().getString("projectId");

		AnimateDismissAdapter animateDismissAdapter = TaskAdapter.getInstance(this, tab);
		// The list gets the animated wrapper, while item lookups and data updates go to the inner
		// TaskAdapter.
		adapter = (TaskAdapter) animateDismissAdapter.getDecoratedBaseAdapter();
		adapter.setAnimateDismissAdapter(animateDismissAdapter);

		load(tab, projectId);

		// Pending is the default, so an unmatched code shows the pending text.
		int tabName = R.string.pending;
		if ("0".equals(tab)) {
			tabName = R.string.pending;
		} else if ("1".equals(tab)) {
			tabName = R.string.doing;
		} else if ("6".equals(tab)) {
			tabName = R.string.done;
		} else if ("1".equals(tab)) {
			tabName = R.string.doing;
		} else if ("7".equals(tab)) {
			tabName = R.string.todo;
		} else if ("2".equals(tab)) {
			tabName = R.string.pending_check;
		} else if ("3".equals(tab)) {
			tabName = R.string.finished;
		}

		$.id(R.id.empty_image).image(R.drawable.empty);
		$.id(R.id.empty_text).text(tabName);
		listView = (PullToRefreshListView) $.id(R.id.l_items).getView();

		// The dismiss adapter animates removals on the inner ListView, not on the pull-to-refresh
		// container.
		animateDismissAdapter.setAbsListView(listView.getRefreshableView());
		listView.setAdapter(animateDismissAdapter);
		listView.setOnItemClickListener(this);
		// BOTH enables pulling at either end, routed to onPullDownToRefresh and onPullUpToRefresh.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);

		// (true, false) selects the top labels only; (false, true) below selects the bottom
		// labels.
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setRefreshingLabel("正在从服务器获取更新...");
		startLabels.setPullLabel("放开以从服务器加载更多...");

		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("放开以加载更多...");
		endLabels.setRefreshingLabel("加载更多...");
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.setRefreshing();
		// The refresh gets the project id but not the tab; the load-more task below gets both.
		new RefreshTask(getActivity(), true, projectId).executeOnExecutor(App.getThreadPool());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.setRefreshing();
		new LoadMoreTask(this, tab, true, projectId).executeOnExecutor(App.getThreadPool());
	}

	public void load(String type, String projectId) {
		new LoadTasksTask(this).executeOnExecutor(App.getThreadPool(), type, projectId);
	}

	public String getTab() {
		return tab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions from the inner ListView include its header views. With one header, position 3
		// is adapter item 2.
		int realPosition = position - listView.getRefreshableView().getHeaderViewsCount();
		Task task = adapter.getItem(realPosition);
		Navigator.goTaskDetail(getActivity(), task);
	}

	/**
	 * Failures only show a toast. The pull indicator is closed only for forced events, which the
	 * pull handlers request by passing true.
	 */
	public void onEventMainThread(TaskResultEvent event) {
		if (event.isOk()) {
			adapter.updateDate(event);
		} else {
			Toaster.showShort(getActivity(), "网络异常，请稍后再试");
		}
		if (event.isForce()) {
			listView.onRefreshComplete();
		}
	}

	public void onEventMainThread(SearchEvent event) {
		// Only searches for this fragment's project are applied; the task home has no project (null).
		if (TextUtils.equals(projectId, event.getProjectId())) {
			adapter.doSearch(event);
		}
	}

	/**
	 * Both events only redraw the rows from data the adapter already holds.
	 */
	public void onEventMainThread(DataChangedEvent event) {
		adapter.notifyDataSetChanged();
	}

	public void onEventMainThread(ContactUpdateEvent event) {
		adapter.notifyDataSetChanged();
	}
}
