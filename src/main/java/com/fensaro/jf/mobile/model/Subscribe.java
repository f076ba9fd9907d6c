/*
 * Serializable SUBSCRIBE row keyed by a Long sid that also serves as a Searchable result. It has
 * static helpers that convert between a sid and the chat id of its conversation, which has the
 * form sid, then '@', then a fixed host. The search methods return the name, picture and
 * description, and a detail URL built from sid.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "SUBSCRIBE".
 */
public class Subscribe implements java.io.Serializable, Searchable {

    private Long sid;
    private String subscribeName;
    private String subscribeDescribe;
    private String subscribePicUrl;
    private String owner;
    private String pinyin;

    public Subscribe() {
    }

    public Subscribe(Long sid) {
        this.sid = sid;
    }

    public Subscribe(Long sid, String subscribeName, String subscribeDescribe, String subscribePicUrl, String owner, String pinyin) {
        this.sid = sid;
        this.subscribeName = subscribeName;
        this.subscribeDescribe = subscribeDescribe;
        this.subscribePicUrl = subscribePicUrl;
        this.owner = owner;
        this.pinyin = pinyin;
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public String getSubscribeName() {
        return subscribeName;
    }

    public void setSubscribeName(String subscribeName) {
        this.subscribeName = subscribeName;
    }

    public String getSubscribeDescribe() {
        return subscribeDescribe;
    }

    public void setSubscribeDescribe(String subscribeDescribe) {
        this.subscribeDescribe = subscribeDescribe;
    }

    public String getSubscribePicUrl() {
        return subscribePicUrl;
    }

    public void setSubscribePicUrl(String subscribePicUrl) {
        this.subscribePicUrl = subscribePicUrl;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    // CUSTOM
    /** 订阅号会话的 jid："&lt;sid&gt;@subscribe.chat.example" */
    public static String toFromId(Long sid) {
        // Plain string concatenation, so a null sid gives the text "null" before the suffix
        // instead of throwing.
        return sid + "@subscribe.chat.example";
    }
    /** 订阅号会话的 jid 形如 "&lt;sid&gt;@subscribe.chat.example"，取出 sid；不是数字时为 null */
    public static Long getSidByFromId(String fromid) {
        // A null id gives null.
        if (fromid == null) {
            return null;
        }
        // Parses the text before the first '@', or the whole string if there is none. For example
        // "12@host" gives 12, while "abc@host" or "@host" throws NumberFormatException, which is
        // caught and becomes null.
        int at = fromid.indexOf('@');
        try {
            return Long.valueOf(at >= 0 ? fromid.substring(0, at) : fromid);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public Group getSearchGroup() {
        // Puts every subscription in the subscription group of search results.
        return GROUP_SUBSCRIBE;
    }

    @Override
    public String getSearchResultTitle() {
        return subscribeName;
    }

    @Override
    public String getSearchResultIcon() {
        return subscribePicUrl;
    }

    @Override
    public String getSearchResultContent() {
        return subscribeDescribe;
    }

    @Override
    public String getSearchResultURL() {
        // The detail link is derived only from sid by SubscribeManager.
        return com.fensaro.jf.mobile.manager.SubscribeManager.createSubscribeDetailURL(sid);
    }
}
