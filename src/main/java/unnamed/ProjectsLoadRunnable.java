/*
 * Reads the locally stored projects for the fragment's status on the calling thread, then posts to
 * the UI thread to replace the adapter's rows and refresh the empty view.
 */
package unnamed;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.teamwork.ProjectsBaseFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFProject;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台读本地在页面状态下的项目，回主线程放进页面的列表。
 */
public class ProjectsLoadRunnable implements Runnable {

    private final ProjectsBaseFragment fragment;

    public ProjectsLoadRunnable(ProjectsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final List<JFProject> projects = TeamWorkManager.getInstance().loadProjects(fragment.status);
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                // Skips the update when the fragment's view is already gone by the time the post
                // runs.
                if (fragment.getView() != null) {
                    // clear is true, so the second list is not kept and the rows become just the
                    // loaded projects, sorted, with no ids deleted.
                    fragment.adapter.addProjects(projects, ProjectsBaseFragment.EMPTY_DELETES, true, new ArrayList<String>());
                    fragment.showEmptyView();
                }
            }
        });
    }
}
