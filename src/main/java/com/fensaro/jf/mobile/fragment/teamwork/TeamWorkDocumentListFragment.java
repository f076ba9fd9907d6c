/*
 * Document tab of the teamwork screen, built on the shared list fragment that calls these hooks.
 * Items are the manager's stored documents for the current belong type and id. Refresh asks for a
 * first page and the new-message state, and paging asks for documents after the sort value of the
 * last row. A click listener is kept here and handed out through a static getter.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.TeamWorkDocument;

import java.util.List;

import unnamed.DocumentClickListener;
import unnamed.RQDBaseAdapter;
import unnamed.TeamWorkDocumentListAdapter;

public class TeamWorkDocumentListFragment extends RQDBaseListFragment<TeamWorkDocument> {

    private View.OnClickListener clickListener = new DocumentClickListener(this);

    @Override
    protected final RQDBaseAdapter createAdapter() {
        return new TeamWorkDocumentListAdapter(this, getActivity());
    }

    @Override
    public final List<TeamWorkDocument> loadItems() {
        return TeamWorkManager.getInstance().loadTeamWorkDocuments(this.belongType, getBelongId());
    }

    @Override
    public final int getBelongType() {
        return TeamWorkDocument.BELONG_TYPE_TEAMWORKDOCUMENT;
    }

    @Override
    protected final boolean isCurrentTabSelected() {
        TeamworkFragment actionbarFragment = (TeamworkFragment) getFragmentManager().findFragmentByTag("actionbarFragment");
        // The tab index depends on the belong type: 4 for an order and 5 otherwise, so the tab
        // host must keep that order.
        return (actionbarFragment.getCurrentIndex() == (TeamWorkManager.getInstance().isBelongOrder(belongType) ? 4 : 5));
    }

    @Override
    protected final String getBelongTypeCode() {
        return "3";

    }

    @Override
    protected final Long getUnreadCount() {
        return TeamWorkManager.getInstance().getTeamWorkDocumentUnreadCount(this.belongType, getBelongId());
    }

    @Override
    protected void onRefresh() {
        TeamWorkManager.getInstance().tryRequestTeamWorkDocument(belongType, getBelongId(), 1);
        TeamWorkManager.getInstance().tryRequestTeamWorkDocumentNewMessages(belongType, getBelongId());
    }

    @Override
    protected final void onLoadingMore() {
        // The request is skipped while the manager already has a load-more running, so repeated
        // scroll events send only one.
        if (!TeamWorkManager.getInstance().isLoadingMore())
            reload();
    }

    @Override
    protected final void reload() {
        showLoadingMore();
        // The last row's sort value is the cursor; unlike the report list, which passes 1, this
        // passes 3 as the last argument, while onRefresh passes 1 to tryRequestTeamWorkDocument.
        TeamWorkManager.getInstance().tryLoadMore(((TeamWorkDocument) listAdapter.getItem(listAdapter.getCount() - 1)).getSort(), belongType, getBelongId(), 3);
    }

    @Override
    protected final void updateEmptyState() {
        // The empty-state text depends on whether the belong type is an order or a project.
        if (listAdapter.getCount() == 0) {
            $.id(R.id.empty_message).visible().background(R.color.white);
            $.id(R.id.nonetwork_icon).image(R.drawable.icon_empty_item);
            $.id(R.id.nonetwork_msg).text(TeamWorkManager.getInstance().isBelongOrder(belongType) ? "您的订单还没有上传过文件~" : "您的项目还没有上传过文件~");
        } else {
            $.id(R.id.empty_message).gone();
        }
    }

    public static View.OnClickListener getClickListener(TeamWorkDocumentListFragment fragment) {
        return fragment.clickListener;
    }

}
