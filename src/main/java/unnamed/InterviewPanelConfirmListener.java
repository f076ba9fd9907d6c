package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;
import com.fensaro.jf.mobile.manager.SymposiumManager;

import java.util.UUID;

/**
 * 面试面板的“发起面试”：关掉面板，以新的会话号向服务器呼叫对方（面试 IQ），进入本房间的音视频。
 */
public class InterviewPanelConfirmListener implements View.OnClickListener {

    private final GroupchatFragment fragment;

    public InterviewPanelConfirmListener(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        GroupchatFragment.getInterviewDialog(fragment).dismiss();
        String session = UUID.randomUUID().toString();
        KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_INTERVIEW_SESSION, session);
        SymposiumManager.getInstance().sendCallIqToServer(session, fragment.room);
        SymposiumManager.getInstance().joinRoom(fragment.room);
    }
}
