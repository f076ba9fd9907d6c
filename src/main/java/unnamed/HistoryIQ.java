/*
 * Smack IQ that carries a room history query. The setters fill optional attributes and apandData
 * collects sequence numbers. getChildElementXML writes all of them into one msg element when the
 * packet is sent.
 */
package unnamed;

import org.jivesoftware.smack.packet.IQ;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求房间历史消息的 IQ：按时间戳 stamp 向前（b）或向后（f）取 count 条（-1 为全部）；
 * 带 seq 列表时只取这些序号的消息（补漏）。服务器先回 HistoryResponseIQ（条数），再逐条发消息。
 */
public class HistoryIQ extends IQ {

    private String roomJid;
    private Long stamp;
    private String ori;
    /**
     * The default of -1 asks for all messages; count is always written, unlike the other
     * attributes.
     */
    private long count = -1;
    private final List<Long> data = new ArrayList<Long>();

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public void setStamp(Long stamp) {
        this.stamp = stamp;
    }

    public void setOri(String ori) {
        this.ori = ori;
    }

    public void setCount(long count) {
        this.count = count;
    }

    /** 追加一个要补取的消息序号 */
    public void apandData(Long seq) {
        data.add(seq);
    }

    @Override
    public String getChildElementXML() {
        // Attributes left null are omitted, and only the room JID is XML-escaped. For example,
        // room "r", stamp 5, ori "b", count 20 and seq 7 give room="r" stamp="5" ori="b"
        // count="20" with a single seq child holding 7.
        StringBuilder sb = new StringBuilder("<msg xmlns=\"https://www.jointforce.cn/history\"");
        if (roomJid != null) {
            sb.append(" room=\"").append(StringUtils.escapeXML(roomJid)).append('"');
        }
        if (stamp != null) {
            sb.append(" stamp=\"").append(stamp).append('"');
        }
        if (ori != null) {
            sb.append(" ori=\"").append(ori).append('"');
        }
        sb.append(" count=\"").append(count).append("\">");
        for (Long seq : data) {
            sb.append("<seq>").append(seq).append("</seq>");
        }
        return sb.append("</msg>").toString();
    }
}
