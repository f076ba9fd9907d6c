package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "SYMPOSIUM_ORDER".
 */
public class SymposiumOrder implements java.io.Serializable {

    private String room;
    private String title;
    private String description;
    private String creater;
    private Long startTime;
    private Long endTime;
    private Long comeTime;
    private Integer status;
    private Boolean isRead;

    public SymposiumOrder() {
    }

    public SymposiumOrder(String room) {
        this.room = room;
    }

    public SymposiumOrder(String room, String title, String description, String creater, Long startTime, Long endTime, Long comeTime, Integer status, Boolean isRead) {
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

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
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

}
