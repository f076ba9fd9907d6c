/*
 * Shows one pull-to-refresh list of business items, chosen by the "flag" argument. Cached data
 * from ShopManager fills the list when the view is created. A refresh is requested on every
 * resume. A BusinessInitEvent delivered on the main thread reloads the list when this tab is
 * affected. The EventBus registration and the delayed empty-view message both follow the view
 * lifecycle and are undone in onDestroyView.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import unnamed.BaseFragment;
import unnamed.BusinessInitEvent;
import unnamed.BusinessItemClickListener;
import unnamed.BusinessListAdapter;
import unnamed.BusinessRefreshListener;

public class BusinessTabListFragment extends BaseFragment {

    private BusinessListAdapter adapter;
    private PullToRefreshListView listView;
    private String flag;

    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new BusinessRefreshListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new BusinessItemClickListener(this);

    public BusinessTabListFragment() {
        analyticsEnabled = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must contain "flag"; a null arguments bundle would throw here.
        flag = getArguments().getString("flag");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending empty-view message so that it cannot run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        // Unregistering here pairs with the register call in onViewCreated, so each view instance
        // registers exactly once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_business_list_main);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);

        this.listView = (PullToRefreshListView) $.id(R.id.business_list_main_lv).getView();
        // Only a pull from the top triggers refreshListener; there is no pull-to-load-more at the
        // end.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.listView.setOnRefreshListener(refreshListener);

        adapter = new BusinessListAdapter(this, getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        adapter.setData(ShopManager.getInstance().loadBusinessList(flag));
        // After one second, showEmptyView runs whatever data has arrived by then, with what 0 is
        // ignored.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        ShopManager.getInstance().tryRequestBusinessList(flag);
    }

    /**
     * The Handler is created with the fragment, so it binds to the looper of the thread that
     * builds the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            showEmptyView();
        }
    };

    public void showEmptyView() {
        // The empty layout is hidden only when the adapter exists and has at least one row.
        if (adapter != null && adapter.getCount() > 0) {
            $.id(R.id.empty_layout).gone();
        } else {
            $.id(R.id.empty_layout).visible().background(R.color.default_bg);
            $.id(R.id.empty_picture).image(R.drawable.ic_empty_view);
            $.id(R.id.empty_hint).text("您暂时还没有收到商机");
        }
    }

    /**
     * The "MainThread" suffix makes greenrobot EventBus deliver this on the UI thread.
     */
    public void onEventMainThread(BusinessInitEvent event) {
        listView.onRefreshComplete();
        // A tab with flag "2" reloads on event flag "2" or "0" but not on "1". A failed event
        // still stops the refresh spinner and updates the empty view.
        if (event.isSuccess() && (flag.equals(event.getFlag()) || "0".equals(event.getFlag()))) {
            adapter.setData(ShopManager.getInstance().loadBusinessList(flag));
        }
        showEmptyView();
    }
}
