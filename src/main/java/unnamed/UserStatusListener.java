/*
 * Handles the audio/video account's status callbacks for one room. A forced offline marks the
 * session as logged out, clears the joined room and posts a quit event for roomJid. An expired
 * signature clears the stored credentials and the login flag.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.SymposiumManager;
import de.greenrobot.event.EventBus;
import com.tencent.TIMUserStatusListener;

/**
 * 音视频账号在别处登录：标记为未登录并退出所在会议。
 */
public class UserStatusListener implements TIMUserStatusListener {

    private final SymposiumManager manager;
    private final String roomJid;

    public UserStatusListener(SymposiumManager manager, String roomJid) {
        this.manager = manager;
        this.roomJid = roomJid;
    }

    @Override
    public void onForceOffline() {
        SymposiumManager.setQavsdkLogined(manager, false);
        SymposiumManager.clearJoinedRoom(manager);
        // The room jid is attached under "room" so subscribers know which meeting to leave.
        EventBus.getDefault().post(AudioEvents.QUIT().putData("room", roomJid));
    }

    /** 签名过期：清掉登录状态，下次进会议时重新取签名 */
    @Override
    public void onUserSigExpired() {
        SymposiumManager.setCredentials(manager, null, null);
        SymposiumManager.setQavsdkLogined(manager, false);
    }
}
