/*
 * When run, focuses the evaluation text box and asks for the soft keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fensaro.jf.im.fragment.InterviewEvaluateTextInputFragment;
import com.fensaro.jf.mobile.R;

/** 选标评价页回到前台后：输入框取得焦点并弹出软键盘 */
public class EvaluateResumeRunnable implements Runnable {

    private final InterviewEvaluateTextInputFragment fragment;

    public EvaluateResumeRunnable(InterviewEvaluateTextInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Returns early if the fragment has detached or its $ helper is null, since the lookup and
        // the system-service call below both need them.
        if (fragment.getActivity() == null || fragment.$ == null) {
            return;
        }
        EditText input = fragment.$.id(R.id.editText_input).getEditText();
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the keyboard request as not directly initiated by the user.
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
