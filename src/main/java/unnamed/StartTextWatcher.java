/*
 * Watches the input on the start screen and enables the bt_qr button only when the text, trimmed
 * of leading and trailing whitespace, is non-empty. The before and during callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.StartSymposiumActivity;

/**
 * 发起会议页的人数上限输入：有输入时“确定”按钮才可点。
 */
public class StartTextWatcher implements TextWatcher {

    private final StartSymposiumActivity activity;

    public StartTextWatcher(StartSymposiumActivity activity) {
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
        // Because of the trim, input of only spaces, such as "   ", leaves the button disabled.
        activity.findViewById(R.id.bt_qr).setEnabled(s.toString().trim().length() > 0);
    }
}
