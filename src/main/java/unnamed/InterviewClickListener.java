/*
 * A click handler that only delegates to the group chat fragment's showInterviewDialog, where all
 * the behaviour lives.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 订单聊天头部的“视频面试”：按网络情况确认后打开面试面板。
 */
public class InterviewClickListener implements View.OnClickListener {

    private final GroupchatFragment fragment;

    public InterviewClickListener(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showInterviewDialog();
    }
}
