/*
 * SET-type IQ whose child element names the room, the members and the current user as the inviter.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;

import org.jivesoftware.smack.packet.IQ;

/**
 * 把成员加进群聊房间：{@code <join xmlns="https://www.jointforce.cn/room" room=".." members="a,b"/>}，
 * 发给 join@jf.room.&lt;服务&gt;，发起人为当前用户。
 */
public class AddMemberIQ extends IQ {

    private final XMPPManager manager;
    private final String roomJid;
    private final String members;

    public AddMemberIQ(XMPPManager manager, String roomJid, String members) {
        this.manager = manager;
        this.roomJid = roomJid;
        this.members = members;
        setType(Type.SET);
    }

    @Override
    public String getChildElementXML() {
        // Every attribute is XML-escaped, so quotes or ampersands in a value cannot break the
        // element; the inviter is read from the manager when the XML is built, not at
        // construction.
        return "<join xmlns=\"https://www.jointforce.cn/room\" room=\"" + StringUtils.escapeXML(roomJid) + "\" members=\""
                + StringUtils.escapeXML(members) + "\" inviter=\"" + StringUtils.escapeXML(manager.getBareUser()) + "\"/>";
    }
}
