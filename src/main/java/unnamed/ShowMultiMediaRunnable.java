/*
 * The caller supplies the panel, so this runnable shows whichever panel it is given. The three
 * query calls reset the emoji pair, so the emoji icon, not the keyboard icon, is offered.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;
import com.fensaro.jf.mobile.R;

/**
 * 键盘收起后打开多媒体面板（图片、收藏、文件），收起表情面板，列表滚到底。
 */
public class ShowMultiMediaRunnable implements Runnable {

    private final BaseChatFragment fragment;
    private final View panel;

    public ShowMultiMediaRunnable(BaseChatFragment fragment, View panel) {
        this.fragment = fragment;
        this.panel = panel;
    }

    @Override
    public void run() {
        BaseChatFragment.getAQuery(fragment).id(R.id.layout_chat_emojicon).gone();
        BaseChatFragment.getAQuery(fragment).id(R.id.btn_chat_emojicon_keyboard).gone();
        BaseChatFragment.getAQuery(fragment).id(R.id.btn_chat_emojicon).visible();
        panel.setVisibility(View.VISIBLE);
        // Scrolls only after the panel is visible, so the list settles at its end above the panel.
        fragment.scrollToBottomDelayed();
    }
}
