/*
 * Reads one tab's tasks from local storage in the background and gives them to the list fragment
 * as a successful full update.
 */
package unnamed;

import android.os.AsyncTask;

import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.model.Task;
import com.fensaro.jf.task.fragment.BaseTaskListFragment;

import java.util.List;

/**
 * 从本地表读出一个页签（任务状态码）的微任务（参数：状态码、项目 id），交给该列表作为它的全量结果。
 */
public class LoadTasksTask extends AsyncTask<String, Void, List<Task>> {

    private final BaseTaskListFragment fragment;

    public LoadTasksTask(BaseTaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<Task> doInBackground(String... params) {
        // params[0], the tab's status code, is required; a second parameter, when present, is the
        // project id, and otherwise null is passed.
        return JTaskManager.getInstance().getTasks(params[0], params.length > 1 ? params[1] : null);
    }

    @Override
    protected void onPostExecute(List<Task> tasks) {
        // Skipped when the fragment has no view.
        if (fragment.getView() != null) {
            fragment.onEventMainThread(new TaskResultEvent().setOk(true).setFullUpdate(true).addUpdateTask(tasks));
        }
    }
}
