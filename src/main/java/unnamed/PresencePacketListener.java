/*
 * Watches presence packets for group chat rooms. It fires a GroupDismissedEvent for the room's
 * bare address when the room is destroyed, or when this user's own unavailable presence shows an
 * affiliation of none or outcast.
 */
package unnamed;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.MUCUser;

import de.greenrobot.event.EventBus;

/**
 * 出席信息：群聊房间里自己被移出（affiliation none/outcast）或房间被销毁时，发 GroupDismissedEvent。
 */
public class PresencePacketListener implements PacketListener {

    /**
     * Lets the caller register this listener for presence packets only.
     */
    public PacketFilter getPacketFilter() {
        return new PacketTypeFilter(Presence.class);
    }

    @Override
    public void processPacket(Packet packet) {
        // The cast relies on the filter above letting only presence packets through.
        Presence presence = (Presence) packet;
        MUCUser mucUser = (MUCUser) presence.getExtension("x", "http://jabber.org/protocol/muc#user");
        // Only unavailable presences that carry the multi-user chat user extension matter; all
        // others return at once.
        if (mucUser == null || presence.getType() != Presence.Type.unavailable) {
            return;
        }
        // The bare address drops the nickname part, leaving the room's own address.
        String room = StringUtils.parseBareAddress(presence.getFrom());
        // Status 110 is treated as this presence being about this user; another member leaving
        // therefore never fires the event.
        boolean self = mucUser.getStatus() != null && "110".equals(mucUser.getStatus().getCode());
        String affiliation = mucUser.getItem() != null ? mucUser.getItem().getAffiliation() : null;
        // A destroy element fires regardless of who left; otherwise only this user's removal
        // counts. For example, a self presence with affiliation member posts nothing.
        if (mucUser.getDestroy() != null || (self && ("none".equals(affiliation) || "outcast".equals(affiliation)))) {
            EventBus.getDefault().post(new GroupDismissedEvent(room));
        }
    }
}
