/*
 * Shows a three-page pager of task lists for the project id read from the launching intent. It
 * also shows a date banner, a search field in the action bar and a project-manager menu item whose
 * visibility and badge follow JTaskManager's PM state. Once the view exists, a refresh task and a
 * PM status task run on the app thread pool, and the fragment listens on EventBus until its view
 * is destroyed; PmStatusEvent results update the menu. A search keyword is stored by doSearch and
 * posted as a SearchEvent for the visible tab, and it is posted again whenever the page changes.
 * Static accessors expose the menu, the search views and the PM menu update to other classes.
 */
package com.fensaro.jf.task.fragment;

import android.app.ActionBar;
import android.app.Activity;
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

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.AbstractViewPagerAndSelectBarFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.PmStatusEvent;
import unnamed.ClearClickListener;
import unnamed.FocusChangeListener;
import unnamed.PmStatusTask;
import unnamed.SearchTextWatcher;
import unnamed.RefreshTask;
import unnamed.Navigator;
import unnamed.MainPagerAdapter;
import unnamed.BaseFragment;
import unnamed.SearchEvent;
import unnamed.TimeUtils;

public class MyTaskFragment extends AbstractViewPagerAndSelectBarFragment {

    //////////////////////////////////////////////////////////////////////////
    // fields

    private AQuery query;
    /**
     * Null until onCreateOptionsMenu runs, which can be after onResume or after a PmStatusEvent
     * arrives; updatePmMenu returns early in that case.
     */
    private Menu   menu;

    /**
     * Taken from the "projectId" intent extra, so it is null when the extra is absent. It is
     * passed to every tab, to RefreshTask, to SearchEvent and to the create and project screens.
     */
    private String projectId;

    public static Menu getMenu(MyTaskFragment myTaskFragment) {
        return myTaskFragment.menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything the base class does with the flag there already
        // sees false; page analytics are reported in onExtraPageSelected instead.
        analyticsEnabled = false;
        super.onCreate(savedInstanceState);
        projectId = getActivity().getIntent().getStringExtra("projectId");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, R.layout.my_task_fragment);
        query = new AQuery(view);
        return view;
    }

    public void finish() {
        getActivity().finish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        query.id(R.id.txt_date)
                .text(new SimpleDateFormat("今天是 M月d日 EEEE").format(new Date(
                        TimeUtils.currentTimeMillis())));
        // AQuery finds hideTopBar by its name string, so renaming that method leaves the close
        // button doing nothing without a compile error.
        query.id(R.id.btn_close).clicked(this, "hideTopBar");

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setTitle("微任务");

        // Both tasks use the shared App pool rather than the default serial executor, so they may
        // run at the same time.
        new RefreshTask(getActivity(), true, projectId).executeOnExecutor(App.getThreadPool());
        new PmStatusTask(this).executeOnExecutor(App.getThreadPool());
        // Paired with the unregister in onDestroyView, so events are delivered only while the view
        // exists; onEventMainThread runs on the UI thread, where menu items can be changed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the PM flag on every resume; before the menu exists this does nothing, and
        // onCreateOptionsMenu applies it later.
        updatePmMenu(JTaskManager.getInstance().isPM());
        ConversationManager.getInstance().enter("_jf_task");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Stored before updatePmMenu below, which needs it.
        this.menu = menu;
        inflater.inflate(R.menu.bug, menu);
        View view = menu.findItem(R.id.action_search).getActionView();
        // The search views live inside the action view of the search item; the listener fields are
        // created with the fragment, so they already exist here.
        searchEditText = (EditText) view.findViewById(R.id.et_search);
        clearButton = view.findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(clearClickListener);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnFocusChangeListener(focusChangeListener);
        boolean isPM = JTaskManager.getInstance().isPM();
        updatePmMenu(isPM);
    }

    /**
     * Example: if the user is a PM and is PM of projectId, the item is shown with the plain icon.
     * If the user is a PM but not of this project, a counter of 3 shows the badged icon and a
     * counter of 0 shows the plain one. If isPM is false, the item is hidden.
     */
    private void updatePmMenu(boolean isPM) {
        if (menu == null) {
            return;
        }

        if (isPM) {
            if (JTaskManager.getInstance().isPM(projectId)) {
                menu.findItem(R.id.action_pm).setVisible(true);
                menu.findItem(R.id.action_pm)
                        .setIcon(R.drawable.ic_project_manage);
            } else {
                boolean hasTask = JTaskManager.getInstance().getPmCounter() > 0;
                menu.findItem(R.id.action_pm).setVisible(isPM);
                menu.findItem(R.id.action_pm)
                        .setIcon(hasTask ? R.drawable.ic_project_manage_with_badge
                                : R.drawable.ic_project_manage);
            }
        } else {
            menu.findItem(R.id.action_pm).setVisible(isPM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // While getStartMarkStatus returns true, the switch and super are skipped, and the item
        // counts as handled.
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        if (!AopInterceptor.getStartMarkStatus()) {
            switch (item.getItemId()) {
                case R.id.action_search:
                    EditText editText = (EditText) item.getActionView().findViewById(R.id.et_search);
                    editText.requestFocus();
                    break;
                case R.id.action_pm:
                    Navigator.goFragment(MyProjectFragment.class, "projectId",
                            projectId);
                    break;
                case R.id.action_new:
                    Intent intent = new Intent(getActivity(), ActionbarActivity.class);
                    intent.putExtra("class", CreateTaskFragment.class.getName());
                    intent.putExtra("isFromDevTab", true);
                    intent.putExtra("OrderId", "");
                    intent.putExtra("projectId", projectId);
                    // Request code 0 is the one onActivityResult checks before switching tabs.
                    startActivityForResult(intent, 0);
                    break;
            }
            // Runs for every item, matched or not, and its result replaces the initial true.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the create screen moves the pager to page 1, the list created
        // with type "1".
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            changeToDoingTab();
        }
    }

    public void onEventMainThread(PmStatusEvent e) {
        // A failed status check hides the PM item, whatever isPM reports.
        updatePmMenu(e.isOk() && e.isPM());
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //////////////////////////////////////////////////////////////////////////
    // overrides

    @Override
    public final MainPagerAdapter initPagerAdapter() {
        // The page order here fixes the indexes that changeToDoingTab relies on.
        List<Fragment> fragments = new ArrayList<>();
        ArrayList<String> tags = new ArrayList<>();
        fragments.add(createTabFragment(0, tags));
        fragments.add(createTabFragment(1, tags));
        fragments.add(createTabFragment(2, tags));

        adapter = new MainPagerAdapter(getChildFragmentManager(), vpContent, fragments, tags);
        return adapter;
    }

    /**
     * Looks up the child fragment with tag "BaseTaskListFragment" plus the index, so after
     * recreation a restored fragment is reused instead of creating a duplicate. Index 0 maps to
     * type "0", index 1 to "1", and any other index to "6". Each tag is appended in call order, so
     * tags stays aligned with the fragment list.
     */
    private Fragment createTabFragment(int index, List<String> tags) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment;
        String tag = BaseTaskListFragment.class.getSimpleName() + index;
        tags.add(tag);
        if (index == 0) {
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = BaseTaskListFragment.getInstance("0", projectId);
            }
        } else if (index == 1) {
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = BaseTaskListFragment.getInstance("1", projectId);
            }
        } else {
            fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = BaseTaskListFragment.getInstance("6", projectId);
            }
        }
        return fragment;
    }

    @Override
    public final int getDefaultCheckedColor() {
        return android.R.color.black;
    }

    //////////////////////////////////////////////////////////////////////////
    // methods

    public String getCurrentTab() {
        // Returns "" when no page is primary yet. The cast holds for pages made by
        // createTabFragment, which are all BaseTaskListFragment.
        return adapter.getPrimaryItem() != null ?
                ((BaseTaskListFragment) adapter.getPrimaryItem()).getTab() :
                "";
    }

    public void changeToDoingTab() {
        vpContent.setCurrentItem(1);
    }

    // invoked by name through AQuery.clicked
    public void hideTopBar() {
        query.id(R.id.top_bar).gone();
    }

    //////////////////////////////////////////////////////////////////////////
    // search

    private String searchKeyword;
    private EditText searchEditText;
    private View     clearButton;

    private View.OnFocusChangeListener focusChangeListener = new FocusChangeListener(this);

    private View.OnClickListener clearClickListener = new ClearClickListener(this);

    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    public static EditText getSearchEditText(MyTaskFragment myTaskFragment) {
        return myTaskFragment.searchEditText;
    }

    public static View getClearButton(MyTaskFragment myTaskFragment) {
        return myTaskFragment.clearButton;
    }

    public static void setPmMenuVisible(MyTaskFragment myTaskFragment, boolean isPM) {
        myTaskFragment.updatePmMenu(isPM);
    }

    public void doSearch(String keyword) {
        searchKeyword = keyword;
        triggerSearch();
    }

    private void triggerSearch() {
        // A null keyword means no search has been entered, so nothing is posted; an empty keyword
        // is still posted, which lets lists receive a cleared search.
        if (searchKeyword != null) {
            String tab = getCurrentTab();
            // Skipped while no page is primary, so the keyword waits until a page change posts it
            // again.
            if (!TextUtils.isEmpty(tab)) {
                EventBus.getDefault().post(new SearchEvent(tab, searchKeyword, projectId));
            }
        }
    }

    @Override
    public void onExtraPageSelected(int selectedColor, int unselectedColor) {
        super.onExtraPageSelected(selectedColor, unselectedColor);
        // Re-posts the stored keyword so the newly selected tab is filtered by the same search.
        triggerSearch();

        final Fragment currentFragment = adapter.getPrimaryItem();
        if (currentFragment instanceof BaseFragment) {
            final BaseFragment baseFragment = (BaseFragment) currentFragment;
            // Only pages that extend BaseFragment report a page start, using their own page name.
            AnalyticsManager.getInstance().onPageStart(baseFragment.getAnalyticsPageName());
        }
    }
}
