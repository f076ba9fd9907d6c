/*
 * IQ that asks the chat server to remove the current user from a group chat, naming the room by
 * the group's name and the member by the manager's bare user.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.model.Groupchat;

import org.jivesoftware.smack.packet.IQ;

/**
 * 退出群聊：{@code <dropout xmlns="https://www.jointforce.cn/room" room=".." member=".."/>}，
 * 发给 dropout@jf.room.&lt;服务&gt;。
 */
public class QuitGroupchatIQ extends IQ {

    private final XMPPManager manager;
    private final Groupchat group;

    public QuitGroupchatIQ(XMPPManager manager, Groupchat group) {
        this.manager = manager;
        this.group = group;
    }

    @Override
    public String getChildElementXML() {
        // Both values are XML-escaped so quotes or ampersands in them cannot break the attributes.
        return "<dropout xmlns=\"https://www.jointforce.cn/room\" room=\"" + StringUtils.escapeXML(group.getName())
                + "\" member=\"" + StringUtils.escapeXML(manager.getBareUser()) + "\"/>";
    }
}
