/*
 * Dismisses the group chat's room popup, then asks the fragment to update its group chat state, in
 * that order.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 群聊页离开前台后：收起它的弹窗（房间弹窗、主副弹窗）。
 */
public class ResumeRunnable implements Runnable {

    private final GroupchatFragment fragment;

    public ResumeRunnable(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissRoomPopup();
        fragment.updateGroupchatState();
    }
}
