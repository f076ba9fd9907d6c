/*
 * An event holding the deleted group chat, set at construction and only read afterwards.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Groupchat;

/**
 * 群聊已删除。
 */
public class GroupchatDeletedEvent {

    private Groupchat groupchat;

    public GroupchatDeletedEvent(Groupchat groupchat) {
        this.groupchat = groupchat;
    }

    public Groupchat getGroupchat() {
        return groupchat;
    }
}
