/*
 * Serves two screens. As an AsyncTask for the choose-project page, it refreshes the user's project
 * roles in the background, reads the projects where the user has a role, and gives them to the
 * list adapter. As a Runnable for the share project list, it reads all local projects and adds
 * them to that page on the UI thread. Each constructor sets only the fragment its own path uses
 * and leaves the other one null.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.fensaro.jf.im.fragment.share.ShareProjectListFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.TaskRole;
import com.fensaro.jf.task.fragment.ChooseProjectFragment;

import java.util.List;

/**
 * 选择项目页的项目：先向服务器刷新自己的项目角色（30 秒内用本地的），再列出自己有角色的全部项目。
 * 会议选文档的项目页（在线程池上 run）：本地的全部项目放进页面的列表。
 */
public class LoadProjectsTask extends AsyncTask<Void, Void, List<TaskRole>> implements Runnable {

    private final ChooseProjectFragment fragment;
    private final ShareProjectListFragment share;

    public LoadProjectsTask(ChooseProjectFragment fragment) {
        this.fragment = fragment;
        this.share = null;
    }

    public LoadProjectsTask(ShareProjectListFragment share) {
        this.fragment = null;
        this.share = share;
    }

    @Override
    public void run() {
        // Read off the UI thread; only the page update is posted back.
        final List<JFProject> projects = TeamWorkManager.getInstance().loadAllProjects();
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                if (share.getView() != null) {
                    share.adapter.addData(projects);
                    share.showEmptyView();
                }
            }
        });
    }

    @Override
    protected List<TaskRole> doInBackground(Void... params) {
        try {
            // A failed refresh is only logged, and getMyProjects still runs, so the page gets a
            // list either way.
            JTaskManager.getInstance().requestRole(false);
        } catch (Exception e) {
            Logger.e("LoadProjectsTask.requestRole error", e);
        }
        return JTaskManager.getMyProjects(false);
    }

    @Override
    protected void onPostExecute(List<TaskRole> projects) {
        View root = fragment.getView();
        // No view means the page is gone, so the result is dropped.
        if (root == null) {
            return;
        }
        // Expects the adapter on lv_projects to be a ProjectAdapter, since the cast below depends
        // on it.
        ListView listView = (ListView) root.findViewById(R.id.lv_projects);
        ((ProjectAdapter) listView.getAdapter()).setProjects(projects);
    }
}
