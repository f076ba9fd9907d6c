/*
 * Smack provider that turns the web element into a WebJetchatIQ.
 */
package unnamed;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析网页版登录状态 {@code <web xmlns="https://www.jointforce.cn/web" op=".." online="true|false"/>}。
 */
public class WebIQProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        WebJetchatIQ iq = new WebJetchatIQ();
        iq.setOp(parser.getAttributeValue(null, "op"));
        // Only the exact value "true" counts; a missing value or any other value, such as "TRUE",
        // gives false.
        iq.setOnline("true".equals(parser.getAttributeValue(null, "online")));
        int depth = parser.getDepth();
        // Consumes everything up to this element's own end tag, leaving the parser where Smack
        // expects it after a provider.
        while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // 跳过子元素
        }
        return iq;
    }
}
