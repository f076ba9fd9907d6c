/*
 * Represents one chat message as a CHAT_MSG row: eleven stored fields that ChatMsgDao binds and
 * reads in constructor order, plus two transient fields that neither the DAO nor Java
 * serialization keeps. The static from method converts an incoming Smack Message, choosing room
 * and sender by whether it is a group chat, and stamps time, serial number, normal status and an
 * optional reply reference. isLocal and the non-group branch of from both call
 * JSecurityManager.getCurrentLoginUser().getJid(), so that call must return a user whenever they
 * run.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "CHAT_MSG".
 */
public class ChatMsg implements java.io.Serializable {

    /**
     * Null until the row is inserted; ChatMsgDao.updateKeyAfterInsert then copies the SQLite row
     * id into it.
     */
    private Long id;
    private String room;
    private String sender;
    private Integer status;
    private Long chatTime;
    private Long serialNumber;
    private Integer type;
    private String data;
    private String subject;
    private String refId;
    private String msgForSeach;

    public ChatMsg() {
    }

    public ChatMsg(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column offsets 0 to 10 read by ChatMsgDao.readEntity, so adding
     * or moving a field means changing both together.
     */
    public ChatMsg(Long id, String room, String sender, Integer status, Long chatTime, Long serialNumber, Integer type, String data, String subject, String refId, String msgForSeach) {
        this.id = id;
        this.room = room;
        this.sender = sender;
        this.status = status;
        this.chatTime = chatTime;
        this.serialNumber = serialNumber;
        this.type = type;
        this.data = data;
        this.subject = subject;
        this.refId = refId;
        this.msgForSeach = msgForSeach;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getChatTime() {
        return chatTime;
    }

    public void setChatTime(Long chatTime) {
        this.chatTime = chatTime;
    }

    public Long getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getMsgForSeach() {
        return msgForSeach;
    }

    public void setMsgForSeach(String msgForSeach) {
        this.msgForSeach = msgForSeach;
    }

    // CUSTOM
    /** Parsed &lt;jf-cmd&gt; of data, cached by UIMessage.from; not stored. */
    private transient Command cmd;
    /** Received while online (not from the offline/history fetch); not stored. */
    private transient boolean onlineMessage = true;

    public Command getCmd() {
        return cmd;
    }

    public void setCmd(Command cmd) {
        this.cmd = cmd;
    }

    public boolean isOnlineMessage() {
        return onlineMessage;
    }

    public void setOnlineMessage(boolean onlineMessage) {
        this.onlineMessage = onlineMessage;
    }

    /** True when the message answers another one (refId names it). */
    public boolean hasRefId() {
        // An empty string counts as no reference, so a refid element with an empty value still
        // gives false.
        return refId != null && refId.length() > 0;
    }

    /** 由我发出（发送人是当前登录用户） */
    public boolean isLocal() {
        // Compares the stored sender exactly with the login jid; from stores bare addresses in
        // private chats, so a sender of alice@host matches a login jid of alice@host, while a
        // value still carrying a resource would not.
        return sender != null && sender.equals(com.fensaro.jf.mobile.manager.JSecurityManager.getCurrentLoginUser().getJid());
    }

    /**
     * 收到的 XMPP 消息转为 ChatMsg：群聊的房间是发送地址的纯 jid、发送人是昵称（资源部分，是 jid 时取其纯 jid）；
     * 私聊的房间是对方（自己发出的回执取收件人），发送人是发送地址的纯 jid。时间、序号取服务器打的标记。
     */
    public static ChatMsg from(org.jivesoftware.smack.packet.Message message) {
        ChatMsg msg = new ChatMsg();
        // A missing from address becomes the empty string, so the Smack parsing calls below get a
        // non-null value.
        String from = message.getFrom() == null ? "" : message.getFrom();
        String bareFrom = org.jivesoftware.smack.util.StringUtils.parseBareAddress(from);
        if (message.getType() == org.jivesoftware.smack.packet.Message.Type.groupchat) {
            String nick = org.jivesoftware.smack.util.StringUtils.parseResource(from);
            msg.setRoom(bareFrom);
            // Smack's parseResource returns everything after the first slash, so from
            // room@conf/bob@host/phone gives bob@host/phone and the sender bob@host; a plain nick
            // like bob stays bob, and no resource at all falls back to the room address.
            msg.setSender(nick.length() == 0 ? bareFrom : org.jivesoftware.smack.util.StringUtils.parseBareAddress(nick));
        } else {
            String me = com.fensaro.jf.mobile.manager.JSecurityManager.getCurrentLoginUser().getJid();
            // Only my own bare address with a recipient present counts as mine: from me@host/a to
            // bob@host/b is filed under room bob@host with sender me@host, while a message from
            // bob@host lands in room bob@host.
            boolean mine = bareFrom.equals(me) && message.getTo() != null;
            msg.setRoom(mine ? org.jivesoftware.smack.util.StringUtils.parseBareAddress(message.getTo()) : bareFrom);
            msg.setSender(bareFrom);
        }
        msg.setData(message.getBody());
        msg.setSubject(message.getSubject());
        msg.setChatTime(unnamed.ChatTypeUtils.getChatTime(message));
        msg.setSerialNumber(unnamed.ChatTypeUtils.getSerialNumber(message));
        // type, id and msgForSeach are left null here.
        msg.setStatus(com.fensaro.jf.mobile.model.message.UIMessage.STATUS_NOMRAL);
        // refId is set only when the x element in namespace jabber:private carries a refid value;
        // otherwise it stays null and hasRefId returns false.
        org.jivesoftware.smack.packet.DefaultPacketExtension x =
                (org.jivesoftware.smack.packet.DefaultPacketExtension) message.getExtension("x", "jabber:private");
        if (x != null && x.getValue("refid") != null) {
            msg.setRefId(x.getValue("refid"));
        }
        return msg;
    }
}
