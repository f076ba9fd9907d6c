/*
 * Handles the created-task result. A non-null Task means success, so it toasts, sets RESULT_OK and
 * finishes the host. Null means failure, shown with the task's error text or a default, and the
 * page stays open.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.model.Task;
import com.fensaro.jf.task.fragment.CreateTaskFragment;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 新建微任务的结果：成功时关闭新建页（结果 OK，来处切到进行中），失败时提示原因、留在页上。
 */
public class CreateTaskListener {

    private final CreateTaskFragment fragment;
    private final CreateTaskAsyncTask task;

    public CreateTaskListener(CreateTaskFragment fragment, CreateTaskAsyncTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void onCreated(Task created) {
        Activity activity = fragment.getActivity();
        // The fragment is detached, so there is nothing to show or finish.
        if (activity == null) {
            return;
        }
        if (created != null) {
            Toaster.showShort(activity, "微任务已创建");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String error = task.getError();
            // A null or empty error falls back to the generic message.
            Toaster.showShort(activity, error == null || error.length() == 0 ? "创建失败，请稍后再试" : error);
        }
    }
}
