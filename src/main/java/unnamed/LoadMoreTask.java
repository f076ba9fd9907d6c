/*
 * Requests the next batch of older tasks for one tab, and optionally one project, on a background
 * thread. It hands the outcome to the task list fragment as a TaskResultEvent that is not a full
 * update. Success adds the returned tasks to the event, and failure carries the exception message
 * instead.
 */
package unnamed;

import android.os.AsyncTask;

import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.model.Task;
import com.fensaro.jf.task.fragment.BaseTaskListFragment;

import java.util.List;

/**
 * 上拉加载更多：向服务器要本页签比本地最早的更早的任务（JTaskManager 存进本地），结果交给该列表，结束上拉。
 */
public class LoadMoreTask extends AsyncTask<Void, Void, List<Task>> {

    private final BaseTaskListFragment fragment;
    private final String tab;
    private final boolean isForce;
    private final String projectId;
    /**
     * Written on the background thread when the request throws and read in onPostExecute; it stays
     * null after a success.
     */
    private String error;

    public LoadMoreTask(BaseTaskListFragment fragment, String tab, boolean isForce, String projectId) {
        this.fragment = fragment;
        this.tab = tab;
        this.isForce = isForce;
        this.projectId = projectId;
    }

    @Override
    protected List<Task> doInBackground(Void... params) {
        try {
            return JTaskManager.getInstance().requestMoreTasks(tab, projectId);
        } catch (Exception e) {
            Logger.e("LoadMoreTask error", e);
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Task> tasks) {
        // A fragment without a view has nothing to update, so the result is dropped.
        if (fragment.getView() == null) {
            return;
        }
        // A null list marks failure. The event keeps the caller's force flag and, unlike the local
        // reload in LoadTasksTask, is not flagged as a full update.
        TaskResultEvent event = new TaskResultEvent().setIsForce(isForce).setOk(tasks != null).setFullUpdate(false);
        if (tasks != null) {
            event.addUpdateTask(tasks);
        } else {
            event.setError(error);
        }
        fragment.onEventMainThread(event);
    }
}
