/*
 * Holds one row of SYMPOSIUM_ORDER as nullable fields keyed by room, plus a helper that turns a
 * bare meeting id into a conference room JID. SymposiumOrderDao fills the fields through the
 * constructors or setters and reads them back through the getters. status is compared against
 * STATUS_READY and STATUS_CLOSED.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "SYMPOSIUM_ORDER".
 */
public class SymposiumOrder implements java.io.Serializable {

    /** status：会议已预约，未结束 */
    public static final int STATUS_READY = 0;
    /** status：会议已结束 */
    public static final int STATUS_CLOSED = 1;

    /**
     * This is the primary key. SymposiumOrderDao reports it as the entity key, and the table
     * declares it NOT NULL, so it must be set before an insert.
     */
    private String room;
    private String title;
    private String description;
    private String creater;
    private String startTime;
    private String endTime;
    /**
     * comeTime is the only time held as a Long; startTime and endTime are kept as text and are
     * never parsed here.
     */
    private Long comeTime;
    /**
     * Holds STATUS_READY, STATUS_CLOSED, or null when unset. The boxed type keeps null apart from
     * 0, which is STATUS_READY.
     */
    private Integer status;
    private Boolean isRead;

    public SymposiumOrder() {
    }

    public SymposiumOrder(String room) {
        this.room = room;
    }

    public SymposiumOrder(String room, String title, String description, String creater, String startTime, String endTime, Long comeTime, Integer status, Boolean isRead) {
        this.room = room;
        this.title = title;
        this.description = description;
        this.creater = creater;
        this.startTime = startTime;
        this.endTime = endTime;
        this.comeTime = comeTime;
        this.status = status;
        this.isRead = isRead;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Long getComeTime() {
        return comeTime;
    }

    public void setComeTime(Long comeTime) {
        this.comeTime = comeTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    // CUSTOM
    /** 会议 id 对应的会议房间 jid（已经是 jid 的原样返回） */
    public static String parseRoom(String symposiumId) {
        // A null id, or one already containing '@', is returned unchanged, so applying this twice
        // gives the same result. For example, "1234" becomes "1234@conference." followed by the
        // server name, and passing that result in again returns it as is.
        if (symposiumId == null || symposiumId.contains("@")) {
            return symposiumId;
        }
        return symposiumId + "@conference." + unnamed.AppConfig.getXmppserver();
    }

}
