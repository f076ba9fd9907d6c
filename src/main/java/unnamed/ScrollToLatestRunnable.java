/*
 * Group chat version of scroll-to-last, extended by ScrollDelayRunnable.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;
import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 群聊消息列表滚到最新一条。
 */
public class ScrollToLatestRunnable implements Runnable {

    private final GroupchatFragment fragment;

    public ScrollToLatestRunnable(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The runnable may run after the fragment was removed. The isAdded check skips the list
        // then.
        if (fragment.isAdded()) {
            BaseChatFragment.selectLast(fragment);
        }
    }
}
