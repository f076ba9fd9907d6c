/*
 * Shows a list of projects filtered by the integer `status` read from the fragment arguments. Once
 * the view exists it builds a ProjectsAdapter, starts a ProjectsLoadRunnable on the app thread
 * pool and registers with the EventBus. A pull-to-refresh asks TeamWorkManager to request projects
 * for that status. The answer comes back as a ProjectsPullEvent on the main thread, where the
 * items already shown are checked against the new result before the adapter is updated. The
 * EventBus registration made in onViewCreated is undone in onDestroyView, and the load-more and
 * reload hooks do nothing here.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFProject;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.ProjectComparator;
import unnamed.ProjectsAdapter;
import unnamed.ProjectsLoadRunnable;
import unnamed.Navigator;
import unnamed.ProjectsPullEvent;

public class ProjectsBaseFragment extends PullAndLoadmoreFragment {


    public ProjectsAdapter adapter;

    /**
     * Built once per fragment and handed this instance; it is public so code outside the fragment
     * can use it.
     */
    public final Comparator<JFProject> comparator = new ProjectComparator(this);

    /**
     * Filter value taken from the "status" argument. It is matched against the running and
     * finished constants for the empty-state text, passed to event filtering and used for refresh
     * requests.
     */
    public int status;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so `status` is set before onViewCreated loads data or
        // answers events.
        getSenderAndStatus();
    }


    public void getSenderAndStatus() {
        // getArguments() must not be null or this throws. A missing "status" key yields 0, the
        // Bundle default.
        status = getArguments().getInt("status");
    }

   @Override
   public void onViewCreated(View view,  Bundle savedInstanceState) {
       super.onViewCreated(view, savedInstanceState);

       $.id(R.id.count_layout).background(R.drawable.bg_list_color);

       // Must come after super.onViewCreated, which supplies `listView` and `$`.
       adapter = new ProjectsAdapter(this, getActivity(), listView);
       listView.setAdapter(adapter);

       // The load runs on the shared thread pool rather than on the UI thread.
       loadData();

       // Paired with the unregister in onDestroyView; while registered, ProjectsPullEvent reaches
       // onEventMainThread on the main thread.
       EventBus.getDefault().register(this);
   }

    public void loadData() {

        App.getThreadPool().execute(new ProjectsLoadRunnable(this));
    }

    public final void showEmptyView() {
        // A null adapter, as before onViewCreated, counts as empty and shows the empty layout.
        if (adapter != null && adapter.getCount() > 0) {

            $.id(R.id.empty_layout).gone();

        } else {
            $.id(R.id.empty_layout).visible().background(R.drawable.bg_list_color);
            $.id(R.id.empty_img).image(R.drawable.icon_empty_teamwork);

            setEmptyView();
        }
    }


    public void setEmptyView() {
        // A status matching neither constant leaves the empty text as it is in the layout.
        if(JFProject.PROCESS_STATUS_RUNNING.intValue() == status){
            $.id(R.id.emptyloading_text).text("暂时还没有进行中的项目");
        }else if(JFProject.PROCESS_STATUS_FINISH.intValue() == status ){
            $.id(R.id.emptyloading_text).text("暂时还没有已完成的项目");
        }

    }

    @Override
    protected final void onItemClick(int position) {
    }

    /**
     * Reconciles a pull result with the list. A failure toast appears only when
     * isFromMyRequest(status) is true, but the empty view and the refresh spinner are updated for
     * every event, successful or not.
     */
    public void onEventMainThread(ProjectsPullEvent event) {

        if (event.isFromMyRequest(status) &&
                !event.isSuccess()) {

            Toaster.showLong(getActivity(), event.getMessage());
        }

        if (event.isSuccess()) {

            // Stays empty when isClear() is true, so the adapter receives no kept items in that
            // case.
            List<JFProject> currentData = new LinkedList<JFProject>();

            List<String> deleteProjects = event.getDeleteProjects();

            if (event.isClear() == false) {

                // Keyed by id so membership checks are cheap; with duplicate ids the last item
                // wins. Example: shown A,B,C and new B,C,D give currentData B,C, holding the
                // existing objects.
                Map<String, JFProject> newProjects = new HashMap<String, JFProject>();
                for (JFProject item : event.getJFProjects(status)) {

                    newProjects.put(item.getId(), item);
                }

                for (int i = 0; i < adapter.getCount(); i++) {

                    JFProject item = adapter.getItem(i);

                    // keep only the current items that also appear in the new result
                    if (!newProjects.containsKey(item.getId())) {
                        continue;
                    }

                    currentData.add(item);
                }
            }

            // The new list, the kept current items, the clear flag and the ids to delete are all
            // passed on together.
            adapter.addProjects(event.getJFProjects(status), currentData, event.isClear(), deleteProjects);
        }

        showEmptyView();

        // Ends the pull-to-refresh spinner on every event, including failures and events meant for
        // another status.
        refreshListView.onRefreshComplete();

    }

    @Override
    public void onRefresh() {


        TeamWorkManager mgr = TeamWorkManager.getInstance();
        // Returns without waiting; the result arrives later as a ProjectsPullEvent.
        mgr.tryRequestProjects(status);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

    }

    @Override
    protected final void onLoadingMore() {

    }

    @Override
    protected final void reload() {

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    public void setOnItemClick(JFProject project) {
        AnalyticsManager.getInstance().onAnalyticEvent("1202OWEEntryOwe", "isFrom", "我的项目", "for", "项目");
        // The analytics event is recorded before navigating with the project and a belongType of
        // 2.
        Navigator.goFragment(TeamworkFragment.class, "project", project, "belongType", 2);
    }


    public static final LinkedList<JFProject> EMPTY_DELETES = new LinkedList<JFProject>();

	/**
	 * Static accessors that expose the inherited `$` AQuery to classes holding a fragment
	 * instance.
	 */
	public static AQuery getQuery(ProjectsBaseFragment instance) {
		return instance.$;
	}

	public static AQuery getQueryAlt(ProjectsBaseFragment instance) {
		return instance.$;
	}

}
