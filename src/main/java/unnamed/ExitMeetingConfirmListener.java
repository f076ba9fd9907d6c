/*
 * Runs when the user confirms leaving a meeting. It records an analytics event and leaves the room
 * if joined. It then releases the presenting right on a pool thread, resets the fragment's
 * document state and finishes the activity.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 确认退出会议：离开音视频房间，放掉文档演示权，清掉演示状态，关掉会议页（会议本身还在，可以重新加入）。
 */
public class ExitMeetingConfirmListener implements Runnable {

    private final SymposiumChatFragment fragment;

    public ExitMeetingConfirmListener(SymposiumChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AnalyticsManager.getInstance().onAnalyticEvent("1107MeetingClose");
        // The room is read once, so the pool thread releases the right for the same room that
        // exitRoom used.
        final String room = fragment.room;
        SymposiumManager manager = SymposiumManager.getInstance();
        if (manager.isJoinIn(room)) {
            manager.exitRoom(room);
        }
        // The release goes off the UI thread; false picks the free side of
        // sendRequestOrFreeIqToServer (FileConfirmListener passes true to request), and no source
        // tag is sent.
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                SymposiumManager.getInstance().sendRequestOrFreeIqToServer(false, room, "");
            }
        });
        SymposiumChatFragment.resetDocument(fragment);
        Activity activity = fragment.getActivity();
        // The fragment may already be detached, and then there is no page to close.
        if (activity != null) {
            activity.finish();
        }
    }
}
