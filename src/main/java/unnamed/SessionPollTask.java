/*
 * TimerTask that runs on the timer's thread. Each tick first checks membership of the fragment's
 * room, so the request is sent only while joined, and the task stays scheduled either way.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;
import com.fensaro.jf.mobile.manager.SymposiumManager;

import java.util.TimerTask;

/**
 * 在本房间的音视频里时，每 10 秒向服务器要一次房间里的音视频成员（离开房间后不再要）。
 */
public class SessionPollTask extends TimerTask {

    private final GroupchatFragment fragment;

    public SessionPollTask(GroupchatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (SymposiumManager.getInstance().isJoinIn(fragment.room)) {
            SymposiumManager.getInstance().sendReqAvListIqToServer();
        }
    }
}
