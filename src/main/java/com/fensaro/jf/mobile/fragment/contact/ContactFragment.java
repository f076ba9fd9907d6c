/*
 * Shows the user's contacts in a pull-to-refresh list with a side letter bar, two header rows and
 * an action-bar menu for search, add and invite. Setup is split between two phases. onViewCreated
 * wires the views, headers and new-friend badge. onActivityCreated creates the adapter, loads data
 * and registers with EventBus, and onDestroyView unregisters. Subclasses change behaviour through
 * the createItemClickListener, createAdapter and isFromOrder hooks. Update, change, count and
 * search events then refresh the list, reload it, toggle the badge or filter it.
 */
package com.fensaro.jf.mobile.fragment.contact;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.invite.AddFriendFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.model.Searchable;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import org.apmem.tools.layouts.SideBar;

import unnamed.BaseFragment;
import unnamed.ContactListAdapter;
import unnamed.ContactChangedEvent;
import unnamed.ContactCountEvent;
import unnamed.ContactListItemClickListener;
import unnamed.ContactRefreshListener;
import unnamed.ContactSelectionManager;
import unnamed.ContactUpdateEvent;
import unnamed.HeaderViewHelper;
import unnamed.Navigator;
import unnamed.SearchQueryListener;
import unnamed.SearchResultEvent;
import unnamed.SideBarLetterListener;

public class ContactFragment extends BaseFragment {
	private SideBar sideBar;
	public PullToRefreshListView listView;
	private TextView emptyText;
	public ContactListAdapter adapter;
	/**
	 * Kept so the badge can be updated and so subclasses can remove these headers from the list.
	 */
	protected AQuery newFriendHeader, tagHeader;

	/**
	 * Captured in onActivityCreated before createAdapter runs, because the default adapter is
	 * built from it.
	 */
	private FragmentActivity hostActivity;
	private SearchView.OnQueryTextListener queryListener = new SearchQueryListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ContactListItemClickListener(this);
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new ContactRefreshListener(this);

	public ContactFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.layout_fragment_contact);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The title is set before super, so a subclass running after super can overwrite it.
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("我的人脉");
		super.onViewCreated(view, savedInstanceState);

		sideBar = (SideBar) view.findViewById(R.id.sideBar);
		emptyText = (TextView) view.findViewById(R.id.emptyText);
		listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		listView.setOnRefreshListener(refreshListener);
		// Goes through the overridable hook so a subclass can supply its own row click handling.
		listView.setOnItemClickListener(createItemClickListener());

		$.id(R.id.searchEmptyText).text("无结果");
		$.id(R.id.search_empty).gone();

		// The trailing strings "toNewContact" and "toTag" match public methods declared below;
		// keep them in step when renaming.
		newFriendHeader = HeaderViewHelper.addHeaderView(this,
				listView.getRefreshableView(),
				R.layout.layout_item_contact_header,
				R.drawable.icon_new_contact,
				"新的好友",
				"toNewContact");
		tagHeader = HeaderViewHelper.addHeaderView(this, listView.getRefreshableView(),
				R.layout.layout_item_contact_header,
				R.drawable.icon_label,
				"标签",
				"toTag");
		// Seeds the badge from a freshly built count event; later counts arrive through
		// onEventMainThread(ContactCountEvent).
		ContactCountEvent event = new ContactCountEvent();
		updateBadge(event.getCount());
	}

	protected AdapterView.OnItemClickListener createItemClickListener() {
		return itemClickListener;
	}

	/**
	 * Any positive count shows the unread mark on the new-friend header; zero or negative hides
	 * it.
	 */
	private void updateBadge(int count) {
		if (count > 0) {
			newFriendHeader.id(R.id.unRead).visible();
		} else {
			newFriendHeader.id(R.id.unRead).gone();
		}
	}

	public void toNewContact() {
		Navigator.goNewFriends(getActivity());
	}

	public void toTag() {
		Navigator.goFragment(TagListFragment.class);
	}

	public void preSearch() {
		AnalyticsManager.getInstance().onAnalyticEvent("0401ContactSearch");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hostActivity = getActivity();
		// emptyText starts invisible and is handed to the side bar as its letter display.
		emptyText.setVisibility(View.INVISIBLE);
		adapter = createAdapter();
		listView.setAdapter(adapter);

		sideBar.setTextView(emptyText);
		// Order-member mode shows the preloaded member contacts instead of loading all contacts.
		if (!isFromOrder()) {
			adapter.load();
		} else {
			adapter.updateData(ContactSelectionManager.allOrderMemberContacts);
		}
		sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
		// Registered last, after adapter exists, because onEventMainThread(ContactChangedEvent)
		// uses adapter without a null check.
		EventBus.getDefault().register(this);
	}

	protected boolean isFromOrder() {
		return false;
	}

	public FragmentActivity getHostActivity() {
		return hostActivity;
	}

	protected ContactListAdapter createAdapter() {
		return new ContactListAdapter(hostActivity);
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register call in onActivityCreated; events after this point no longer
		// reach the fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main_add, menu);
		((SearchView) menu.findItem(R.id.action_search).getActionView()).setOnQueryTextListener(queryListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AopInterceptor.agentOnOptionsItemSelectedEvent(item);
		// When the start mark status is set, the item is consumed here and none of the cases below
		// run.
		if (AopInterceptor.getStartMarkStatus()) return true;
		switch (item.getItemId()) {
			case R.id.action_search:
				AnalyticsManager.getInstance().onAnalyticEvent("0401ContactSearch");
				break;
			case R.id.add_friend:
				AnalyticsManager.getInstance().onAnalyticEvent("0407AddContact");
				Navigator.goFragment(AddFriendFragment.class);
				break;
			case R.id.invite_friend:
				AnalyticsManager.getInstance().onAnalyticEvent("0411InviteFriend");
				Navigator.goInviteFriend(getActivity());
				break;
		}
		// Each handled item still falls through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	public void onEventMainThread(ContactUpdateEvent event) {
		if (adapter != null) {
			// An updated contact only needs a redraw; any other update triggers a full reload.
			if (event.isContactUpdated()) {
				adapter.notifyDataSetChanged();
			} else {
				adapter.load();
			}
		}
	}

	public void onEventMainThread(ContactChangedEvent event) {
		adapter.load();
	}

	public void onEventMainThread(ContactCountEvent event) {
		updateBadge(event.getCount());
	}

	public void onEventMainThread(SearchResultEvent event) {
		if (event.getData().getGroup().getId() == Searchable.GROUP_CONTACT.getId()) {
			adapter.setSearchResult(event);
			// An empty result for keyword "ab" shows "无结果" and hides the list. An empty keyword
			// keeps the list visible even when it has no rows.
			if (adapter.getCount() == 0 && !TextUtils.isEmpty(event.getKeyword())) {
				$.id(R.id.searchEmptyText).visible();
				$.id(R.id.contact_list_box).gone();
			} else {
				$.id(R.id.searchEmptyText).gone();
				$.id(R.id.contact_list_box).visible();
			}
		}
	}
}
