/*
 * Returns early if the fragment has no activity or no $ helper. Otherwise it focuses old_password
 * and asks the input method to show.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.ModifyPasswordFragment;

/**
 * 修改密码页显示后：焦点放到原密码框，弹出软键盘。
 */
public class ShowKeyboardRunnable implements Runnable {

    private final ModifyPasswordFragment fragment;

    public ShowKeyboardRunnable(ModifyPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.$ == null) {
            return;
        }
        View input = fragment.$.id(R.id.old_password).getView();
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request the system may decline; focusing first matters because
        // the keyboard targets the focused view.
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
