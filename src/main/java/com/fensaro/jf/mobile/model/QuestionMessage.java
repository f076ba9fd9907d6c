/*
 * Serializable record of one incoming message tied to an entry by belongId, stored in
 * QUESTION_MESSAGE by QuestionMessageDao and exposed through RQDNewMessage. Its key is a Long the
 * database assigns, so a new message is built with a null id and receives one on insert. The full
 * constructor takes every column except type, which readers set afterwards with setType.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "QUESTION_MESSAGE".
 */
public class QuestionMessage implements java.io.Serializable, RQDNewMessage {

    /**
     * Null until the message is inserted; QuestionMessageDao then writes the generated row id
     * here.
     */
    private Long id;
    private String orderId;
    private String projectId;
    private String belongId;
    private String sender;
    private String content;
    private Long createTime;
    /**
     * Set only through setType, since no constructor fills it; a message built with the full
     * constructor has a null type until it is set.
     */
    private Integer type;

    public QuestionMessage() {
    }

    public QuestionMessage(Long id) {
        this.id = id;
    }

    public QuestionMessage(Long id, String orderId, String projectId, String belongId, String sender, String content, Long createTime) {
        this.id = id;
        this.orderId = orderId;
        this.projectId = projectId;
        this.belongId = belongId;
        this.sender = sender;
        this.content = content;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getBelongId() {
        return belongId;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    // CUSTOM

}
