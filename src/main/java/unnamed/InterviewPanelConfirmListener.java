/*
 * Confirms the interview: dismisses the panel, then asks the symposium manager singleton to join
 * the fragment's room.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;
import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 面试面板的“发起面试”：关掉面板，进入本房间的音视频（进入后订单聊天页以新的会话号呼叫对方）。
 */
public class InterviewPanelConfirmListener implements View.OnClickListener {

    private final GroupchatFragment fragment;

    public InterviewPanelConfirmListener(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the panel before the room join starts.
        GroupchatFragment.getInterviewDialog(fragment).dismiss();
        SymposiumManager.getInstance().joinRoom(fragment.room);
    }
}
