/*
 * Handles the end of a feedback submission while the page is still attached. Success shows a
 * toast, sets RESULT_OK and closes the page. Failure shows the task's error text, or a general
 * message when that text is null or empty, and keeps the page open.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.task.fragment.TaskFeedbackFragment;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 评价提交的结果：成功时提示并关闭评价页（结果 OK），失败时提示原因、留在页上。
 */
public class FeedbackSubmitListener {

    private final TaskFeedbackFragment fragment;
    /**
     * Kept only so the error text of a failed submission can be read.
     */
    private final FeedbackSubmitTask task;

    public FeedbackSubmitListener(TaskFeedbackFragment fragment, FeedbackSubmitTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void onSubmitted(boolean ok) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (ok) {
            Toaster.showShort(activity, "评价已提交");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String error = task.getError();
            Toaster.showShort(activity, error == null || error.length() == 0 ? "提交失败，请稍后再试" : error);
        }
    }
}
