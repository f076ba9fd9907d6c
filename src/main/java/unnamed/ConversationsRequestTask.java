/*
 * Hands attachedKey unchanged to the manager's request for group chats and conversation groups. A
 * ServerException is logged and swallowed, so the executor that runs this task sees normal
 * completion.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.GroupchatManager;

/**
 * 后台同步群聊与会话分组（attachedKey 为空时全部）。
 */
public class ConversationsRequestTask implements Runnable {

    private final GroupchatManager manager;
    private final String attachedKey;

    public ConversationsRequestTask(GroupchatManager manager, String attachedKey) {
        this.manager = manager;
        this.attachedKey = attachedKey;
    }

    @Override
    public void run() {
        try {
            manager.requestGroupchatAndConversationGroups(attachedKey);
        } catch (ServerException e) {
            Logger.e("ConversationsRequestTask error", e);
        }
    }
}
