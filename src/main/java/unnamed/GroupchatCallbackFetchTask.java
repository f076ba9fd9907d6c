/*
 * A runnable that asks the group chat manager for one room's details and passes the given callback
 * along; a ServerException is logged and the task ends.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.GroupchatManager;

/**
 * 后台向服务器取一个群聊的详情，结束时回调。
 */
public class GroupchatCallbackFetchTask implements Runnable {

    private final GroupchatManager manager;
    private final String roomJid;
    private final RequestCallback callback;

    public GroupchatCallbackFetchTask(GroupchatManager manager, String roomJid, RequestCallback callback) {
        this.manager = manager;
        this.roomJid = roomJid;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            manager.requestGroupchatDetail(roomJid, callback);
        } catch (ServerException e) {
            Logger.e("GroupchatCallbackFetchTask error", e);
        }
    }
}
