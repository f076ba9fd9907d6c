/*
 * Cancel button in the leave-meeting confirmation: dismisses the fragment's confirm dialog if
 * there is one and leaves the meeting state untouched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;

/**
 * 看演示时“退出会议”确认框的取消：关掉确认框，留在会议里。
 */
public class CloseCancelListener implements View.OnClickListener {

    private final SymposiumChatFragment fragment;

    public CloseCancelListener(SymposiumChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = SymposiumChatFragment.getConfirmDialog(fragment);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
