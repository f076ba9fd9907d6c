/*
 * Base screen for a list of new-message reminders of one message type, filled first from
 * loadNewMessages and then paged backwards through loadHistory. onViewCreated reads the teamwork
 * id and belong type from the activity intent, builds the list with a load-more footer and the
 * subclass adapter, and registers with EventBus; onDestroyView removes that registration. Older
 * pages load when scrolling stops with the footer in view, or when the footer is tapped, and each
 * page is keyed on the last message in the adapter. Subclasses supply the adapter and both
 * loaders, and call updateEmptyView after their own events change the data.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.RQDNewMessage;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.List;

import unnamed.BaseFragment;
import unnamed.LoadMoreFooterClickListener;
import unnamed.NewMessageAdapter;
import unnamed.NewMessageClickListener;
import unnamed.NewMessageEvent;
import unnamed.NewMessageNotifier;

/**
 * T is the message type the adapter holds; loadMore casts adapter items back to T before handing
 * one to loadHistory.
 */
public abstract class RQDNewMessageBaseFragment<T extends RQDNewMessage>
        extends BaseFragment implements OnScrollListener {

    /**
     * belongType, teamworkId and belongsToOrder are set in onViewCreated from the intent, so
     * subclasses can only rely on them after calling super.onViewCreated.
     */
    public int belongType;
    public String teamworkId;
    public boolean belongsToOrder;

    private ListView messageListView;
    /**
     * Adapter position of the last row on screen, kept current by onScroll and compared with the
     * footer position in onScrollStateChanged.
     */
    private int lastVisibleItem = 0;
    private View loadMoreFooter;
    public NewMessageAdapter adapter;
    private View.OnClickListener clickListener = new NewMessageClickListener(this);

    /**
     * These static accessors let the listener and adapter classes reach private members of this
     * fragment; triggerLoadMore runs the same paging as scrolling to the footer.
     */
    public static void triggerLoadMore(RQDNewMessageBaseFragment fragment) {
        fragment.loadMore();
    }

    public static ListView getMessageListView(RQDNewMessageBaseFragment fragment) {
        return fragment.messageListView;
    }

    public static View.OnClickListener getClickListener(RQDNewMessageBaseFragment fragment) {
        return fragment.clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //新消息在 actionbar 有menu项：清空新消息
        setHasOptionsMenu(true);

        getActivity().getWindowManager();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.createView(inflater, container, R.layout.fragment_listview);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadMoreFooter = getLayoutInflater(savedInstanceState).inflate(R.layout.comm_view_loadmore, null);

        getActivity().getActionBar().setTitle("新消息提醒");

        teamworkId = getActivity().getIntent().getStringExtra("id");
        belongType = getActivity().getIntent().getIntExtra("belongType", 0);
        belongsToOrder = TeamWorkManager.getInstance().isBelongOrder(belongType);
        messageListView = $.id(R.id.listview).getListView();
        // The footer is added before setAdapter, which older Android versions require for list
        // footers to appear.
        messageListView.addFooterView(loadMoreFooter);
        adapter = createAdapter();

        messageListView.setAdapter(adapter);
        messageListView.setOnScrollListener(this);

        // Shows what the manager already holds for this teamwork; an empty result leaves the
        // adapter empty and shows the empty panel instead.
        Collection<T> newMessages = loadNewMessages();

        if (newMessages.size() > 0) {
            adapter.addData(newMessages);
        } else
            updateEmptyView();

        loadMoreFooter.setOnClickListener(new LoadMoreFooterClickListener(this));
        // 注册eventbus
        EventBus.getDefault().register(this);
        NewMessageNotifier.getInstance().onStart();

    }

    /**
     * The empty panel shows only when the adapter has no rows, and any row hides it. Subclasses
     * call this after events that change the data.
     */
    protected final void updateEmptyView() {
        if (adapter.getCount() == 0) {
            $.id(R.id.empty_message).visible().background(R.color.white);
            $.id(R.id.nonetwork_icon).image(R.drawable.icon_empty_item);
            $.id(R.id.nonetwork_msg).text("暂时没有新消息。");
        } else {
            $.id(R.id.empty_message).gone();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NewMessageNotifier.getInstance().onPause();
    }

    @Override
    public void onDestroyView() {
        // 注销eventbus
        EventBus.getDefault().unregister(this);

        NewMessageNotifier.getInstance().onDestroyView();
        super.onDestroyView();
    }

    private void loadMore() {
        // The oldest shown message, the adapter's last item, is the cursor for the next page; with
        // no rows the loader receives null.
        T message = adapter.getCount() > 0 ? (T) adapter.getItem(adapter.getCount() - 1) : null;

        Collection<T> histories = loadHistory(message);
        // An empty page hides the footer and removes dividers. A non-empty page shows the footer
        // again.
        if (histories.size() > 0) {
            adapter.addData(histories);
            loadMoreFooter.setVisibility(View.VISIBLE);
        } else {
            loadMoreFooter.setVisibility(View.GONE);
            messageListView.setDividerHeight(0);
            Toaster.showShort(getActivity(), "没有更多的历史消息了");
        }
    }

    protected abstract Collection<T> loadNewMessages();

    protected abstract List<T> loadHistory(T latestMessage);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Adapter rows occupy positions 0 to count-1, so the footer sits at position count. With
        // 10 messages and rows 5 to 10 on screen, onScroll stores 5+6-1 = 10, which matches, and a
        // page loads once scrolling stops.
        int itemsLastIndex = adapter.getCount() - 1 + 1;
        //停止滚动且底部的加载更多项可见时，加载历史消息
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == itemsLastIndex) {
            // The footer is hidden while loading; loadMore shows it again only if a page arrived.
            loadMoreFooter.setVisibility(View.GONE);
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 3 rows visible starting at position 4, this stores 6.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    protected abstract NewMessageAdapter createAdapter();

    /**
     * Any NewMessageEvent redraws the rows from the adapter's current data, delivered on the main
     * thread.
     */
    public void onEventMainThread(NewMessageEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // get menu from resources
        if (null == menu)
            return;

        getActivity().getMenuInflater().inflate(R.menu.newmessage, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        // When the interceptor reports its mark status, the selection is consumed here and no menu
        // action runs.
        if (AopInterceptor.getStartMarkStatus())
            return true;

        switch (item.getItemId()) {
            case R.id.action_clear_newmessage:
                // Clearing only changes what is shown: the list and footer are hidden and the
                // empty panel appears, while the adapter keeps its messages.
                loadMoreFooter.setVisibility(View.GONE);
                messageListView.setVisibility(View.GONE);

                $.id(R.id.nonetwork_icon).getImageView().setImageDrawable(getResources().getDrawable(R.drawable.empty_newmessage));
                $.id(R.id.empty_message).visible();
                $.id(R.id.nonetwork_msg).text("暂无新消息");
                break;

        }

        return super.onOptionsItemSelected(item);
    }

}
