/*
 * Holds one row of the ORDER_MEETING table as a serializable bean that links a room JID to an
 * order id and a project id. OrderMeetingDao builds it from cursor rows through the three-argument
 * constructor or the setters, and reads it back through the getters when writing.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "ORDER_MEETING".
 */
public class OrderMeeting implements java.io.Serializable {

    private String roomJid;
    private String orderId;
    private String projectId;

    public OrderMeeting() {
    }

    public OrderMeeting(String roomJid) {
        this.roomJid = roomJid;
    }

    public OrderMeeting(String roomJid, String orderId, String projectId) {
        this.roomJid = roomJid;
        this.orderId = orderId;
        this.projectId = projectId;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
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

    // CUSTOM

}
