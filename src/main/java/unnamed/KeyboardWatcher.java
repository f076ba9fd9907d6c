/*
 * Global layout listener that infers soft-keyboard visibility from the window's visible frame and
 * reports only changes of that state to a KeyboardListener.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.androidquery.AQuery;

/**
 * 看着页面根视图的可见高度：少了屏高的四分之一以上算键盘弹出，恢复算收起；变化时告诉监听者。
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View root;
    private final KeyboardListener listener;
    /**
     * Last reported state. It starts false, so the first layout pass with the keyboard open
     * triggers a report.
     */
    private boolean shown;

    public KeyboardWatcher(AQuery query, KeyboardListener listener) {
        this.root = query.getView();
        this.listener = listener;
        // Without a root view the watcher never registers, so onGlobalLayout is never called.
        if (root != null) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screen = root.getRootView().getHeight();
        // Example: a 1920 px root view with a visible bottom of 1000 hides 920 px, which is more
        // than 480, so the keyboard counts as shown. A root view of zero height never counts as
        // shown.
        boolean nowShown = screen > 0 && screen - visible.bottom > screen / 4;
        if (nowShown != shown) {
            shown = nowShown;
            listener.onKeyboardChanged(shown);
        }
    }
}
