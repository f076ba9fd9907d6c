/*
 * Confirm-button handler: it toggles video through the SymposiumManager singleton and sets the
 * video control to the opposite of the state captured before the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 会议中确认打开摄像头：打开视频，摄像头按钮显示为选中。isEnabled 为确认前摄像头的状态。
 */
public class VideoConfirmListener implements DialogInterface.OnClickListener {

    private final GroupchatFragment fragment;
    private final boolean isEnabled;

    public VideoConfirmListener(GroupchatFragment fragment, boolean isEnabled) {
        this.fragment = fragment;
        this.isEnabled = isEnabled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SymposiumManager.getInstance().toggleVideo();
        // Selection is derived from isEnabled rather than read back from the manager; false before
        // confirming gives a selected button.
        fragment.$.id(R.id.ctrl_video).getView().setSelected(!isEnabled);
    }
}
