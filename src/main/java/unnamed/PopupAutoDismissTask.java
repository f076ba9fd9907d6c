/*
 * Runnable that asks the group chat fragment to dismiss whichever new-message popups have expired;
 * the expiry rule lives in the fragment.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 新消息弹窗显示 5 秒后收起（收起已到时的那些）。
 */
public class PopupAutoDismissTask implements Runnable {

    private final GroupchatFragment fragment;

    public PopupAutoDismissTask(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissExpiredPopups();
    }
}
