/*
 * Runs a contact picker on top of the contact list, in one of two modes chosen from the starting
 * intent: a plain friend picker, or an order/project member picker when "isFromOrder" is set. The
 * chosen contacts live in the static ContactSelectionManager.selectedContacts and are mirrored in
 * a horizontal grid adapter. Every selection change refreshes both the list and the grid. In order
 * mode the member list is requested in onActivityCreated and arrives later as a MemberEvent, while
 * general contact reload events are ignored. Confirming finishes the activity with RESULT_OK.
 * onDestroy calls rollback unless confirmed, and always resets the shared limit, meeting and
 * add-only state.
 */
package com.fensaro.jf.mobile.fragment.contact;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Searchable;
import com.github.kevinsawicki.wishlist.Toaster;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jess.ui.TwoWayGridView;

import java.util.List;

import unnamed.AddMemberClickListener;
import unnamed.BackPressHandler;
import unnamed.ChooseContactAdapter;
import unnamed.ClearSearchClickListener;
import unnamed.ContactListAdapter;
import unnamed.ContactChangedEvent;
import unnamed.ContactItemClickListener;
import unnamed.ContactSelectionManager;
import unnamed.ContactUpdateEvent;
import unnamed.MemberEvent;
import unnamed.ResumeRefreshTask;
import unnamed.SearchResultEvent;
import unnamed.SearchTextWatcher;
import unnamed.SelectedContactAdapter;

public class ChooseContactFragment extends ContactFragment implements BackPressHandler {
	private ActionBar actionBar;
	/**
	 * Set only by toConfirm; onDestroy reads it to decide whether to call
	 * ContactSelectionManager.rollback().
	 */
	private boolean confirmed;
	/**
	 * True only when the "isRadio" extra is the string "true"; a boolean extra with that key is
	 * not read.
	 */
	private boolean radioMode;
	private SelectedContactAdapter selectedAdapter;
	private TwoWayGridView gridView;
	/**
	 * True for a meeting selection whose belongType belongs to a project. It shows the add-member
	 * button, picks the project title and drops the logged-in user from the member list.
	 */
	private boolean projectMode;
	private boolean fromOrder;
	private boolean addMode;
	private int belongType;
	private String orderId;

	private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
	private View.OnClickListener clearSearchListener = new ClearSearchClickListener(this);
	private View.OnClickListener addMemberListener = new AddMemberClickListener(this);

	public ChooseContactFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, which enabled the menu, so the base search/add menu is not
		// shown in the picker.
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base onViewCreated still looks up sideBar, emptyText and pull_refresh_list, so this
		// layout must contain those ids.
		return createView(inflater, container, R.layout.layout_fragment_contact_chooser);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The base call sets the title "我的人脉" and builds the list and its headers; the title is
		// overwritten just below.
		super.onViewCreated(view, savedInstanceState);
		actionBar = getActivity().getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("选择好友");

		$.id(R.id.search_text).getEditText().addTextChangedListener(searchTextWatcher);
		$.id(R.id.clear_search).clicked(clearSearchListener);

		// Read here rather than in onActivityCreated because the base onActivityCreated already
		// calls isFromOrder() to choose between loading all contacts and showing order members.
		fromOrder = getActivity().getIntent().getBooleanExtra("isFromOrder", false);
		belongType = getActivity().getIntent().getIntExtra("belongType", 0);
		orderId = getActivity().getIntent().getStringExtra("id");
		setSearchBarVisible(!fromOrder);
	}

	private void setSearchBarVisible(boolean visible) {
		if (!visible) {
			// A height of 0 collapses the bar entirely; the else branch restores the fixed height
			// of 40.
			$.id(R.id.top_bar).height(0);
			$.id(R.id.search_text).visibility(View.GONE);
			$.id(R.id.clear_search).visibility(View.GONE);
		} else {
			$.id(R.id.top_bar).height(40);
			$.id(R.id.search_text).visibility(View.VISIBLE);
			$.id(R.id.clear_search).visibility(View.VISIBLE);
		}
		// Rebuilds the action-bar menu so it matches the new bar state.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		radioMode = "true".equals(getActivity().getIntent().getStringExtra("isRadio"));

		listView.requestFocus();
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// Both headers were added by the base onViewCreated; the picker lists contacts only.
		listView.getRefreshableView().removeHeaderView(newFriendHeader.id(R.id.label).getView());// 不显示新的好友的header
		listView.getRefreshableView().removeHeaderView(tagHeader.id(R.id.label).getView());// 不显示标签的header

		gridView = (TwoWayGridView) $.id(R.id.twoway_gridview).getView();
		// AQuery binds this click by method name, so renaming toConfirm breaks the button.
		$.id(R.id.confirmButton).clicked(this, "toConfirm");

		projectMode = ContactSelectionManager.isAboutMeeting() && TeamWorkManager.getInstance().isBelongProject(belongType);
		$.id(R.id.add_member).clicked(addMemberListener).getView().setVisibility(projectMode ? View.VISIBLE : View.GONE);

		selectedAdapter = new SelectedContactAdapter(this);
		gridView.setAdapter(selectedAdapter);
		// Preloads the grid with contacts already in the shared selection, so earlier picks show
		// on entry.
		selectedAdapter.addContactByJids(ContactSelectionManager.getJidList());
		refreshAdapters();
		if (fromOrder) {
			// The reply is handled by onEventMainThread(MemberEvent), which calls
			// loadOrderMembers.
			TeamWorkManager.getInstance().tryRequestOrderOrProjectMemberList(belongType, orderId);
			updateTitle(projectMode);
		}
	}

	@Override
	public boolean isFromOrder() {
		return fromOrder;
	}

	private void updateTitle(boolean projectMode) {
		actionBar.setTitle(projectMode ? "选择项目成员" : "选择好友");
		getActivity().invalidateOptionsMenu();
	}

	@Override
	protected final AdapterView.OnItemClickListener createItemClickListener() {
		return new ContactItemClickListener(this);
	}

	@Override
	protected final ContactListAdapter createAdapter() {
		return new ChooseContactAdapter(getActivity(), this);
	}

	public void finish() {
		getActivity().finish();
	}

	/**
	 * Sets confirmed before finishing so onDestroy keeps the selection instead of rolling it back.
	 * The result carries the activity's own intent; callers read the picks from
	 * ContactSelectionManager.
	 */
	public void toConfirm() {
		confirmed = true;
		getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
		getActivity().finish();
	}

	public boolean isRadio() {
		return radioMode;
	}

	/**
	 * Toggles one contact. A limit of 0 or less means unlimited. With limit 3 and 3 already
	 * selected, adding a fourth only shows a toast and changes nothing.
	 */
	public void changeCheckState(Contact contact) {
		if (ContactSelectionManager.selectedContacts.contains(contact)) {
			ContactSelectionManager.selectedContacts.remove(contact);// 取消选择
			selectedAdapter.remove(contact);
		} else {
			if (ContactSelectionManager.getLimit() > 0
					&& ContactSelectionManager.selectedContacts.size() >= ContactSelectionManager.getLimit()) {
				if (ContactSelectionManager.isAboutMeeting()) {
					Toaster.showShort(getActivity(), "最多可以选择" + ContactSelectionManager.getLimit()
							+ "人参会");
				} else {
					Toaster.showShort(getActivity(), "您当前最多选择" + ContactSelectionManager.getLimit()
							+ "人");
				}
			} else {
				ContactSelectionManager.selectedContacts.add(contact);
				selectedAdapter.add(contact);
			}
		}
		refreshAdapters();
	}

	/**
	 * Clears the shared list first, so at most one contact remains in it afterwards.
	 */
	public void changeRadioCheckState(Contact contact, boolean checkState) {
		ContactSelectionManager.selectedContacts.clear();
		changeCheckState(contact, checkState);
	}

	/**
	 * Sets an explicit state rather than toggling. Selecting an already selected contact only
	 * refreshes. Deselecting removes the contact whether or not it was present.
	 */
	public void changeCheckState(Contact contact, boolean checkState) {
		if (checkState) {// 选择
			if (!ContactSelectionManager.selectedContacts.contains(contact)) {
				if (ContactSelectionManager.getLimit() > 0
						&& ContactSelectionManager.selectedContacts.size() >= ContactSelectionManager.getLimit()) {
					if (ContactSelectionManager.isAboutMeeting()) {
						Toaster.showShort(getActivity(), "最多可以选择" + ContactSelectionManager.getLimit()
								+ "人参会");
					} else {
						Toaster.showShort(getActivity(), "您当前最多选择" + ContactSelectionManager.getLimit()
								+ "人");
					}
				} else {
					ContactSelectionManager.selectedContacts.add(contact);
					selectedAdapter.add(contact);
				}
			}
		} else { // 取消选择
			ContactSelectionManager.selectedContacts.remove(contact);
			selectedAdapter.remove(contact);
		}
		refreshAdapters();
	}

	private void refreshAdapters() {
		adapter.notifyDataSetChanged();
		selectedAdapter.selectionChanged();
	}

	/**
	 * Only clears a non-empty field, so the search watcher is not triggered for no change.
	 */
	public void clearSearchText() {
		if (!TextUtils.isEmpty($.id(R.id.search_text).getText().toString())) {
			$.id(R.id.search_text).text("");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// ContactSelectionManager state is static and outlives this fragment, so it is reset here
		// for the next picker.
		if (!confirmed) {// 未确认时回滚选择
			ContactSelectionManager.rollback();
		}
		ContactSelectionManager.resetLimit();
		ContactSelectionManager.setIsAboutMeeting(false);
		ContactSelectionManager.closeAddOnlyMode();
	}

	@Override
	public void onEventMainThread(SearchResultEvent event) {
		// Only results from the contact group apply. The grid is refreshed because search replaces
		// the list rows.
		if (event.getData().getGroup().getId() == Searchable.GROUP_CONTACT.getId()) {
			adapter.setSearchResult(event);
			selectedAdapter.selectionChanged();// 更新grid的点击响应
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		App.getInstance().runOnUiTread(new ResumeRefreshTask(this));
	}

	@Override
	public void onEventMainThread(ContactUpdateEvent event) {
		// In order mode the list holds order members, so a general reload would replace them with
		// all contacts.
		if (fromOrder) {
			return;
		}
		super.onEventMainThread(event);
	}

	@Override
	public void onEventMainThread(ContactChangedEvent event) {
		if (fromOrder) {
			return;
		}
		super.onEventMainThread(event);
	}

	/**
	 * Has no base counterpart; EventBus delivers to it because the base class registers this
	 * fragment.
	 */
	public void onEventMainThread(MemberEvent event) {
		if (!fromOrder) {
			return;
		}
		loadOrderMembers();
	}

	private void loadOrderMembers() {
		// In project mode the logged-in user's jid is removed from this list before contacts are
		// built from it.
		List<String> list = TeamWorkManager.getInstance().getAllOrderMember(belongType, orderId);
		if (projectMode) {
			list.remove(JSecurityManager.getCurrentLoginUser().getJid());
		}
		ContactSelectionManager.initOrderByJids(list);
		adapter.updateData(ContactSelectionManager.allOrderMemberContacts);
	}

	@Override
	public boolean onBackPressed() {
		// While in add mode, back returns to the order-member view instead of leaving. Returning
		// true tells the caller the press was consumed.
		if (addMode) {
			addMode = false;
			$.id(R.id.add_member).getView().setVisibility(View.VISIBLE);
			setSearchBarVisible(false);
			loadOrderMembers();
			updateTitle(true);
			return true;
		}
		return false;
	}
}
