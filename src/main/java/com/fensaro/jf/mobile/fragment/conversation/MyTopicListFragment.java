/*
 * Shows the user's group chats in a pull-to-refresh list, with a search field in the options menu.
 * The fragment registers with EventBus in onViewCreated and unregisters in onDestroyView, so its
 * handlers run only while its view exists. An isForward extra limits the first load to unclosed
 * topics, while later reload events load the full list. Search requests are answered on a
 * background thread by querying Groupchat rows through greenDAO and posting a SearchResultEvent.
 * The main-thread handler passes that result to the adapter when it belongs to the my-topic group.
 */
package com.fensaro.jf.mobile.fragment.conversation;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.GroupchatDao;
import com.fensaro.jf.mobile.model.SearchResultGroup;
import com.fensaro.jf.mobile.model.Searchable;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.TopicItemClickListener;
import unnamed.TopicQueryListener;
import unnamed.TopicRefreshListener;
import unnamed.KeyValueStore;
import unnamed.TopicListAdapter;
import unnamed.BaseFragment;
import unnamed.ConversationReadyEvent;
import unnamed.ManagerChangedEvent;
import unnamed.SearchRequestEvent;
import unnamed.SearchResultEvent;

public class MyTopicListFragment extends BaseFragment {

    private PullToRefreshListView refreshListView;
    public TopicListAdapter adapter;

    /**
     * Bit set of catalog flags, null until the first addCatalog call.
     */
    private Integer catalog;


    public Integer getCatalog() {
        return catalog;
    }

    public void addCatalog(Integer catalog) {
        // Clearing and then setting the same bits is the same as a plain OR. For example, catalog
        // 4 plus 1 gives 5, and adding 4 to 5 leaves 5.
        if(this.catalog == null)  this.catalog = 0;
        this.catalog&=~catalog;
        this.catalog|= catalog;
    }
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_my_topic_list);
    }

    private boolean forward;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Read before the list is built, because onActivityCreated uses it to choose the first
        // load.
        forward = getActivity().getIntent().getBooleanExtra("isForward", false);
        setHasOptionsMenu(true);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("我的群聊");
        refreshListView = ((PullToRefreshListView) view.findViewById(R.id.mytopicList));
        refreshListView.setOnRefreshListener(refreshListener);
        adapter = new TopicListAdapter(getActivity());
        refreshListView.setAdapter(adapter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshListView.setOnItemClickListener(itemClickListener);
        // The empty panel is checked right after this first load; the event handlers in this class
        // do not call showEmptyView again.
        if (forward) {
            adapter.loadMyTopicUnclosedData();
        } else {
            adapter.loadMyTopicData();
        }

        showEmptyView();
    }

    private AdapterView.OnItemClickListener itemClickListener = new TopicItemClickListener(this);
    private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new TopicRefreshListener(this);
    private SearchView.OnQueryTextListener queryListener = new TopicQueryListener(this);
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.searchable, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.bar_search).getActionView();
        searchView.setOnQueryTextListener(queryListener);
    }

    public final TopicListAdapter getAdapter() {
        return adapter;
    }

    public void onEventMainThread(ConversationReadyEvent event) {
        adapter.loadMyTopicData();
    }

    public void onEventMainThread(ManagerChangedEvent event) {
        if (event.getManagerName().equals(GroupchatManager.class.getName())) {
            adapter.loadMyTopicData();
        }
    }

    public void onEventAsync(SearchRequestEvent event) {
        // A positive scope other than the my-topic group's id is ignored. A zero or negative scope
        // searches this group too.
        if (event.getScrop() > 0) {
            if (event.getScrop() != Searchable.GROUP_MYTOPIC.getId()) {
                return;
            }
        }
        String keyword = event.getKeyword();
        QueryBuilder<Groupchat> groupchatqueryBuilder = KeyValueStore.getInstance().getDaoSession().getGroupchatDao().queryBuilder();
        // Only rows of type "1" are searched, and an empty keyword returns all of them.
        groupchatqueryBuilder.where(GroupchatDao.Properties.Type.eq("1"));
        if (TextUtils.isEmpty(keyword)) {
            EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_MYTOPIC, groupchatqueryBuilder.list())));
            return;
        }
        // The subject condition is added to the same builder, so each result must match both the
        // type and a subject that contains the keyword anywhere.
        List<Groupchat> note = groupchatqueryBuilder.where(GroupchatDao.Properties.Subject.like("%" + keyword + "%")).list();
        EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_MYTOPIC, note)));
    }

    public void onEventMainThread(SearchResultEvent event) {
        // Results for other searchable groups reach this handler too and are skipped.
        int groupId = event.getData().getGroup().getId();
        if (groupId == Searchable.GROUP_MYTOPIC.getId()) {
            adapter.setSearchResult(event);
        }
    }

    public void showEmptyView() {
        if (adapter == null || adapter.getCount() <= 0) {
            // The empty panel is a shared layout, so its action view is hidden and its icon and
            // text are set for group chats.
            $.id(R.id.empty).visible().background(R.color.refuse_white);
            $.id(R.id.collect_icon).image(R.drawable.mytopic_empty_icon);
            $.id(R.id.empty_action).gone();
            $.id(R.id.empty_text).text("你还没有群聊");
        } else{
            $.id(R.id.empty).gone();
        }
    }

    public static boolean isForward(MyTopicListFragment f) {
        return f.forward;
    }
    public static PullToRefreshListView getRefreshListView(MyTopicListFragment f) {
        return f.refreshListView;
    }
}
