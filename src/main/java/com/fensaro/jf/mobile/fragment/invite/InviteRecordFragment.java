/*
 * Shows the user's invite records in a pull-to-refresh list topped by a tip header, with a search
 * view in the action bar. LoadInviteRecordsTask runs on the app's thread pool, started with false
 * when the view is created and with true on each pull. Static accessors give code outside the
 * class access to the adapter, list, header AQuery, tip text and DAO. That code includes the task
 * and the click and query listeners, which are all built with this fragment.
 * InviteRecordChangedEvent redraws the adapter while the fragment is registered on EventBus.
 */
package com.fensaro.jf.mobile.fragment.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.InviteRecordDao;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import unnamed.InviteRecordItemClickListener;
import unnamed.InviteRecordQueryTextListener;
import unnamed.LoadInviteRecordsTask;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.InviteRecordAdapter;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.InviteRecordChangedEvent;

public class InviteRecordFragment extends BaseFragment {
    private InviteRecordAdapter adapter;
    private PullToRefreshListView pullListView;
    private AQuery query;
    private String tipText;

    private AdapterView.OnItemClickListener itemClickListener = new InviteRecordItemClickListener(this);

    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            new LoadInviteRecordsTask(InviteRecordFragment.this, getActivity()).executeOnExecutor(App.getThreadPool(), true);
        }
    };

    private SearchView.OnQueryTextListener queryTextListener = new InviteRecordQueryTextListener(this);

    /**
     * Returns the value it stores, so callers can assign it and use it in one expression.
     */
    public static String setTipText(InviteRecordFragment fragment, String tipText) {
        fragment.tipText = tipText;
        return tipText;
    }

    public static InviteRecordAdapter getAdapter(InviteRecordFragment fragment) {
        return fragment.adapter;
    }

    // Shows the empty view when there are no records, the list otherwise.
    public static void updateEmptyView(InviteRecordFragment fragment, int count) {
        // A count of 0 or below shows the empty layout and hides the list box; a count of 3 does
        // the opposite.
        fragment.$.id(R.id.empty_layout).visibility(count > 0 ? View.GONE : View.VISIBLE);
        fragment.$.id(R.id.invite_record_list_box).visibility(count <= 0 ? View.GONE : View.VISIBLE);
    }

    public static String getTipText(InviteRecordFragment fragment) {
        return fragment.tipText;
    }

    public static AQuery getHeaderQuery(InviteRecordFragment fragment) {
        return fragment.query;
    }

    public static PullToRefreshListView getPullListView(InviteRecordFragment fragment) {
        return fragment.pullListView;
    }

    /**
     * The fragment argument is not read; the DAO always comes from the shared store's session.
     */
    public static InviteRecordDao getInviteRecordDao(InviteRecordFragment fragment) {
        return KeyValueStore.getInstance().getDaoSession().getInviteRecordDao();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_invite_record);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed for onCreateOptionsMenu below to be called.
        setHasOptionsMenu(true);

        getActivity().getActionBar().setTitle(R.string.title_invite_record);
        this.$.id(R.id.empty_image).image(R.drawable.ic_empty_compose);
        this.$.id(R.id.empty_text).text("您还没有邀请记录，请点击邀请");
        // AQuery calls goInvite by name, so it must stay public with that name.
        this.$.id(R.id.empty_layout).clicked(this, "goInvite");

        // The empty layout starts visible; only updateEmptyView switches it afterwards.
        this.$.id(R.id.empty_layout).visible();

        // Read before the header is built, so the header shows the stored tip.
        tipText = KeyValueStore.getInstance().getV("InviteRecordFragment.inviteRecordTip");

        pullListView = (PullToRefreshListView) this.$.id(R.id.refreshListView).getView();
        pullListView.setOnItemClickListener(itemClickListener);
        pullListView.setOnRefreshListener(refreshListener);

        adapter = new InviteRecordAdapter();
        ListView listView = pullListView.getRefreshableView();
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_invite_record_tip, null);
        AQuery headerQuery = new AQuery(headerView);
        headerQuery.id(R.id.actionbar_title_text).text(tipText);
        // The header is added before setAdapter below, as ListView on older Android versions
        // requires.
        listView.addHeaderView(headerView);
        query = headerQuery;

        pullListView.setAdapter(adapter);

        new LoadInviteRecordsTask(this, getActivity()).executeOnExecutor(App.getThreadPool(), false);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search_view, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search_view);
        // The search view from the inflated menu forwards query text to the listener built with
        // this fragment.
        SearchView searchView = (SearchView)searchItem.getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
    }

    public void goInvite() {
        if (TextUtils.isEmpty(JSecurityManager.getCurrentLoginUser().getMobile())) {
            Navigator.goWeb(getActivity(), AppConfig.getBindPhoneUrl(), "绑定手机号", false);
        } else {
            Navigator.goFragment(InvitePhoneContactFragment.class);
        }
    }

    /**
     * EventBus calls this by its onEventMainThread name, so no code here calls it directly.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(InviteRecordChangedEvent event) {
        adapter.notifyDataSetChanged();
    }
}
