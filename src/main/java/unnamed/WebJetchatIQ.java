/*
 * IQ that carries the op attribute out and the online flag back.
 */
package unnamed;

import org.jivesoftware.smack.packet.IQ;

/** 网页版登录的查询（op=status）与下线（op=close）；服务器应答带 online="true|false" */
public class WebJetchatIQ extends IQ {

    private String op;
    private boolean online;

    public void setOp(String op) {
        this.op = op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public String getChildElementXML() {
        // op is XML-escaped so a quote in it cannot end the attribute; online is never written
        // out, only read from replies.
        return "<web xmlns=\"https://www.jointforce.cn/web\" op=\"" + StringUtils.escapeXML(op) + "\"/>";
    }
}
