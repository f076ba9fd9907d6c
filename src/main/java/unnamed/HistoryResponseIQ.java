/*
 * Reply IQ holding the number of history messages still to arrive. Its XML is a single empty msg
 * element whose count attribute is historyCount, which is 0 until set.
 */
package unnamed;

import org.jivesoftware.smack.packet.IQ;

/** 历史消息请求的应答：服务器随后要发来的消息条数 */
public class HistoryResponseIQ extends IQ {

    private int historyCount;

    public int getHistoryCount() {
        return historyCount;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    @Override
    public String getChildElementXML() {
        return "<msg xmlns=\"https://www.jointforce.cn/history\" count=\"" + historyCount + "\"/>";
    }
}
