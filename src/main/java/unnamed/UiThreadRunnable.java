package unnamed;

import android.support.v4.app.Fragment;

/**
 * 页面暂停时在主线程收起它的输入法。
 */
public class UiThreadRunnable implements Runnable {

    private final Fragment fragment;

    public UiThreadRunnable(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Navigator.hideInputMethod(fragment.getView());
    }
}
