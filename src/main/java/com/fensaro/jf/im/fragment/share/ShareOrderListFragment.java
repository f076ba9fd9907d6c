/*
 * Lists the user's orders so one can be chosen as the source of files to share into a meeting
 * room. onViewCreated asks the server for running and finished orders, and each OrdersRefreshEvent
 * reloads the stored orders into the list. Picking an order opens ShareFilesFragment with
 * belongType 1 and the room, and a RoomCloseEvent for that room finishes the activity.
 */
package com.fensaro.jf.im.fragment.share;

import android.os.Bundle;
import android.view.View;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.OrdersBaseFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFOrder;

import unnamed.LoadOrdersTask;
import unnamed.Navigator;
import unnamed.OrdersRefreshEvent;
import unnamed.RoomCloseEvent;

public class ShareOrderListFragment extends OrdersBaseFragment {
    private String room;

    @Override
    public void getSenderAndStatus() {
        // The room read here is both passed to ShareFilesFragment and matched against
        // RoomCloseEvent.
        room = getActivity().getIntent().getStringExtra("room");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getActionBar().setTitle("我的订单");
        onRefresh();
    }

    @Override
    public void loadData() {
        // Runs LoadOrdersTask on the app thread pool rather than on the calling thread.
        App.getThreadPool().execute(new LoadOrdersTask(this));
    }

    @Override
    public void setOnItemClick(JFOrder order) {
        Navigator.goFragment(ShareFilesFragment.class, "belongType",
                1, "order", order,
                "room", room);
    }

    @Override
    public void showEmptyView() {
        // The empty view shows when there is no adapter or it has no rows.
        if (adapter != null && adapter.getCount() > 0) {
            $.id(R.id.emptyView).gone();
        } else {
            $.id(R.id.emptyView).visible()
                    .background(R.color.invoice_tab_bg_color);
            $.id(R.id.empty_img).image(R.drawable.empty);
            $.id(R.id.empty_title).text("您还没有订单");
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RoomCloseEvent event) {
        if (room.equals(event.getRoom())) {
            if (event.isClose()) {
                getActivity().finish();
            }
        }

    }

    @SuppressWarnings("unused")
    @Override
    public void onEventMainThread(OrdersRefreshEvent event) {
        if (event.isSuccess()) {
            // The stored orders replace the rows only after a successful pull. The empty view and
            // the refresh spinner are updated either way.
            adapter.addSenderOrders(TeamWorkManager.getInstance()
                    .loadNeedShareFileOrder(), EMPTY_DELETES, true, null);
        }
        showEmptyView();
        refreshListView.onRefreshComplete();
    }

    @Override
    public final void onRefresh() {
        // Requests running and then finished orders; the list is refreshed from the event handler
        // rather than here.
        TeamWorkManager.getInstance().tryRequestOrders(
                JFOrder.PROCESS_STATUS_RUNNING);
        TeamWorkManager.getInstance().tryRequestOrders(
                JFOrder.PROCESS_STATUS_FINISH);
    }
}
