/*
 * Dialog button handler that closes the dialog and sets the fragment's video control back to
 * unselected, without touching the camera itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;
import com.fensaro.jf.mobile.R;

/**
 * 不打开摄像头：关掉确认框，摄像头按钮保持未选中。
 */
public class VideoCancelListener implements DialogInterface.OnClickListener {

    private final GroupchatFragment fragment;

    public VideoCancelListener(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // getView is null when the control is not in the fragment's layout; in that case selection
        // is skipped.
        if (fragment.$.id(R.id.ctrl_video).getView() != null) {
            fragment.$.id(R.id.ctrl_video).getView().setSelected(false);
        }
    }
}
