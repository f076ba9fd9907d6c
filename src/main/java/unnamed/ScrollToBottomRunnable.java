/*
 * Runnable wrapper so that a chat fragment's select-last-message step can be posted and run later.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;

/**
 * 消息列表滚到最后一条。
 */
public class ScrollToBottomRunnable implements Runnable {

    private final BaseChatFragment fragment;

    public ScrollToBottomRunnable(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BaseChatFragment.selectLast(fragment);
    }
}
