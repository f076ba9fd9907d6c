package unnamed;

import com.fensaro.jf.mobile.model.Groupchat;

/**
 * 群聊已关闭。
 */
public class GroupchatClosedEvent {

    private Groupchat groupchat;

    public GroupchatClosedEvent(Groupchat groupchat) {
        this.groupchat = groupchat;
    }

    public Groupchat getGroupchat() {
        return groupchat;
    }
}
