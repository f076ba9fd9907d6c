/*
 * Makes a tap on the participant-count row behave like a tap on its input field.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fensaro.jf.mobile.activity.StartSymposiumActivity;

/**
 * 发起会议页点“参会人数”一栏：把焦点给人数输入框并弹出键盘。
 */
public class SymposiumActionListener implements View.OnClickListener {

    private final StartSymposiumActivity activity;

    public SymposiumActionListener(StartSymposiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText input = StartSymposiumActivity.getInputEdit(activity);
        input.requestFocus();
        // Puts the cursor after the existing text so typing appends; with "10" in the field, the
        // caret goes to position 2.
        input.setSelection(input.getText().length());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request to show the keyboard rather than a
        // direct one from the user.
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }
}
