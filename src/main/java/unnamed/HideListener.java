/*
 * Hides the soft keyboard for whichever view currently has focus in the fragment's activity.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 在页面上点击或滑动时收起软键盘（AutoHideSoftInputLinearLayout 调用）。
 */
public class HideListener {

    private final Fragment fragment;

    public HideListener(Fragment fragment) {
        this.fragment = fragment;
    }

    public void hide() {
        // A detached fragment has no activity, and with no focused view there is no keyboard
        // target; in both cases the call does nothing.
        if (fragment.getActivity() == null) {
            return;
        }
        View focus = fragment.getActivity().getCurrentFocus();
        if (focus != null) {
            Navigator.hideInputMethod(focus);
        }
    }
}
