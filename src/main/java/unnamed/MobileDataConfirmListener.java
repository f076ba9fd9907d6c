/*
 * A dialog button listener that ignores both the dialog and the button pressed. It asks the group
 * chat fragment, through a static helper, to open its interview panel.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 非 WIFI 时仍要视频面试：打开面试面板。
 */
public class MobileDataConfirmListener implements DialogInterface.OnClickListener {

    private final GroupchatFragment fragment;

    public MobileDataConfirmListener(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GroupchatFragment.openInterviewPanel(fragment);
    }
}
