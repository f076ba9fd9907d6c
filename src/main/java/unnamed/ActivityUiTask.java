/*
 * Hides the soft keyboard through whichever view in the activity currently has focus.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * 页面离开时（主线程上）收起它弹出的软键盘。
 */
public class ActivityUiTask implements Runnable {

    private final Activity activity;

    public ActivityUiTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View focus = activity.getCurrentFocus();
        // With no focused view there is nothing to hide from, so the step is skipped.
        if (focus != null) {
            Navigator.hideInputMethod(focus);
        }
    }
}
