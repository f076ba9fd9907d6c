/*
 * Shows periodicals in a list backed by PeriodicalAdapter. The list loads once when the view is
 * created and again whenever a PeriodicalCounterEvent arrives on the default EventBus. Item taps
 * go to PeriodicalItemClickListener, which is built with the fragment when the fields are
 * initialized. The fragment is registered for events only from onViewCreated until onDestroyView,
 * and on teardown it posts a counter-clearing event for other subscribers.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;

import de.greenrobot.event.EventBus;

import unnamed.BaseFragment;
import unnamed.PeriodicalAdapter;
import unnamed.PeriodicalCounterEvent;
import unnamed.PeriodicalItemClickListener;

public class PeriodicalFragement extends BaseFragment {
    private ListView listView;
    private PeriodicalAdapter periodicalAdapter;
    private AdapterView.OnItemClickListener itemClickListener = new PeriodicalItemClickListener(this);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container,R.layout.conversations_periodicals);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("期刊");
        listView=$.id(R.id.listview).getListView();
        listView.setOnItemClickListener(itemClickListener);
        periodicalAdapter = new PeriodicalAdapter(this);
        listView.setAdapter(periodicalAdapter);
        periodicalAdapter.load();
        // Registering after the adapter is assigned means onEvent never runs against a null
        // adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // This is posted after unregistering, so this fragment's own onEvent does not reload an
        // adapter whose view is gone.
        EventBus.getDefault().post(new PeriodicalCounterEvent().clearPeriodicalCounter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * EventBus calls this by its method name for every PeriodicalCounterEvent posted while the
     * fragment is registered, and each call reloads the whole list.
     */
    public void onEvent(PeriodicalCounterEvent periodicalCounterEvent){
        periodicalAdapter.load();
    }
}
