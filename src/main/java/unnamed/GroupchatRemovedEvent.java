/*
 * An immutable event carrying the group chat that was removed locally, set once in the
 * constructor.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Groupchat;

/**
 * 群聊已从本地删掉（退出、解散）：开着的这个群的聊天页关掉。
 */
public class GroupchatRemovedEvent {

    private final Groupchat groupchat;

    public GroupchatRemovedEvent(Groupchat groupchat) {
        this.groupchat = groupchat;
    }

    public Groupchat getGroupchat() {
        return groupchat;
    }
}
