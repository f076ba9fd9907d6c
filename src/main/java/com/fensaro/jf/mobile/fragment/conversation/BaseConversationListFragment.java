/*
 * Base for conversation list screens that filter by a catalog bit mask and refresh from EventBus
 * events. Subclasses supply the adapter and the list view. This class loads data for getCatalog()
 * when the view is created and on each ConversationReadyEvent, and redraws on catalog or data
 * change events. On resume it posts its own catalog in a CatalogChangedEvent.
 */
package com.fensaro.jf.mobile.fragment.conversation;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import unnamed.ConversationItemClickListener;
import unnamed.ConversationItemLongClickListener;
import unnamed.ConversationAdapterBase;
import unnamed.BaseFragment;
import unnamed.CatalogChangedEvent;
import unnamed.ConversationReadyEvent;
import unnamed.ConversationDataChangedEvent;

public abstract class BaseConversationListFragment extends BaseFragment {

	protected boolean fromOrder = false;
	
	/**
	 * Null until addCatalog is first called.
	 */
	private Integer catalog;
	
	protected AdapterView.OnItemClickListener itemClickListener = new ConversationItemClickListener(this);
	protected AdapterView.OnItemLongClickListener itemLongClickListener = new ConversationItemLongClickListener(this);
	
	public boolean isFromOrder() {
		return fromOrder;
	}
	
	public void addCatalog(Integer catalog) {
		// A null mask starts at 0; the update (old & ~c) | c sets c's bits and keeps the others,
		// so adding 2 and then 4 gives 6.
		if (this.catalog==null) {
			this.catalog = 0;
		}
		
		// change mask
		this.catalog = this.catalog & ~catalog | catalog;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		reloadData();
		
		// registerSticky also delivers the latest sticky event of each subscribed type right away;
		// the registration is undone in onDestroyView.
		EventBus.getDefault().registerSticky(this);
	}
	

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// This fragment is subscribed too, so the post also refreshes its own adapter.
		EventBus.getDefault().post(new CatalogChangedEvent(getCatalog()));
	}
	
	public Integer getCatalog() {
		return catalog;
	}
	
	public void onEventMainThread(ConversationReadyEvent event) {
		reloadData();
	}
	
	protected void reloadData() {
		// Subclasses must have created the adapter before this class's onViewCreated runs.
		getAdapter().loadData(getCatalog());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	abstract public ConversationAdapterBase getAdapter();
	
	abstract public ListView getListView2();
	
	
	public void onEventMainThread(CatalogChangedEvent event) {
		getAdapter().notifyDataSetChanged();
	}

	public void onEventMainThread(ConversationDataChangedEvent event) {
		getAdapter().notifyDataSetChanged();
	}

}
