/*
 * Hides the soft keyboard for the fti_input field. It does nothing when the fragment has no
 * activity or its $ field is null.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.fensaro.jf.im.fragment.TextInputFragment;
import com.fensaro.jf.mobile.R;

/** 文字输入页离开前台时收起软键盘 */
public class TextInputPauseRunnable implements Runnable {

    private final TextInputFragment fragment;

    public TextInputPauseRunnable(TextInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.$ == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input's window token; flags 0 hides the keyboard however it was shown.
        imm.hideSoftInputFromWindow(fragment.$.id(R.id.fti_input).getView().getWindowToken(), 0);
    }
}
