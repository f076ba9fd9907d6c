/*
 * Shows conversations in the closed-topic catalog as a plain list. The catalog is fixed in the
 * constructor. The adapter and list are built in onViewCreated before the base class loads data,
 * and click listeners are attached in onActivityCreated.
 */
package com.fensaro.jf.mobile.fragment.conversation;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Conversation;

import unnamed.ConversationAdapterBase;
import unnamed.ConversationListAdapter;

public class ClosedTopicConversationListFragment extends
		BaseConversationListFragment {

	private ConversationAdapterBase adapter;
	private ListView listView;
	/**
	 * Setting the catalog here makes getCatalog non-null before any lifecycle callback.
	 */
	public ClosedTopicConversationListFragment() {
		addCatalog(Conversation.CATALOG_CLOSEDTOPIC);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fraglist_conversation);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ActionBar bar = getActivity().getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setTitle("已关闭的群聊");
		listView = $.id(R.id.list_view).getListView();
		
		adapter = new ConversationListAdapter(getActivity());
		listView.setAdapter(adapter);
		
		// super runs last because the base onViewCreated calls getAdapter() to load data; called
		// first, it would find the adapter null.
		super.onViewCreated(view, savedInstanceState);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		// Loads the catalog again, after the base class has already loaded it in onViewCreated.
		adapter.loadData(getCatalog());
	}

	@Override
	public final
	ConversationAdapterBase getAdapter() {
		return adapter;
	}

	@Override
	public final
	ListView getListView2() {
		return listView;
	}
	
	
}
