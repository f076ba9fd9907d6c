/*
 * Hides the soft keyboard for a fragment's window, taking the window token from the fragment's
 * root view; it is meant to run after the fragment pauses.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 页面暂停后（排到主线程）收起该页面上的软键盘。
 */
public class PauseRunnable implements Runnable {

    private final Fragment fragment;

    public PauseRunnable(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View view = fragment.getView();
        // By the time this runs, the fragment may have lost its view or its activity; in either
        // case it returns quietly.
        if (view == null || fragment.getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
