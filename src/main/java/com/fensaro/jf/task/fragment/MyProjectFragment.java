/*
 * Shows the tasks of one project in three swipeable tabs, with a search box in the action bar.
 * Each tab is a BaseTaskListFragment built from a list code (7, 2 or 3) and the projectId taken
 * from the launching intent. A search stores the keyword and posts a SearchEvent tagged with the
 * current tab's name. Every page change posts it again, so the newly shown list gets the same
 * keyword. The add menu item opens CreateTaskFragment with the same projectId.
 */
package com.fensaro.jf.task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.AbstractViewPagerAndSelectBarFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.JTaskManager;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchEvent;
import unnamed.SearchFocusListener;
import unnamed.SearchClearClickListener;
import unnamed.SearchTextWatcher;
import unnamed.MainPagerAdapter;
import unnamed.BaseFragment;

public class MyProjectFragment extends AbstractViewPagerAndSelectBarFragment {

	private MainPagerAdapter pagerAdapter;
	private Menu menu;

	private EditText searchEditText;
	private View searchClearView;
	private String searchKeyword;
	private String projectId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Analytics is switched off for this container. Page-start events are instead reported for
		// each shown tab in onExtraPageSelected.
		analyticsEnabled = false;
		super.onCreate(savedInstanceState);
		projectId = getActivity().getIntent().getStringExtra("projectId");
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_main);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity().getActionBar().setTitle("微任务管理");
		// Opening this screen clears any positive PM counter held by JTaskManager.
		if(JTaskManager.getInstance().getPmCounter()>0){
			JTaskManager.getInstance().setPmCounter(0);
		}
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		boolean selectFirst = getActivity().getIntent().
				getBooleanExtra("isFromCreate", false);
		// A launch with isFromCreate opens the first tab, and any other launch opens the second.
		if(selectFirst) {
			rgContainer.check(rgContainer.getChildAt(0).getId());
		}else{
			rgContainer.check(rgContainer.getChildAt(1).getId());
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		this.menu = menu;
		inflater.inflate(R.menu.arranged_task_sub, menu);

		MenuItem searchItem = menu.findItem(R.id.menu_item_search);
		View search = searchItem.getActionView();
		searchEditText = (EditText) search.findViewById(R.id.search_input);
		searchClearView = search.findViewById(R.id.iv_clear);
		searchClearView.setOnClickListener(clickListener);

		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setOnFocusChangeListener(focusListener);
	}

	/**
	 * These listeners are built with the fragment when it is constructed and are attached to the
	 * search view when the menu is inflated.
	 */
	private View.OnFocusChangeListener focusListener = new SearchFocusListener(this);

	private View.OnClickListener clickListener = new SearchClearClickListener(this);

	private TextWatcher textWatcher = new SearchTextWatcher(this);

	public void finish() {
		getActivity().finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AopInterceptor.agentOnOptionsItemSelectedEvent(item);
		// When the interceptor reports its start mark status, the item is consumed without running
		// any of the handlers below.
		if (AopInterceptor.getStartMarkStatus()) {
			return true;
		}
		switch (item.getItemId()) {
			case R.id.menu_item_task_add:{
				Intent intent = new Intent(getActivity(), ActionbarActivity.class);
				intent.putExtra("class", CreateTaskFragment.class.getName());
				intent.putExtra("isFromDevTab",false);
				intent.putExtra("OrderId", "");
				// A non-empty projectId makes the create screen lock the task to this project.
				intent.putExtra("projectId", projectId);
				startActivityForResult(intent, 0);
				break;
			}
			case R.id.menu_item_search:{
				EditText searchInput = (EditText) item.getActionView().findViewById(R.id.search_input);
				searchInput.requestFocus();
				break;
			}
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final MainPagerAdapter initPagerAdapter() {
		// Tags are added in the same order as the fragments, so position i in both lists belongs
		// to the same tab.
		List<Fragment> fragmentList = new ArrayList<>();
		ArrayList<String> fragmentTags = new ArrayList<>();
		fragmentList.add(createTabFragment(0, fragmentTags));
		fragmentList.add(createTabFragment(1, fragmentTags));
		fragmentList.add(createTabFragment(2, fragmentTags));

		pagerAdapter = new MainPagerAdapter(getChildFragmentManager(),
				vpContent, fragmentList, fragmentTags);
		return pagerAdapter;
	}

	/**
	 * A fragment already registered under its tag in the child manager is reused, so tabs are not
	 * duplicated after recreation. Otherwise a new list is created: index 0 gets code "7", index 1
	 * gets "2", and any other index gets "3".
	 */
	private Fragment createTabFragment(int categoryIndex, List<String> tags) {
		FragmentManager fm = getChildFragmentManager();

		Fragment f;
		// For index 1 the tag is "BaseTaskListFragment_project_1".
		String tag = BaseTaskListFragment.class.getSimpleName() + "_project_" + categoryIndex;
		tags.add(tag);
		if (categoryIndex == 0) {
			f = fm.findFragmentByTag(tag);
			if (f == null) {
				f =  BaseTaskListFragment.getInstance("7",projectId);
			}
		} else if (categoryIndex == 1) {
			f = fm.findFragmentByTag(tag);
			if (f == null) {
				f =  BaseTaskListFragment.getInstance("2",projectId);
			}
		} else {
			f = fm.findFragmentByTag(tag);
			if (f == null) {
				f =  BaseTaskListFragment.getInstance("3",projectId);
			}
		}
		return f;
	}

	@Override
	public final int getDefaultCheckedColor() {
		return android.R.color.black;
	}

	public String getCurrentTab() {
		// Returns the shown tab's name, or an empty string while the adapter has no primary item,
		// which dispatchSearch treats as no target.
		return pagerAdapter.getPrimaryItem() != null?((BaseTaskListFragment)pagerAdapter.getPrimaryItem()).getTab():"";
	}

	public void changeToArrangeTab() {
		vpContent.setCurrentItem(0);
	}

	public void doSearch(String keyword) {
		searchKeyword = keyword;
		dispatchSearch();
	}

	private void dispatchSearch() {
		// Nothing is posted before the first search or while no tab is shown. An empty but
		// non-null keyword is still posted.
		if (searchKeyword != null) {
			String tab = getCurrentTab();
			if (!TextUtils.isEmpty(tab)) {
				EventBus.getDefault().post(new SearchEvent(tab,searchKeyword,projectId));
			}
		}
	}

	@Override
	public void onExtraPageSelected(int position, int positionOffset) {
		super.onExtraPageSelected(position, positionOffset);
		// Posting the stored keyword again keeps the new tab filtered like the previous one.
		dispatchSearch();
		Fragment primaryItem = pagerAdapter.getPrimaryItem();
		if(primaryItem instanceof  BaseFragment){
			AnalyticsManager.getInstance().onPageStart(((BaseFragment) primaryItem).getAnalyticsPageName());
		}
	}
}
