/*
 * Receives the saved evaluation text from LoadEvaluateTask and puts it into the fragment's input
 * box.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.EditText;

import com.fensaro.jf.im.fragment.InterviewEvaluateTextInputFragment;
import com.fensaro.jf.mobile.R;

/**
 * 已保存的评价取到：填进还空着的输入框，光标放到末尾（字数提示随之更新）。
 */
public class LoadEvaluateListener {

    private final InterviewEvaluateTextInputFragment fragment;
    private final LoadEvaluateTask task;

    public LoadEvaluateListener(InterviewEvaluateTextInputFragment fragment, LoadEvaluateTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void onResult(String evaluate) {
        // Drops the result when its task was cancelled, when the fragment's query is gone, or when
        // the text is null or empty.
        if (task.isCancelled() || fragment.$ == null || TextUtils.isEmpty(evaluate)) {
            return;
        }
        EditText input = fragment.$.id(R.id.editText_input).getEditText();
        // Text the user typed in the meantime is never overwritten. setSelection puts the cursor
        // after the last character.
        if (input.length() == 0) {
            input.setText(evaluate);
            input.setSelection(evaluate.length());
        }
    }
}
