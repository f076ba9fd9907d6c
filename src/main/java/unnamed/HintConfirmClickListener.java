/*
 * Dismisses the fragment's voice hint dialog; if the dialog was never created, hintDialog is null
 * and the click does nothing.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;

/**
 * 语音提示框的“确定”：关掉提示框。
 */
public class HintConfirmClickListener implements View.OnClickListener {

    private final SymposiumChatFragment fragment;

    public HintConfirmClickListener(SymposiumChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.hintDialog != null) {
            fragment.hintDialog.dismiss();
        }
    }
}
