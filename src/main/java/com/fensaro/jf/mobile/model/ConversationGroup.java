package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "CONVERSATION_GROUP".
 */
public class ConversationGroup implements java.io.Serializable {

    private String jid;
    private String x;

    public ConversationGroup() {
    }

    public ConversationGroup(String jid) {
        this.jid = jid;
    }

    public ConversationGroup(String jid, String x) {
        this.jid = jid;
        this.x = x;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    // CUSTOM

    /** 订单的投标人会话分组：分组 id 为订单号加这个后缀，分组里的会话以它为 parent */
    public static final String SUBFIX = "@ordergroup";

    public static String appendSubfix(String orderId) {
        return orderId + SUBFIX;
    }

    /** x 的 JSON 对象（订单号 orderid 等）；x 为空或不是 JSON 时为空对象 */
    public org.json.JSONObject getXObject() {
        return unnamed.JsonParser.parseObjectOrEmpty(x);
    }

}
