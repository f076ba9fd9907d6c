/*
 * Reacts to the outcome of a submit task. On success it toasts, sets RESULT_OK and finishes the
 * host activity. On failure it toasts the task's error text, or a default, and leaves the page
 * open for another try.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.fensaro.jf.mobile.fragment.teamwork.CreateReportFragment;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 新建页提交的结果：成功时提示并关闭新建页（结果 OK），失败时提示原因、留在页上可再提交。
 */
public class CreateReportTaskListener {

    private final Fragment fragment;
    private final CreateReportTask task;

    public CreateReportTaskListener(CreateReportFragment fragment, CreateReportTask task) {
        this((Fragment) fragment, task);
    }

    /**
     * Protected so subclasses such as CreateVocTaskListener can pass another fragment type; the
     * public constructor accepts only CreateReportFragment.
     */
    protected CreateReportTaskListener(Fragment fragment, CreateReportTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void onFinished(boolean ok) {
        Activity activity = fragment.getActivity();
        // A null activity means the fragment is detached, so nothing is shown or finished.
        if (activity == null) {
            return;
        }
        if (ok) {
            Toaster.showShort(activity, "提交成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String error = task.getError();
            // A null or empty error text falls back to the generic retry message.
            Toaster.showShort(activity, error == null || error.length() == 0 ? "提交失败，请稍后再试" : error);
        }
    }
}
