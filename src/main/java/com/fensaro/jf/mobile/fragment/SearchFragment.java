/*
 * Search screen that shows grouped results in an ExpandableListView and switches among three hint
 * views according to the latest SearchResultEvent. A "room" parameter in the intent's URL
 * parameters switches the adapter to message-history mode and changes the hint text. EventBus
 * registration happens in onViewCreated and again on each resume, and onPause unregisters, so
 * results arrive only while the fragment is active.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.SearchActivity;

import de.greenrobot.event.EventBus;

import unnamed.BaseFragment;
import unnamed.ChildClickListener;
import unnamed.GroupClickListener;
import unnamed.Navigator;
import unnamed.SearchAdapter;
import unnamed.SearchResultEvent;

public class SearchFragment extends BaseFragment {

    private ExpandableListView expandableListView;
    private SearchAdapter adapter;

    private ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);
    private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_search);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A non-empty room means that message records are searched.
        String room = Navigator.getJFURLParameters(getActivity().getIntent()).get("room");

        if (!TextUtils.isEmpty(room))
            $.id(R.id.message_hint).text("搜索消息记录");

        expandableListView = $.id(R.id.expand_list_view).getExpandableListView();
        // The host activity must be a SearchActivity, or this cast fails.
        adapter = new SearchAdapter((SearchActivity) getActivity(), !TextUtils.isEmpty(room));
        expandableListView.setAdapter(adapter);
        expandableListView.setGroupIndicator(null);

        expandableListView.setOnGroupClickListener(groupClickListener);
        expandableListView.setOnChildClickListener(childClickListener);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated already registered, so this guard avoids registering twice on the first
        // resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        // The soft keyboard is hidden before the fragment leaves the screen.
        Navigator.hideInputMethod(expandableListView);
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    public static SearchAdapter getAdapter(SearchFragment fragment) {
        return fragment.adapter;
    }

    public void onEventMainThread(SearchResultEvent event) {
        // The adapter is updated first so that getGroupCount reflects the new results.
        adapter.setSearchResult(event);
        int groupCount = adapter.getGroupCount();
        // An empty keyword shows message_hint, a keyword with 0 groups shows no_search_content,
        // and any other result shows no_search_result.
        if (event.getKeyword().isEmpty()) {
            $.id(R.id.message_hint).visible();
            $.id(R.id.no_search_result).gone();
            $.id(R.id.no_search_content).gone();
        } else if (groupCount == 0) {
            $.id(R.id.message_hint).gone();
            $.id(R.id.no_search_result).gone();
            $.id(R.id.no_search_content).visible();
        } else {
            $.id(R.id.message_hint).gone();
            $.id(R.id.no_search_result).visible();
            $.id(R.id.no_search_content).gone();
        }

        // Every group is expanded; for example, 3 groups expand positions 0, 1 and 2.
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }
    }
}
