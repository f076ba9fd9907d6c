/*
 * Row object for the ORDER_BID table, read and written by OrderBidDao. It holds a numeric auto key
 * id, a bidId that the table keeps unique, the orderId it belongs to, a tab code, a company name,
 * a price and a time. OrderBidDao builds instances with the no-argument constructor and setters,
 * so the eight-argument constructor is not on its read path.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "ORDER_BID": one bid (applicant) on an employer's order. bidTab: 0 applied, 1 shortlisted,
 * 2 removed, 3 won; roomJid is the bid's order chat.
 */
public class OrderBid implements java.io.Serializable {

    /**
     * Null until inserted; OrderBidDao then sets it to the SQLite row id.
     */
    private Long id;
    private String bidId;
    private String orderId;
    /**
     * Integer code stored as INTEGER; the class does not check its range.
     */
    private Integer bidTab;
    private String companyName;
    /**
     * Price is kept as text, so no numeric rounding happens when it is stored or read.
     */
    private String bidPrice;
    private Long bidTime;
    private String roomJid;

    public OrderBid() {
    }

    public OrderBid(Long id) {
        this.id = id;
    }

    public OrderBid(Long id, String bidId, String orderId, Integer bidTab, String companyName, String bidPrice, Long bidTime, String roomJid) {
        this.id = id;
        this.bidId = bidId;
        this.orderId = orderId;
        this.bidTab = bidTab;
        this.companyName = companyName;
        this.bidPrice = bidPrice;
        this.bidTime = bidTime;
        this.roomJid = roomJid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getBidTab() {
        return bidTab;
    }

    public void setBidTab(Integer bidTab) {
        this.bidTab = bidTab;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public Long getBidTime() {
        return bidTime;
    }

    public void setBidTime(Long bidTime) {
        this.bidTime = bidTime;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }
}
