package unnamed;

import org.jivesoftware.smack.packet.IQ;

/** 网页版登录的查询（op=status）与下线（op=close） */
public class WebJetchatIQ extends IQ {

    private String op;

    public void setOp(String op) {
        this.op = op;
    }

    @Override
    public String getChildElementXML() {
        return "<web xmlns=\"https://www.jointforce.cn/web\" op=\"" + StringUtils2.escapeXML(op) + "\"/>";
    }
}
