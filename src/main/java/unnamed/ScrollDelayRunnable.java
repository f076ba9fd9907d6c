/*
 * Inherits everything from ScrollToLatestRunnable, including skipping the scroll when the fragment
 * is detached.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 稍后再滚一次到最新一条（图片等载入后行高变了）：同 ScrollToLatestRunnable。
 */
public class ScrollDelayRunnable extends ScrollToLatestRunnable {

    public ScrollDelayRunnable(GroupchatFragment fragment) {
        super(fragment);
    }
}
