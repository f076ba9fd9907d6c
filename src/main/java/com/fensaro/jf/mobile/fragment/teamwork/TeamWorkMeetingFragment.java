/*
 * Meeting tab of the teamwork screen, listing the group chats that GroupchatManager holds for one
 * order or project. onViewCreated reads the belong type and the order or project from the intent,
 * fills the list from local data, registers with EventBus and asks the manager for the meeting
 * list. OrderMeetingResult events end the refresh and reload the local list when meetings were
 * added or deleted, and a closed group chat also reloads it. Pull-to-refresh repeats the request,
 * while load-more does nothing.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.OrderMeeting;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupchatClosedEvent;
import unnamed.MeetingAdapter;
import unnamed.MeetingItemClickListener;
import unnamed.OrderMeetingResult;

public class TeamWorkMeetingFragment extends PullAndLoadmoreFragment {

    private MeetingAdapter meetingAdapter;
    private JFOrder order;
    private JFProject project;
    private int belongType;

    /**
     * Created with the fragment and set on the list in onViewCreated.
     */
    private AdapterView.OnItemClickListener itemClickListener = new MeetingItemClickListener(this);

    public static MeetingAdapter getMeetingAdapter(TeamWorkMeetingFragment fragment) {
        return fragment.meetingAdapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        $.id(R.id.nonetwork_root).background(R.color.white);

        meetingAdapter = new MeetingAdapter(this, getActivity());
        listView.setAdapter(meetingAdapter);
        listView.setOnItemClickListener(itemClickListener);

        // belongType must be read before getOwnerId or updateSymposiums run, since both branch on
        // it.
        belongType = getActivity().getIntent().getIntExtra("belongType", 0);
        order = (JFOrder) getActivity().getIntent().getSerializableExtra("order");
        project = (JFProject) getActivity().getIntent().getSerializableExtra("project");

        // Shows the locally held meetings right away, before the network request below returns.
        this.updateSymposiums();
        //注册eventbus
        EventBus.getDefault().register(this);
        TeamWorkManager.getInstance().tryRequestOrderMeetingList(belongType, getOwnerId());

        // At this point the empty panel reflects only the locally held meetings; it is checked
        // again when a result arrives.
        updateEmptyView();
        refreshListView.setRefreshing();
    }


    private String getOwnerId() {
        // Only the object matching the belong type is read, so the other intent extra may be
        // absent.
        return TeamWorkManager.getInstance().isBelongOrder(belongType) ? order.getOrderId() : project.getId();
    }

    @Override
    protected final void onRefresh() {
        TeamWorkManager.getInstance().tryRequestOrderMeetingList(belongType, getOwnerId());
    }

    @Override
    protected final void onLoadingMore() {

    }

    @Override
    protected final void reload() {

    }

    @Override
    public void onDestroyView() {
        //注销eventbus
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(GroupchatClosedEvent event) {
        this.updateSymposiums();
    }

    private void updateSymposiums() {
        int belongType = this.belongType;
        String orderId = this.getOwnerId();
        List<Groupchat> groupchats = GroupchatManager.getInstance().getOrderSymposiums(belongType, orderId);
        // A null list is shown as an empty list, so deleted rows do not remain.
        if (null == groupchats)
            groupchats = new ArrayList<Groupchat>();

        meetingAdapter.setMeetings(groupchats);
    }

    private void updateEmptyView() {
        // A missing adapter counts as empty.
        if (null == meetingAdapter || meetingAdapter.getCount() <= 0) {
            $.id(R.id.empty_message).visible().background(R.color.white);
            $.id(R.id.nonetwork_icon).image(R.drawable.icon_empty_item);
            $.id(R.id.nonetwork_msg).text(TeamWorkManager.getInstance().isBelongOrder(belongType) ? "您的订单还没有召开过会议~" : "您的项目还没有召开过会议~");
        } else {
            $.id(R.id.empty_message).gone();
        }
    }

    public void onEventMainThread(OrderMeetingResult event) {
        if (!event.isSuccess()) {
            // A failure toast shows only while the meeting tab, index 3 of the tab host, is
            // selected, so other tabs stay quiet.
            boolean isCurrent = ((TeamworkFragment) getFragmentManager().findFragmentByTag("actionbarFragment")).getCurrentIndex() == 3;
            if (isCurrent) {
                Toaster.showShort(getActivity(), event.getMessage());
            }
        }
        // The refresh indicator stops for success and failure alike.
        refreshListView.onRefreshComplete();
        List<OrderMeeting> orderMeetings = event.getOrderMeetings();
        List<String> deleteOrderMeetings = event.getDeleteOrderMeetings();
        // The local list is read again only when the result lists added or deleted meetings; an
        // empty result keeps the rows as they are.
        if ((null != orderMeetings && orderMeetings.size() > 0) || (null != deleteOrderMeetings && deleteOrderMeetings.size() > 0))
            this.updateSymposiums();
        updateEmptyView();
    }
}
