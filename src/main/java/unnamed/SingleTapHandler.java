/*
 * Forwards a confirmed single tap on the video surface to the group chat fragment's toChatUI,
 * keeping no state besides the fragment reference.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;
import com.tencent.qavsdk.control.AVUIControl;

/**
 * 在视频画面上单击：回到聊天界面的小画面排布。
 */
public class SingleTapHandler implements AVUIControl.SingleTapConfirmedListener {

    private final GroupchatFragment fragment;

    public SingleTapHandler(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSingleTapConfirmed() {
        fragment.toChatUI();
    }
}
