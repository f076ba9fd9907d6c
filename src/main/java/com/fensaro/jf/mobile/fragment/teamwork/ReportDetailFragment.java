/*
 * Detail screen for one report, reusing the report list to show that single item. loadInitialData
 * takes the report from the activity intent, shows it, and starts a ReportDetailTask on the app
 * thread pool; pull-to-refresh starts the same task again. When a successful pull-refresh result
 * arrives, the row is replaced with the manager's stored copy of the report with the same id.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Report;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import unnamed.ContactUpdateEvent;
import unnamed.ReportDetailTask;
import unnamed.ReportDetailTaskListener;
import unnamed.ReportResult;
import unnamed.VoiceMessageEvent;

public class ReportDetailFragment extends ReportListFragment {

    private Report report;

    /**
     * Static accessors let the task listener reach the refresh view and the shown report.
     */
    public static PullToRefreshListView getRefreshListView(ReportDetailFragment fragment) {
        return fragment.refreshListView;
    }

    public static Report getReport(ReportDetailFragment fragment) {
        return fragment.report;
    }

    @Override
    protected final void loadInitialData() {
        this.report = (Report) this.getActivity().getIntent().getSerializableExtra("report");

        getActivity().getActionBar().setTitle("详情");
        listAdapter.append(this.report);

        this.showTextInputMode();
    }

    @Override
    public void onEventMainThread(ReportResult event) {
        if (event.isSuccess() && event.isPullRefresh()) {
            listAdapter.clear();
            listAdapter.append(TeamWorkManager.getInstance().getReport(this.belongType, this.report.getId(), this.getBelongId()));
        }
    }

    @Override
    public void onEventMainThread(ContactUpdateEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(VoiceMessageEvent event) {
        super.onEventMainThread(event);
    }

    /**
     * Replaces the list refresh, so a pull here does not request report pages or new-message
     * counts; it only reruns the detail task.
     */
    @Override
    protected final void onRefresh() {
        showTextInputMode();
    }

    private void showTextInputMode() {

        ReportDetailTask task = new ReportDetailTask(this, getActivity());
        task.setListener(new ReportDetailTaskListener(this, task))
                .executeOnExecutor(App.getThreadPool());

    }

}
