/*
 * Lists, in a pull-to-refresh list, the contacts of the project whose id and title arrive in the
 * hosting activity's intent. onViewCreated registers with the default EventBus, wires the adapter
 * and listeners, then starts a ContactsLoadTask on the app thread pool. Results arrive as a
 * ContactsEvent, delivered on the main thread to onEventMainThread. Registration pairs with view
 * creation and unregistration with view destruction, so events posted after onDestroyView no
 * longer reach this fragment.
 */
package com.fensaro.jf.task.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Contact;
import com.github.kevinsawicki.wishlist.Toaster;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.BaseFragment;
import unnamed.ContactAdapter;
import unnamed.ContactsEvent;
import unnamed.ContactsLoadTask;
import unnamed.ItemClickListener;
import unnamed.RefreshListener;

public class UsersOfProjectFragment extends BaseFragment {
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new RefreshListener(this);
    private PullToRefreshListView listView;
    private ContactAdapter adapter;
    private Context context;
    /**
     * -1 when the intent has no "projectId"; passed to the loader as a decimal string, e.g. 42
     * becomes "42".
     */
    private long projectId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_list_of_project);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the load task is started, so the subscription is already in place when
        // the load begins.
        EventBus.getDefault().register(this);
        context = getActivity();
        Intent intent = getActivity().getIntent();
        getActivity().getActionBar().setTitle(intent.getStringExtra("title"));
        projectId = intent.getLongExtra("projectId", -1);
        adapter = new ContactAdapter(this);

        listView = (PullToRefreshListView) $.id(R.id.pull_refresh_list).getView();
        // Refresh is only triggered by pulling from the top of the list.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(refreshListener);
        ListView realListView = listView.getRefreshableView();
        realListView.setAdapter(adapter);
        realListView.setOnItemClickListener(itemClickListener);

        ContactsLoadTask task = new ContactsLoadTask(getActivity(), projectId+"");
        task.executeOnExecutor(App.getThreadPool());
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(ContactsEvent event) {
        // Only forced events stop the pull-to-refresh indicator; other events leave it as it is.
        if (event.isForce()) {
            listView.onRefreshComplete();
        }
        List<Contact> contacts = event.getContacts();
        // An empty result only shows a toast and keeps the adapter's previous list, so rows
        // already on screen are not cleared.
        if (contacts.size() == 0) {
            Toaster.showShort(getActivity(), "您没有可选的执行人");
        } else {
            // Replaces the adapter's list reference directly, then notifies the view to redraw.
            adapter.contacts = contacts;
            adapter.notifyDataSetChanged();
        }
    }

}
