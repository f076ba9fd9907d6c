/*
 * Background task that asks JTaskManager to sync tasks, then refreshes the role when a project id
 * is given.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.JTaskManager;

/**
 * 从服务器同步微任务（增量，由服务器决定是否全量）；结果由 JTaskManager 以 TaskResultEvent 发给各列表。
 * 项目内的页面同步后再刷新一次角色，项目经理菜单随之更新。
 */
public class RefreshTask extends ActivityAsyncTask<Void, Void, Void> {

    private final boolean isForce;
    private final String projectId;

    public RefreshTask(Activity activity, boolean isForce, String projectId) {
        super(activity);
        this.isForce = isForce;
        this.projectId = projectId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // isForce is passed straight through; any exception here is not caught by this task.
        JTaskManager.getInstance().requestTasks(isForce);
        // Only a non-empty project id triggers the role refresh. Its failure is logged and does
        // not stop the task.
        if (projectId != null && projectId.length() > 0) {
            try {
                JTaskManager.getInstance().requestRole(false);
            } catch (Exception e) {
                Logger.e("RefreshTask.requestRole error", e);
            }
        }
        return null;
    }
}
