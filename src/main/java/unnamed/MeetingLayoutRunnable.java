/*
 * Sizes the message list header to the meeting top bar's height. It reads the bar's measured
 * height, so the value is only real once the bar has been laid out.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.mobile.R;

/**
 * 会议顶栏排好后：消息列表的头（空白）和顶栏一样高，消息不被顶栏挡住；顶栏隐藏时为 0。
 */
public class MeetingLayoutRunnable implements Runnable {

    private final SymposiumChatFragment fragment;

    public MeetingLayoutRunnable(SymposiumChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View header = SymposiumChatFragment.getHeaderView(fragment);
        View top = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.layer_meeting_top);
        // If the fragment view or the header is missing, nothing changes.
        if (header == null || top == null) {
            return;
        }
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = top.getVisibility() == View.VISIBLE ? top.getHeight() : 0;
        // Setting the params back makes the new height take effect; changing the height field
        // alone does not trigger a new layout.
        header.setLayoutParams(params);
    }
}
