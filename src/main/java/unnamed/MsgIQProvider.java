/*
 * A Smack IQ provider that turns a history reply into a HistoryResponseIQ, keeping only its count
 * attribute.
 */
package unnamed;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/** 解析历史消息应答 {@code <msg xmlns="https://www.jointforce.cn/history" count="n"/>} */
public class MsgIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        HistoryResponseIQ iq = new HistoryResponseIQ();
        String count = parser.getAttributeValue(null, "count");
        // A missing count becomes 0. A count that is not numeric makes Integer.parseInt throw
        // NumberFormatException out of parseIQ.
        iq.setHistoryCount(count == null ? 0 : Integer.parseInt(count));
        // 读到 msg 结束
        int depth = parser.getDepth();
        // Skips any child content. The loop stops at the end tag found at the starting depth,
        // which leaves the parser on the element's own end tag, where the caller expects it.
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
        }
        return iq;
    }
}
