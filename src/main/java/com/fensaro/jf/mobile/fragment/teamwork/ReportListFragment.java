/*
 * Report tab of the teamwork screen, built on a shared list fragment that calls these hooks. Items
 * come from the manager's stored reports for the current belong type and id. Refresh asks the
 * manager for a fresh first page plus the new-message state, and the results come back as events.
 * Paging asks for reports after the sort value of the last shown report.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Report;

import java.util.List;

import unnamed.RQDBaseAdapter;
import unnamed.ReportListAdapter;

public class ReportListFragment extends RQDBaseListFragment<Report> {


    @Override
    protected final RQDBaseAdapter createAdapter() {
        return new ReportListAdapter(this, getActivity());
    }

    @Override
    public final List<Report> loadItems() {
        return TeamWorkManager.getInstance().loadReports(this.belongType, getBelongId());
    }

    @Override
    protected final String getBelongTypeCode() {
        return "2";
    }

    @Override
    protected void onRefresh() {
        TeamWorkManager.getInstance().tryRequestReport(belongType, getBelongId(), 1);
        TeamWorkManager.getInstance().tryRequestReportNewMessages(belongType, getBelongId());
    }

    @Override
    protected final void onLoadingMore() {
        // The request is skipped while the manager already has a load-more running, so repeated
        // scroll events cannot stack requests.
        if (!TeamWorkManager.getInstance().isLoadingMore())
            reload();
    }

    @Override
    protected final void reload() {
        showLoadingMore();
        // The last row's sort value is the paging cursor for the next request.
        TeamWorkManager.getInstance().tryLoadMore(((Report) listAdapter.getItem(listAdapter.getCount() - 1)).getSort(), belongType, getBelongId(), 1);
    }

    @Override
    public final int getBelongType() {
        return Report.BELONG_TYPE_REPORT;
    }

    @Override
    protected final boolean isCurrentTabSelected() {
        // The report tab is index 1 of the fragment tagged actionbarFragment, so that tab host
        // must be in the same fragment manager.
        TeamworkFragment actionbarFragment = (TeamworkFragment) getFragmentManager().findFragmentByTag("actionbarFragment");
        return (actionbarFragment.getCurrentIndex() == 1);
    }

    @Override
    protected final Long getUnreadCount() {
        return TeamWorkManager.getInstance().getReportUnreadCount(this.belongType, getBelongId());
    }

    @Override
    protected final void updateEmptyState() {
        // The empty-state text differs only by whether the belong type is an order or a project.
        if (listAdapter.getCount() == 0) {
            $.id(R.id.empty_message).visible().background(R.color.white);
            $.id(R.id.nonetwork_icon).image(R.drawable.icon_empty_item);
            $.id(R.id.nonetwork_msg).text(TeamWorkManager.getInstance().isBelongOrder(belongType) ? "您的订单还没有提交过报告~" : "您的项目还没有提交过报告~");
        } else {
            $.id(R.id.empty_message).gone();
        }
    }
}
