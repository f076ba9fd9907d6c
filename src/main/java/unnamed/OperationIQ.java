/*
 * Builds the child XML of a custom IQ for message operations. The op attribute is "ack" if ack is
 * set, else "unread" if requestUnreadMessage is set, else empty. Optional receiver and room
 * attributes are XML-escaped, and each appended sequence number becomes one seq element.
 */
package unnamed;

import org.jivesoftware.smack.packet.IQ;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息操作：ack 确认收到的消息序号（私聊带 receiver，群聊带 room），
 * requestUnreadMessage 请求服务器补发未读消息
 */
public class OperationIQ extends IQ {

    private boolean ack;
    private boolean requestUnreadMessage;
    private String receiver;
    private String roomJid;
    /**
     * Sequence numbers in the order apandData added them; duplicates are kept and sent twice.
     */
    private final List<Long> data = new ArrayList<Long>();

    public void setOperation_ack(boolean ack) {
        this.ack = ack;
    }

    public void setOperation_requestUnreadMessage(boolean requestUnreadMessage) {
        this.requestUnreadMessage = requestUnreadMessage;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public void apandData(long seq) {
        data.add(seq);
    }

    @Override
    public String getChildElementXML() {
        // ack wins when both flags are set; e.g. ack with seqs 5 and 7 gives op="ack" followed by
        // <seq>5</seq><seq>7</seq>.
        StringBuilder sb = new StringBuilder("<operation xmlns=\"https://www.jointforce.cn/operation\" op=\"")
                .append(ack ? "ack" : requestUnreadMessage ? "unread" : "").append('"');
        if (receiver != null) {
            sb.append(" receiver=\"").append(StringUtils.escapeXML(receiver)).append('"');
        }
        if (roomJid != null) {
            sb.append(" room=\"").append(StringUtils.escapeXML(roomJid)).append('"');
        }
        sb.append('>');
        for (Long seq : data) {
            sb.append("<seq>").append(seq).append("</seq>");
        }
        return sb.append("</operation>").toString();
    }
}
