/*
 * Supplies the child element of an XMPP IQ packet that turns push delivery for this device on or
 * off. op is written as given. The device token and version type come from AnalyticsManager, and
 * the bare user comes from the XMPP manager, all read at the moment the XML is built.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;

import org.jivesoftware.smack.packet.IQ;

/**
 * 推送登记：{@code <pns xmlns="https://www.jointforce.cn/pns" op="1|0" token=".." versionType=".." user=".."/>}，
 * op 1 表示本机用推送收离线消息，0 表示取消。
 */
public class PnsIQ extends IQ {

    private final XMPPManager manager;
    private final int op;

    public PnsIQ(XMPPManager manager, int op) {
        this.manager = manager;
        this.op = op;
    }

    @Override
    public String getChildElementXML() {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        // The token and user name are escaped so that quotes or angle brackets in them cannot
        // break out of their attribute values.
        return "<pns xmlns=\"https://www.jointforce.cn/pns\" op=\"" + op + "\" token=\""
                + StringUtils.escapeXML(analytics.getDeviceToken()) + "\" versionType=\"" + analytics.getVersionType()
                + "\" user=\"" + StringUtils.escapeXML(manager.getBareUser()) + "\"/>";
    }
}
