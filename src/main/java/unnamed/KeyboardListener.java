/*
 * Reacts to keyboard visibility reports, such as those from KeyboardWatcher, by calling hidePanels
 * and then scrollToBottomDelayed on a BaseChatFragment.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;

/**
 * 键盘弹出时收起表情、多媒体面板并滚到最后一条（键盘收起时不动）。
 */
public class KeyboardListener {

    private final BaseChatFragment fragment;

    public KeyboardListener(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    public void onKeyboardChanged(boolean shown) {
        if (shown) {
            fragment.hidePanels();
            fragment.scrollToBottomDelayed();
        }
    }
}
