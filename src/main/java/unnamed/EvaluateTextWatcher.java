/*
 * Shows how many characters are left, or how far the evaluation text is over its limit, and
 * recomputes this after every edit. The limit is read from the hosting activity's "maxLength"
 * intent extra on each call, and the counter view is looked up through the fragment's query
 * helper.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.widget.TextView;

import com.fensaro.jf.im.fragment.InterviewEvaluateTextInputFragment;
import com.fensaro.jf.mobile.R;

/**
 * 选标评价的字数提示：超出时红字"已超出 n 字"，否则"剩余 n 字"（数字红色）。
 */
public class EvaluateTextWatcher implements TextWatcher {

    private final InterviewEvaluateTextInputFragment fragment;

    public EvaluateTextWatcher(InterviewEvaluateTextInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher can still fire after the fragment is detached, and without an activity there
        // is no intent to read the limit from.
        if (fragment.getActivity() == null) {
            return;
        }
        // A missing extra gives 0, so any non-empty text counts as over the limit.
        int maxLength = fragment.getActivity().getIntent().getIntExtra("maxLength", 0);
        int len = s.length();
        TextView counter = fragment.$.id(R.id.textView_max_length).getTextView();
        // With a limit of 200, 205 characters show "已超出5字" all in red, while 150 characters show
        // 50 remaining with only the number in red.
        if (len > maxLength) {
            counter.setTextColor(Color.RED);
            counter.setText("已超出" + (len - maxLength) + "字");
        } else {
            counter.setTextColor(Color.BLACK);
            counter.setText(Html.fromHtml("<font color='black'>剩余</font><font color='red'>" + (maxLength - len)
                    + "</font><font color='black'>字</font>"));
        }
    }
}
