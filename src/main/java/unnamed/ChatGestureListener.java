/*
 * Gesture handling for the message area. A mostly vertical downward drag loads older messages if
 * the list is at the top. A tap hides the keyboard and the emoji and media panels.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;

/**
 * 消息区的手势：往下拉（列表已在最上面）载入更早的消息；点一下收起键盘和表情、多媒体面板。
 */
public class ChatGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final BaseChatFragment fragment;

    public ChatGestureListener(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // A negative distanceY means the finger is moving down. The second check requires the drag
        // to be more vertical than horizontal.
        if (distanceY < 0 && Math.abs(distanceY) > Math.abs(distanceX)) {
            BaseChatFragment.loadMoreIfAtTop(fragment);
        }
        // Returns false so the list still gets the scroll and keeps scrolling normally.
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // editText may not exist yet, so hiding the keyboard is skipped until it does.
        if (fragment.editText != null) {
            Navigator.hideInputMethod(fragment.editText);
        }
        fragment.hidePanels();
        return false;
    }
}
