/*
 * Asks JTaskManager to move the task into the state given by actionCode. A normal return counts as
 * success, while any exception is logged, its message is kept for getError, and false is returned.
 * onPostExecute passes the result to the listener set through setListener, but only while the
 * activity still exists.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.model.Task;

/**
 * 提交微任务评价（改状态 actionCode，评分与备注随 ACTION_CHECK 一起发），结束时告诉监听者。
 */
public class FeedbackSubmitTask extends ActivityAsyncTask<Void, Void, Boolean> {

    private final Task task;
    private final String actionCode;
    private FeedbackSubmitListener listener;
    /**
     * Stays null after a success, or when the exception carried no message.
     */
    private String error;

    public FeedbackSubmitTask(Activity activity, Task task, String actionCode) {
        super(activity);
        this.task = task;
        this.actionCode = actionCode;
    }

    public FeedbackSubmitTask setListener(FeedbackSubmitListener listener) {
        this.listener = listener;
        return this;
    }

    public String getError() {
        return error;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            JTaskManager.getInstance().requestUpdateTaskState(task, actionCode);
            return true;
        } catch (Exception e) {
            Logger.e("FeedbackSubmitTask error", e);
            error = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Nothing is reported if no listener was set or the activity is gone.
        if (listener != null && getActivity() != null) {
            listener.onSubmitted(ok);
        }
    }
}
