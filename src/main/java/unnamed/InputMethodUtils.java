/*
 * Hides the soft keyboard for the window that holds the given view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法：收起。
 */
public class InputMethodUtils {

    public static void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for an unconditional hide; the view should be attached to a window, or there
        // is no token to hide for.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
