/*
 * Holds one row of the HELP table, keyed by a text id. It carries order and project ids, a sender,
 * content, a createTime kept as a long, and a sort string. Every field is nullable, and HelpDao
 * copies them to and from the columns in declaration order.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "HELP".
 */
public class Help implements java.io.Serializable, RQDInterface {

    /**
     * Primary key, which must be set before insert because HelpDao does not take it from SQLite's
     * row id.
     */
    private String id;
    private String orderId;
    private String projectId;
    private String sender;
    private String content;
    /**
     * A Long rather than a long, so an unset time is saved as SQL NULL and read back as null.
     */
    private Long createTime;
    private String sort;

    public Help() {
    }

    public Help(String id) {
        this.id = id;
    }

    public Help(String id, String orderId, String projectId, String sender, String content, Long createTime, String sort) {
        this.id = id;
        this.orderId = orderId;
        this.projectId = projectId;
        this.sender = sender;
        this.content = content;
        this.createTime = createTime;
        this.sort = sort;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    // CUSTOM

}
