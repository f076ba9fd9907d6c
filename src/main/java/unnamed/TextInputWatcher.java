/*
 * Refreshes the counter under the text input after every edit, comparing the text length with the
 * maxLength extra of the activity's intent.
 */
package unnamed;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.fensaro.jf.im.fragment.TextInputFragment;
import com.fensaro.jf.mobile.R;

/**
 * 文字输入页的字数提示：输入变化后显示"剩余 n 字"（黑字），超出时显示"已超出 n 字"（红字）。
 */
public class TextInputWatcher implements TextWatcher {

    private final TextInputFragment fragment;

    public TextInputWatcher(TextInputFragment fragment) {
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
        if (fragment.getActivity() == null) {
            return;
        }
        // A missing extra reads as 0, so any text at all counts as over the limit.
        int maxLength = fragment.getActivity().getIntent().getIntExtra("maxLength", 0);
        // The length counts chars, so a surrogate-pair emoji counts as two.
        int len = s.length();
        TextView counter = fragment.$.id(R.id.fti_counter).getTextView();
        // With maxLength 10, 7 chars shows 剩余3字 in black, 12 chars shows 已超出2字 in red, and exactly
        // 10 shows 剩余0字.
        if (len > maxLength) {
            counter.setTextColor(Color.RED);
            counter.setText("已超出" + (len - maxLength) + "字");
        } else {
            counter.setTextColor(Color.BLACK);
            counter.setText("剩余" + (maxLength - len) + "字");
        }
    }
}
