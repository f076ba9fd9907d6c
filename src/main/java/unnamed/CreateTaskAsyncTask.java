/*
 * Sends the task built in CreateTaskFragment to the server through JTaskManager in the background.
 * It then hands the created Task, or null on failure, to a CreateTaskListener. The failure message
 * is kept so the listener can read it through getError.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.model.Task;
import com.fensaro.jf.task.fragment.CreateTaskFragment;

/**
 * 把新建页填好的微任务发给服务器（JTaskManager 存下并通知各列表），结束时告诉监听者。
 */
public class CreateTaskAsyncTask extends ActivityAsyncTask<Void, Void, Task> {

    private final CreateTaskFragment fragment;
    private CreateTaskListener listener;
    private String error;

    public CreateTaskAsyncTask(CreateTaskFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    /**
     * Returns this so calls can be chained. Set it before the task finishes, otherwise the result
     * is dropped.
     */
    public CreateTaskAsyncTask setListener(CreateTaskListener listener) {
        this.listener = listener;
        return this;
    }

    public String getError() {
        return error;
    }

    @Override
    protected Task doInBackground(Void... params) {
        try {
            return JTaskManager.getInstance().requestCreateTask(CreateTaskFragment.getTask(fragment));
        } catch (Exception e) {
            Logger.e("CreateTaskAsyncTask error", e);
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Task created) {
        // Skipped when getActivity returns null, so no toast or finish reaches a closed screen.
        if (listener != null && getActivity() != null) {
            listener.onCreated(created);
        }
    }
}
