/*
 * Runnable that hides the soft keyboard when the presenter picker is left, if the fragment still
 * has a view.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.ChooseSymposiumPresenterFragment;

/**
 * 选主持人页离开时收起软键盘。
 */
public class PresenterPauseRunnable implements Runnable {

    private final ChooseSymposiumPresenterFragment fragment;

    public PresenterPauseRunnable(ChooseSymposiumPresenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View view = fragment.getView();
        // The fragment's view is null once it has been torn down, and then there is nothing to
        // hide.
        if (view != null) {
            Navigator.hideInputMethod(view);
        }
    }
}
