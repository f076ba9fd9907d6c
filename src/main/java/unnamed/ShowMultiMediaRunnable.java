package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.BaseChatFragment;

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
        BaseChatFragment.getAQuery(fragment).id(2131755323).gone();
        BaseChatFragment.getAQuery(fragment).id(2131755317).gone();
        BaseChatFragment.getAQuery(fragment).id(2131755316).visible();
        panel.setVisibility(View.VISIBLE);
        fragment.scrollToBottomDelayed();
    }
}
