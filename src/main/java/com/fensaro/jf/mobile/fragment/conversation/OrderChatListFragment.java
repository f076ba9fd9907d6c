/*
 * Shows the chat conversations of one order topic, limited to the conversation group whose id
 * arrives in the activity intent's "id" extra. onViewCreated builds the list and its
 * OrderChatListAdapter. onActivityCreated then reads the intent: it closes the activity when the
 * id is missing, and otherwise loads rows by catalog and group id. A ConversationReadyEvent
 * repeats that load, while a ConversationChangedEvent only redraws the current rows. The base
 * class gets the list and adapter back through getAdapter and getListView2. On destroy,
 * ConversationManager tags unread counts for the group's sub-conversations.
 */
package com.fensaro.jf.mobile.fragment.conversation;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.bratador.analysis.AopInterceptor;

import unnamed.ChatListDataObserver;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.ConversationAdapterBase;
import unnamed.OrderChatListAdapter;
import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.ConversationReadyEvent;
import unnamed.ConversationChangedEvent;

/**
 * 订单下的聊天列表
 */
public class OrderChatListFragment extends BaseConversationListFragment {
    /**
     * Null until onViewCreated creates it.
     */
    public OrderChatListAdapter adapter;

    private ListView listView;

    /**
     * Read from the intent in onActivityCreated, then reused by the ready-event reload and by
     * onDestroy.
     */
    private String conversationGroupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Registers the order-topic catalog at construction, so getCatalog already returns it by the
     * time onActivityCreated loads data.
     */
    public OrderChatListFragment() {
        addCatalog(Conversation.CATALOG_ORDERTOPIC);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_chat_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("报名人");

        // Empty-state text meaning "nobody has signed up yet".
        $.id(R.id.error_text).text("还没有人报名");

        listView = $.id(R.id.listview).getListView();
        adapter = new OrderChatListAdapter(getActivity());

        listView.setAdapter(adapter);
        // The base call runs after setAdapter, so the list already has its adapter when base-class
        // code sees it.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        conversationGroupId = getActivity().getIntent().getStringExtra("id");
        // fromOrder is a base-class field. It is true only when the "isFromOrder" extra is exactly
        // the string "true"; a missing extra gives false.
        fromOrder = "true".equals(getActivity().getIntent().getStringExtra("isFromOrder"));

        // TextUtils.isEmpty treats null and "" alike. Either one finishes the activity without
        // registering the observer or loading any rows.
        if (TextUtils.isEmpty(conversationGroupId)) {
            getActivity().finish();
        } else {
            Logger.d("OrderChatListFragment.onActivityCreated " + conversationGroupId);
            // The observer is registered before the first load, so it sees the change that load
            // reports.
            adapter.registerDataSetObserver(new ChatListDataObserver(this));
            adapter.loadDataByCatalogAndConversationGroupId(getCatalog(), conversationGroupId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while conversationGroupId still holds the id read from the
        // intent.
        ConversationManager.getInstance().tagUnreadCountBySubConversations(conversationGroupId);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.order_chat_list_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every selection is first passed to AopInterceptor. While getStartMarkStatus returns
        // true, the selection is consumed here and no menu action runs.
        AopInterceptor.agentOnOptionsItemSelectedEvent(menuItem);
        if (AopInterceptor.getStartMarkStatus()) {
            return true;
        }
        if (menuItem.getItemId() == R.id.go_requirement) {
            // Loads the group row by id from the DAO session and reads "orderid" from its extra
            // object with optString. It builds the requirement detail URL from that value, appends
            // "&f=1", and navigates with an empty second argument.
            Navigator.go(AppConfig.getRequirementDetailUrl(KeyValueStore.getInstance().getDaoSession().getConversationGroupDao()
                    .load(conversationGroupId).getXObject().optString("orderid")) + "&f=1", "");

            AnalyticsManager.getInstance().onAnalyticEvent("0110RequirementDetail", "fromWhere", "投标人列表");
        }
        // Reached even after go_requirement is handled, so the base class still sees every item.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final ConversationAdapterBase getAdapter() {
        return adapter;
    }

    @Override
    public final ListView getListView2() {
        return listView;
    }

    /**
     * Redraws the existing rows without querying again.
     */
    public void onEventMainThread(final ConversationChangedEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEventMainThread(final ConversationReadyEvent event) {
        // Repeats the exact catalog and group-id query from onActivityCreated.
        adapter.loadDataByCatalogAndConversationGroupId(getCatalog(), conversationGroupId);
    }
}
