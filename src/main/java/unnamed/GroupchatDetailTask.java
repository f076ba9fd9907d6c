/*
 * A runnable that asks the manager for one room's group chat details and logs a ServerException
 * instead of letting it escape run.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.GroupchatManager;

/**
 * 后台刷新一个群聊（含成员）。
 */
public class GroupchatDetailTask implements Runnable {

    private final GroupchatManager manager;
    private final String roomJid;

    public GroupchatDetailTask(GroupchatManager manager, String roomJid) {
        this.manager = manager;
        this.roomJid = roomJid;
    }

    @Override
    public void run() {
        try {
            manager.requestGroupchatDetail(roomJid);
        } catch (ServerException e) {
            Logger.e("GroupchatDetailTask error", e);
        }
    }
}
