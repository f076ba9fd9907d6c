/*
 * On finger-up over the chat input, closes the panels, swaps the keyboard toggle back to the emoji
 * icon, and schedules a scroll to the bottom of the list.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;
import com.fensaro.jf.mobile.R;

/**
 * 点输入框：收起表情、多媒体面板（键盘随之弹出），换回表情按钮，列表滚到底。
 */
public class InputTouchListener implements View.OnTouchListener {

    private final BaseChatFragment fragment;

    public InputTouchListener(BaseChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acting only on ACTION_UP runs this once per tap rather than on every move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.hidePanels();
            BaseChatFragment.getAQuery(fragment).id(R.id.btn_chat_emojicon_keyboard).gone();
            BaseChatFragment.getAQuery(fragment).id(R.id.btn_chat_emojicon).visible();
            fragment.scrollToBottomDelayed();
        }
        // Returning false leaves the event unconsumed, so the input still gets focus and its own
        // touch handling.
        return false;
    }
}
