/*
 * Holds only the fragment; each run makes the same dismissPop(false) call, with false asking for
 * the bar to be kept for the next showing.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;

/**
 * 演示操作栏显示 6 秒后自动收起（留着下次再显示）。
 */
public class SharePopupDismissRunnable implements Runnable {

    private final SymposiumChatFragment fragment;

    public SharePopupDismissRunnable(SymposiumChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissPop(false);
    }
}
