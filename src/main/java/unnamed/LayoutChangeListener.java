/*
 * Layout listener for the mass-send page that asks the fragment for its scroll runnable whenever
 * the view's height changes.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.MassSendFragment;

/**
 * 群发页的高度变了（键盘、面板弹出）：随后滚到最下面。
 */
public class LayoutChangeListener implements View.OnLayoutChangeListener {

    private final MassSendFragment fragment;

    public LayoutChangeListener(MassSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {
        // Only a change of the bottom edge counts, so horizontal moves are ignored. The runnable
        // is posted so that it runs after this layout pass, when the new height is in effect.
        if (bottom != oldBottom) {
            v.post(MassSendFragment.getScrollRunnable(fragment));
        }
    }
}
