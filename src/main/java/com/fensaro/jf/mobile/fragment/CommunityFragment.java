/*
 * Shows community content in a pull-to-refresh expandable list whose adapter loads its own data.
 * onViewCreated wires the click and refresh listeners, installs the adapter, triggers a first load
 * and registers for bus events, and onDestroyView unregisters. A ManagerChangedEvent that names
 * CommunityManager reloads the adapter. The options menu opens the periodical fragment after
 * recording an analytics event and posting a counter-clear event.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.CommunityManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import unnamed.CommunityAdapter;
import unnamed.CommunityChildClickListener;
import unnamed.CommunityGroupClickListener;
import unnamed.CommunityRefreshListener;
import unnamed.ManagerChangedEvent;
import unnamed.Navigator;
import unnamed.BaseFragment;
import unnamed.PeriodicalCounterEvent;

public class CommunityFragment extends BaseFragment {

    private PullToRefreshExpandableListView pullListView;
    private CommunityAdapter adapter;

    /**
     * Each listener is created once per fragment instance and given this fragment; they are
     * attached to the list only in onViewCreated.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new CommunityChildClickListener(this);

    private ExpandableListView.OnGroupClickListener groupClickListener = new CommunityGroupClickListener(this);

    private PullToRefreshBase.OnRefreshListener<ExpandableListView> refreshListener = new CommunityRefreshListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, R.layout.fragment_community);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getActionBar().setTitle("杰微刊");
        setHasOptionsMenu(true);

        // pullListView wraps the real ExpandableListView, so every list setting below goes through
        // getRefreshableView(), and only the refresh listener is set on the wrapper.
        pullListView = (PullToRefreshExpandableListView) $.id(R.id.listView).getView();

        // A null group indicator removes the default expand arrow drawn beside each group.
        pullListView.getRefreshableView().setGroupIndicator(null);
        pullListView.getRefreshableView().setOnChildClickListener(childClickListener);
        pullListView.getRefreshableView().setOnGroupClickListener(groupClickListener);
        adapter = new CommunityAdapter(this);
        pullListView.getRefreshableView().setAdapter(adapter);
        pullListView.setOnRefreshListener(refreshListener);
        // The first load uses the same false argument as the later refreshes triggered by
        // CommunityManager changes.
        adapter.refresh(false);
        // Registration comes last, so no event can reach onEventMainThread before adapter is
        // assigned.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until onViewCreated has run; notifyDataSetChanged redraws rows from the
        // data the adapter already holds, without starting a new load.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(ManagerChangedEvent event) {
        // Events from other managers are ignored by comparing the fully qualified class name.
        if (event.getManagerName().equals(CommunityManager.class.getName())) {
            adapter.refresh(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflated through the activity's MenuInflater rather than the inflater parameter.
        getActivity().getMenuInflater().inflate(R.menu.community_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        // When the interceptor reports its start-mark status, the selection is consumed here and
        // nothing below runs.
        if (AopInterceptor.getStartMarkStatus())return true;
        switch (item.getItemId()) {

            case R.id.menu_periodical:
                // Tapping the periodical item records an analytics event, posts a
                // PeriodicalCounterEvent and then navigates; the item still falls through to the
                // superclass handler, whose result is returned.
                AnalyticsManager.getInstance().onAnalyticEvent("0201GoPeriodical");
                EventBus.getDefault().post(new PeriodicalCounterEvent().clearPeriodicalCounter());
                Navigator.goFragment(PeriodicalFragement.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
