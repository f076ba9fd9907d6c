/*
 * When run, hides the soft keyboard through the fragment's view.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 页面离开时（主线程上）收起它弹出的软键盘。
 */
public class UiThreadRunnable implements Runnable {

    private final Fragment fragment;

    public UiThreadRunnable(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View view = fragment.getView();
        // getView is null before the view is created or after it is destroyed, and then nothing is
        // done.
        if (view != null) {
            Navigator.hideInputMethod(view);
        }
    }
}
