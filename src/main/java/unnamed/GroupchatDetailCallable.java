/*
 * Asks the manager to fetch the room's group chat and conversation groups, then reads the stored
 * group chat and calls resetChatMembers on it before returning it. Returns null if nothing is
 * stored, and exceptions reach the caller.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.model.Groupchat;
import java.util.concurrent.Callable;

/**
 * 向服务器取一个群聊（带成员）并存库，返回存好的群聊。
 */
public class GroupchatDetailCallable implements Callable<Groupchat> {

    private final GroupchatManager manager;
    private final String roomJid;

    public GroupchatDetailCallable(GroupchatManager manager, String roomJid) {
        this.manager = manager;
        this.roomJid = roomJid;
    }

    @Override
    public Groupchat call() throws Exception {
        manager.requestGroupchatAndConversationGroups(roomJid);
        Groupchat groupchat = manager.getGroupchat(roomJid);
        if (groupchat != null) {
            groupchat.resetChatMembers();
        }
        return groupchat;
    }
}
