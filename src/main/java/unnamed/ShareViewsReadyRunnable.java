/*
 * Shows the bar only if the fragment is still attached, the document is not idle and the top popup
 * is not already up. The popup check keeps toggleSharePopup from running while the bar is showing.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;

/**
 * 演示页排好后显示一次演示操作栏（页码、旋转、笔、橡皮、结束），6 秒后自动收起。
 */
public class ShareViewsReadyRunnable implements Runnable {

    private final SymposiumChatFragment fragment;

    public ShareViewsReadyRunnable(SymposiumChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && !SymposiumChatFragment.isDocumentIdle(fragment)
                && (fragment.topPopup == null || !fragment.topPopup.isShowing())) {
            SymposiumChatFragment.toggleSharePopup(fragment);
        }
    }
}
