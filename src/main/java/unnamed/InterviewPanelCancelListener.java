/*
 * Dismisses the interview dialog got from the group chat fragment's static accessor; the dialog
 * must already exist, as the result is used without a null check.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;

/**
 * 面试面板的“取消”：关掉面板。
 */
public class InterviewPanelCancelListener implements View.OnClickListener {

    private final GroupchatFragment fragment;

    public InterviewPanelCancelListener(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        GroupchatFragment.getInterviewDialog(fragment).dismiss();
    }
}
