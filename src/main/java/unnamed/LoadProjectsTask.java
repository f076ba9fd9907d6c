package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.model.TaskRole;
import com.fensaro.jf.task.fragment.ChooseProjectFragment;

import java.util.List;

/**
 * 选择项目页的项目：先向服务器刷新自己的项目角色（30 秒内用本地的），再列出自己有角色的全部项目。
 */
public class LoadProjectsTask extends AsyncTask<Void, Void, List<TaskRole>> {

    private final ChooseProjectFragment fragment;

    public LoadProjectsTask(ChooseProjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<TaskRole> doInBackground(Void... params) {
        try {
            JTaskManager.getInstance().requestRole(false);
        } catch (Exception e) {
            Logger2.e("LoadProjectsTask.requestRole error", e);
        }
        return JTaskManager.getMyProjects(false);
    }

    @Override
    protected void onPostExecute(List<TaskRole> projects) {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        ListView listView = (ListView) root.findViewById(R.id.lv_projects);
        ((ProjectAdapter) listView.getAdapter()).setProjects(projects);
    }
}
