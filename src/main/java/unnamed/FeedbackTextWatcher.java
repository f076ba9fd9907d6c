/*
 * After each edit, sends the whole current text to FeedbackActivity.setWordCount for the activity
 * it was built with. The other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.fensaro.jf.mobile.activity.FeedbackActivity;

/**
 * 意见反馈输入：每次改动后刷新剩余字数提示。
 */
public class FeedbackTextWatcher implements TextWatcher {

    private final FeedbackActivity activity;

    public FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The full text is passed each time, so the count stays right after pastes and deletions
        // as well as after typing.
        FeedbackActivity.setWordCount(activity, s.toString());
    }
}
