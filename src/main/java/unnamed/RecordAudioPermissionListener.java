/*
 * Joins the meeting's audio room once the record permission is granted, if the fragment can still
 * use it.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 录音权限有了：加入会议的音视频房间（没登录音视频时先登录，登录结果的 AudioEvents 再接着加入）。
 */
public class RecordAudioPermissionListener implements Runnable {

    private final SymposiumChatFragment fragment;

    public RecordAudioPermissionListener(SymposiumChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skips the join when the fragment is detached or the room is already joined, so a
        // repeated grant does not join twice.
        if (fragment.isAdded() && !SymposiumManager.getInstance().isJoinIn(fragment.room)) {
            SymposiumManager.getInstance().joinRoom(fragment.room);
        }
    }
}
