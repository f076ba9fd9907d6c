/*
 * Shows one page of an order's bid list, chosen by the bidTab argument: 0 shows every bid, and 1
 * to 3 show the manager's list for that tab. A refresh only sends a request. The page reloads from
 * TeamWorkManager when OrderBidListEvent arrives on the EventBus, which it joins in onViewCreated
 * and leaves in onDestroyView. Each load attaches the order's conversations to the adapter first.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.ConversationGroup;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.ConversationChangedEvent;
import unnamed.ConversationReadyEvent;
import unnamed.OrderBidAdapter;
import unnamed.OrderBidListEvent;
import unnamed.StringUtils;

public class OrderBidBaseFragment extends PullAndLoadmoreFragment {

    private String orderId;
    private int bidTab;
    private OrderBidAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Both arguments are required, and the host supplies them for every page. A bidTab outside
        // 0 to 3 leaves the list unloaded and the empty text unset.
        bidTab = getArguments().getInt("bidTab");
        orderId = getArguments().getString("orderId");
        adapter = new OrderBidAdapter(getActivity(), orderId);
        listView.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        refreshConversations();

        switch (bidTab) {
            case 0:
                adapter.load(TeamWorkManager.getInstance().loadOrderBidList(orderId));
                break;
            case 1:
                adapter.load(TeamWorkManager.getInstance().getOrderBidListByBidTab(orderId, 1));
                break;
            case 2:
                adapter.load(TeamWorkManager.getInstance().getOrderBidListByBidTab(orderId, 2));
                break;
            case 3:
                adapter.load(TeamWorkManager.getInstance().getOrderBidListByBidTab(orderId, 3));
                break;
        }

        showEmptyView();
    }

    private void refreshConversations() {
        // Conversations are looked up under appendSubfix(orderId). A null result keeps whatever
        // list the adapter already holds.
        String conversationGroupId = ConversationGroup.appendSubfix(orderId);
        List<Conversation> convList = ConversationManager.getInstance().getIndexConversationsByCatalogAndConversationGroupId(
                StringUtils.getCatalog(Conversation.CATALOG_ORDERTOPIC), conversationGroupId);

        if (convList != null) {
            adapter.setConversitionList(convList);
        }
    }

    @Override
    protected final void onRefresh() {
        tryRequestOrderBid();
    }

    public void tryRequestOrderBid() {
        // Only the visible page shows the progress dialog, so refreshing an off-screen page puts
        // no dialog over another tab.
        if (isCurrentTab()) {
            showProgressDialog();
        }
        TeamWorkManager.getInstance().tryRequestOrderBidList(orderId);
    }


    @Override
    protected final void onLoadingMore() {
    }

    @Override
    protected final void reload() {
    }

    public void showEmptyView() {
        if (adapter.getCount() > 0) {
            $.id(R.id.rl_empty).gone();
        } else {
            $.id(R.id.rl_empty).visible().background(R.color.bgcolor);
            $.id(R.id.iv_empty).image(R.drawable.icon_empty);
            // Hides the retry link a failed request may have shown, so a later empty success shows
            // only the message.
            $.id(R.id.tv_empty_ext).gone();

            switch (bidTab) {
                case 0:
                    $.id(R.id.tv_empty).text("目前还没人来报名噢");
                    break;
                case 1:
                    $.id(R.id.tv_empty).text("目前还没有已入围的企业噢");
                    break;
                case 2:
                    $.id(R.id.tv_empty).text("目前还没有已剔除的企业噢");
                    break;
                case 3:
                    $.id(R.id.tv_empty).text("目前还没有已中标的企业噢");
                    break;
            }
        }
    }

    public void onEventMainThread(OrderBidListEvent event) {
        if (event.isSuccess()) {
            loadData();
        } else {
            adapter.clear();
            adapter.notifyDataSetChanged();
            // A failure clears this page's list, but only the visible page swaps its empty view
            // for the network error and retry link.
            if (isCurrentTab()) {
                $.id(R.id.rl_empty).visible().background(R.color.bgcolor);
                $.id(R.id.iv_empty).image(R.drawable.icon_neterror);
                $.id(R.id.tv_empty).text("网络异常，请稍后重试。");
                // The retry link names tryRequestOrderBid by string, so renaming that method
                // breaks retry.
                $.id(R.id.tv_empty_ext).text("重新加载").clicked(this, "tryRequestOrderBid").visible();
            }
        }
        // Runs for both outcomes, so neither the pull indicator nor the dialog stays up after a
        // reply.
        refreshListView.onRefreshComplete();
        hideProgressDialog();
    }

    public void onEventMainThread(ConversationReadyEvent event) {
        // Re-reads conversations only if the manager reports ready when the event is handled.
        if (ConversationManager.getInstance().isReady()) {
            refreshConversations();
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ConversationChangedEvent event) {
        adapter.notifyDataSetChanged();
    }

    private boolean isCurrentTab() {
        // Before the host builds its pager adapter, getCurrentIndex returns 0, so page 0 counts as
        // current.
        OrderBidFragment parent = (OrderBidFragment) getFragmentManager().findFragmentByTag("actionbarFragment");
        return parent.getCurrentIndex() == bidTab;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
