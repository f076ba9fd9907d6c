/*
 * Hides the soft keyboard of the feedback activity, using the content field's window token with
 * the input method service.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.FeedbackActivity;

/**
 * 意见反馈页离开前台：收起输入法。
 */
public class PauseFeedbackRunnable implements Runnable {

    private final FeedbackActivity activity;

    public PauseFeedbackRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditText input = FeedbackActivity.getQuery(activity).id(R.id.feedback_content).getEditText();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window would give the same token; flag 0 adds no implicit-only
        // restriction on hiding.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
