/*
 * Scrolls the mass-send page's scroll view to the end of its content. fullScroll(FOCUS_DOWN) may
 * also move focus to a focusable view at the bottom.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.MassSendFragment;

/**
 * 群发页滚到最下面（输入框和面板露出来）。
 */
public class ScrollRunnable implements Runnable {

    private final MassSendFragment fragment;

    public ScrollRunnable(MassSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MassSendFragment.getScrollView(fragment).fullScroll(View.FOCUS_DOWN);
    }
}
