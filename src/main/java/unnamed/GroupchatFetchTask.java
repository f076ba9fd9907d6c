/*
 * A runnable that requests one room's group chat details from the manager; a ServerException is
 * caught and logged, so the task simply ends.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.GroupchatManager;

/**
 * 后台向服务器取一个群聊的详情。
 */
public class GroupchatFetchTask implements Runnable {

    private final GroupchatManager manager;
    private final String roomJid;

    public GroupchatFetchTask(GroupchatManager manager, String roomJid) {
        this.manager = manager;
        this.roomJid = roomJid;
    }

    @Override
    public void run() {
        try {
            manager.requestGroupchatDetail(roomJid);
        } catch (ServerException e) {
            Logger.e("GroupchatFetchTask error", e);
        }
    }
}
