/*
 * Lists meeting conversations in a pull-to-refresh list, in one of two modes chosen by the host
 * intent's status extra. With "1" it shows the ongoing normal symposiums and pulling is disabled.
 * Otherwise it shows the meeting catalog and refreshes through MeetingRefreshListener, which
 * reaches the list via the static accessor.
 */
package com.fensaro.jf.mobile.fragment.conversation;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import unnamed.ConversationAdapterBase;
import unnamed.ConversationListAdapter;
import unnamed.MeetingRefreshListener;

public class MeetingListFragment extends BaseConversationListFragment {

    private PullToRefreshListView refreshListView;
    public ConversationAdapterBase adapter;
    private String status ;
    public MeetingListFragment() {
        addCatalog(Conversation.CATALOG_MEETING);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_meeting_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ActionBar actionBar = getActivity().getActionBar();
        // Home-as-up is enabled in both modes.
        actionBar.setDisplayHomeAsUpEnabled(true);

        refreshListView = ((PullToRefreshListView) view.findViewById(R.id.meeting_list));
        status = getActivity().getIntent().getStringExtra("status");
        // A missing extra does not equal "1", so the default mode is the pull-to-refresh meeting
        // catalog.
        if (!"1".equals(status)) {
            actionBar.setTitle("会议管理");
            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshListView.setOnRefreshListener(refreshListener);
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            actionBar.setTitle("进行中的会议");
        }
        // The adapter is set before the base onViewCreated runs, so getAdapter returns it from
        // then on.
        adapter = new ConversationListAdapter(getActivity());
        refreshListView.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshListView.setOnItemClickListener(itemClickListener);
    }
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new MeetingRefreshListener(this);
    @Override
    public final ConversationAdapterBase getAdapter() {
        return adapter;
    }

    @Override
    public final ListView getListView2() {
        // Returns the ListView wrapped by the pull-to-refresh view, so base-class code works on
        // the plain list.
        return refreshListView.getRefreshableView();
    }

    @Override
    protected final void reloadData() {
        // A status extra of "1" loads the normal symposiums directly. Any other value or a missing
        // extra loads the meeting catalog.
        if("1".equals(getActivity().getIntent().getStringExtra("status"))){
            List<Conversation> symposiums = ConversationManager.getInstance().getNormalSymposiums();
            adapter.initData(symposiums);
        }else{
            adapter.loadData(Conversation.CATALOG_MEETING);
        }

        // The empty panel is decided after loading, from the adapter's row count; zero rows shows
        // the panel.
        if (adapter == null || adapter.getCount() <= 0) {
            $.id(R.id.empty).visible().background(R.color.fragment_empty_bg);
            $.id(R.id.empty_text).text("暂无会议");
        } else {
            $.id(R.id.empty).gone();
        }
    }

    // Accessor used by the refresh listener
    public static PullToRefreshListView getRefreshListView(MeetingListFragment fragment) {
        return fragment.refreshListView;
    }
}
