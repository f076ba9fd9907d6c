/*
 * Passes the audio-video room callbacks on into SymposiumManager state and EventBus events.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.SymposiumManager;
import de.greenrobot.event.EventBus;
import com.tencent.av.sdk.AVRoomMulti;

/**
 * 会议房间事件：进入成功发出 ENTER，失败时清掉所在房间；退出时发出 QUIT；成员变化交给 SymposiumManager，再告诉各页面
 * （AudioEvents、MemberChanged2UIEvent）。画面由显示房间的页面建好（SymposiumManager.onCreate）后随这些事件重画。
 */
public class RoomEventListener implements AVRoomMulti.EventListener {

    private final SymposiumManager manager;

    public RoomEventListener(SymposiumManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEnterRoomComplete(int result, String errInfo) {
        // A nonzero result means entry failed: the joined room is cleared and no ENTER event is
        // posted.
        if (result != 0) {
            SymposiumManager.clearJoinedRoom(manager);
        } else {
            EventBus.getDefault().post(AudioEvents.ENTER());
        }
    }

    @Override
    public void onExitRoomComplete() {
        // The room is read before it is cleared, so the QUIT event can still say which room was
        // left.
        String room = manager.getCurJoinInRoom();
        SymposiumManager.clearJoinedRoom(manager);
        EventBus.getDefault().post(AudioEvents.QUIT().putData("room", room));
    }

    @Override
    public void onEndpointsUpdateInfo(int eventId, String[] identifiers) {
        // Manager state is updated before the events are posted, so pages reacting to them read
        // the updated membership.
        SymposiumManager.doMemberChange(manager, eventId, identifiers, identifiers.length);
        EventBus.getDefault().post(AudioEvents.MEMBER_CHANGED());
        EventBus.getDefault().post(new MemberChanged2UIEvent(true));
    }
}
