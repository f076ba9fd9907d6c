/*
 * Supplies the help tab of the teamwork screen to the generic list base, reading items from
 * TeamWorkManager for the current belongType and belong id. Refresh asks the manager for the list
 * and for new help messages. Load-more passes the sort value of the last shown item. The
 * empty-view text depends on whether the belong type is an order.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Help;

import java.util.List;

import unnamed.HelpListAdapter;
import unnamed.HelpListClickListener;
import unnamed.RQDListAdapter;

public class HelpListFragment extends RQDBaseListFragment<Help> {

    public View.OnClickListener clickListener = new HelpListClickListener(this);

    @Override
    protected final RQDListAdapter createAdapter() {
        return new HelpListAdapter(this, getActivity());
    }

    @Override
    public final List<Help> loadItems() {
        return TeamWorkManager.getInstance().loadHelps(belongType, getBelongId());
    }

    @Override
    protected final String getBelongTypeCode() {
        return "5";
    }

    @Override
    protected void onRefresh() {
        TeamWorkManager.getInstance().tryRequestHelp(belongType, getBelongId(), 1);
        TeamWorkManager.getInstance().tryRequestHelpNewMessages(belongType, getBelongId());
    }

    @Override
    protected final void onLoadingMore() {
        // Skips load-more while the manager reports one already in flight, so scrolling does not
        // queue duplicate requests.
        if (!TeamWorkManager.getInstance().isLoadingMore())
            reload();
    }

    @Override
    protected final void reload() {
        showLoadingMore();
        // This reads the last adapter item, so the list must not be empty: with zero items it asks
        // for getItem(-1).
        TeamWorkManager.getInstance().tryLoadMore
                (((Help) listAdapter.getItem(listAdapter.getCount() - 1)).getSort(), belongType,
                        getBelongId(), 5);
    }

    @Override
    public final int getBelongType() {
        return Help.BELONG_TYPE_HELP;
    }

    @Override
    protected final boolean isCurrentTabSelected() {
        // The help list is tab index 4 of the TeamworkFragment tagged "actionbarFragment"; the
        // cast fails if a different fragment holds that tag.
        return ((TeamworkFragment) getFragmentManager()
                .findFragmentByTag("actionbarFragment")).getCurrentIndex() == 4;
    }

    @Override
    protected final Long getUnreadCount() {
        return TeamWorkManager.getInstance().getHelpUnreadCount(belongType, getBelongId());
    }

    @Override
    protected final void updateEmptyState() {
        if (listAdapter.getCount() == 0) {
            $.id(R.id.rl_empty).visible().background(R.color.bgcolor);
            $.id(R.id.iv_empty).image(R.drawable.icon_empty);
            $.id(R.id.tv_empty).text(TeamWorkManager.getInstance().isBelongOrder(belongType) ? "您的订单还没有发起过任何项目求助~" : "您的项目还没有发起过任何项目求助~");
        } else {
            $.id(R.id.rl_empty).gone();
        }
    }
}
