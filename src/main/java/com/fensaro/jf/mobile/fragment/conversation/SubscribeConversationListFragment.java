/*
 * Lists conversations of the subscription catalog through a ConversationListAdapter, loaded by
 * catalog alone with no group filter. Each onResume tells ConversationManager that "_jf_subscribe"
 * is entered, and onDestroy clears that by entering null. Update-type SubscribeUpdateEvents redraw
 * the list. The menu's add item records an analytics event and opens AddSubscribeFragment, while
 * the transmit item is inflated but hidden.
 */
package com.fensaro.jf.mobile.fragment.conversation;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.AddSubscribeFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.bratador.analysis.AopInterceptor;

import unnamed.Navigator;
import unnamed.ConversationAdapterBase;
import unnamed.ConversationListAdapter;
import unnamed.SubscribeUpdateEvent;

public class SubscribeConversationListFragment extends BaseConversationListFragment {
    private ListView listView;
    /**
     * Declared as the base adapter type; onViewCreated creates it as a ConversationListAdapter.
     */
    private ConversationAdapterBase adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public SubscribeConversationListFragment() {
        // The catalog is set in the constructor, so it is in place before onActivityCreated calls
        // loadData.
        addCatalog(Conversation.CATALOG_MYSUBSCRIBE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_subscribe_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("订阅号");

        listView = $.id(R.id.listview).getListView();
        adapter = new ConversationListAdapter(getActivity());

        listView.setAdapter(adapter);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        // Loads by catalog only; there is no group id filter, unlike the order chat list.
        adapter.loadData(getCatalog());
    }

    public void onEventMainThread(final SubscribeUpdateEvent event) {
        // Only update actions redraw the list; other subscribe events are ignored.
        if (event.isActionUpdate()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so coming back from another screen enters "_jf_subscribe" again.
        ConversationManager.getInstance().enter("_jf_subscribe");
    }

    @Override
    public void onDestroy() {
        // Cleared on destroy rather than on pause, so the subscribe entry stays set while the
        // screen is only paused.
        ConversationManager.getInstance().enter(null);
        super.onDestroy();
    }

    @Override
    public final ConversationAdapterBase getAdapter() {
        return adapter;
    }

    @Override
    public final ListView getListView2() {
        return listView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.subscribe_conversation_menu, menu);
        // The transmit item comes from the shared menu resource but is always hidden on this
        // screen.
        menu.findItem(R.id.action_transmit).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        AopInterceptor.agentOnOptionsItemSelectedEvent(menuItem);
        // While AopInterceptor reports the start mark, the tap is consumed and neither analytics
        // nor navigation runs.
        if (AopInterceptor.getStartMarkStatus()) {
            return true;
        }
        switch (menuItem.getItemId()) {
            case R.id.action_add:
                AnalyticsManager.getInstance().onAnalyticEvent("0902GoAddSubscribe", "isFrom", "SubscribeConversationListFragment");
                // The analytics event is recorded first, then the add-subscription screen opens.
                Navigator.goFragment(AddSubscribeFragment.class);
                break;
            default:
                break;
        }
        // Returns the base result even after action_add is handled.
        return super.onOptionsItemSelected(menuItem);
    }

}
