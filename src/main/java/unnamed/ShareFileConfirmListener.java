/*
 * Prepares audio-only presenting, then opens ShareDocumentListFragment with the room as its "room"
 * argument.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.im.fragment.share.ShareDocumentListFragment;
import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 同意“演示文档要打开语音并关闭视频”：关掉摄像头、打开麦克风，再去选要演示的文件。
 */
public class ShareFileConfirmListener implements Runnable {

    private final SymposiumChatFragment fragment;

    public ShareFileConfirmListener(SymposiumChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only an enabled camera is toggled, so a camera that is already off stays off.
        if (SymposiumManager.getInstance().isCameraEnable()) {
            fragment.toggleVideo();
        }
        // Unmutes the microphone whatever its earlier state.
        SymposiumManager.getInstance().setMute(false);
        Navigator.goFragment(ShareDocumentListFragment.class, "room", fragment.room);
    }
}
