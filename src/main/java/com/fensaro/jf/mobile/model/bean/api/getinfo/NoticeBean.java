/*
 * Holds one notice entry that Gson parses from JSON, one field per @SerializedName key, exposed
 * through getters and setters with no derived values. Keys absent from the JSON leave defaults:
 * null for the strings and the Object, 0 for the ints and the long, 0.0 for the prices and false
 * for the booleans. purUnitCity is declared after the accessors, but Gson binds fields wherever
 * they are declared in the class.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

/**
 * 类名称：NoticeBean
 * 类描述：消息通知类
 */
public class NoticeBean {

    /**
     * bidValidTimeOut : true
     * projectNo : string
     * orderName : string
     * orderUrl : string
     * noticeId : 0
     * noticeType : 0
     * buName : string
     * supplierName : string
     * planPrice : 0
     * price : 0
     * purchaseWay : string
     * bidValidtime : 0
     * waiFlag : true
     * deadlineTimeDiffer : string
     * putTime : string
     */

    @SerializedName("bidValidTimeOut")
    private boolean bidValidTimeOut;
    @SerializedName("projectNo")
    private String projectNo;
    @SerializedName("orderName")
    private String orderName;
    @SerializedName("orderUrl")
    private String orderUrl;
    @SerializedName("noticeId")
    private int noticeId;
    @SerializedName("noticeType")
    private int noticeType;
    @SerializedName("buName")
    private String buName;
    @SerializedName("supplierName")
    private String supplierName;
    /**
     * planPrice and price are separate doubles, and no relation between them is enforced. Both
     * stay 0.0 when absent, so a zero price may just mean the key was missing.
     */
    @SerializedName("planPrice")
    private double planPrice;
    @SerializedName("price")
    private double price;
    @SerializedName("purchaseWay")
    private String purchaseWay;
    /**
     * The key is spelled bidValidtime, with a lower-case t, unlike bidValidTimeOut above, and Gson
     * compares keys exactly. bidValidTimeOut comes from its own key and is never computed from
     * this long.
     */
    @SerializedName("bidValidtime")
    private long bidValidtime;
    @SerializedName("waiFlag")
    private boolean waiFlag;
    /**
     * Declared as Object even though the sample shows a string, so Gson picks the Java type from
     * the JSON token. A string stays a String, a number becomes a Double (5 gives 5.0), an object
     * becomes a map and an array becomes a list. Callers must check the type before casting.
     */
    @SerializedName("deadlineTimeDiffer")
    private Object deadlineTimeDiffer;
    /**
     * putTime is a String in this class, so the time text is kept as the server sent it and never
     * parsed here.
     */
    @SerializedName("putTime")
    private String putTime;

    public String getProjectNo() {
        return projectNo;
    }

    public void setProjectNo(String projectNo) {
        this.projectNo = projectNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getPutTime() {
        return putTime;
    }

    public void setPutTime(String putTime) {
        this.putTime = putTime;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public double getPlanPrice() {
        return planPrice;
    }

    public void setPlanPrice(double planPrice) {
        this.planPrice = planPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isWaiFlag() {
        return waiFlag;
    }

    public void setWaiFlag(boolean waiFlag) {
        this.waiFlag = waiFlag;
    }

    public String getPurchaseWay() {
        return purchaseWay;
    }

    public void setPurchaseWay(String purchaseWay) {
        this.purchaseWay = purchaseWay;
    }

    public boolean isBidValidTimeOut() {
        return bidValidTimeOut;
    }

    public void setBidValidTimeOut(boolean bidValidTimeOut) {
        this.bidValidTimeOut = bidValidTimeOut;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public long getBidValidtime() {
        return bidValidtime;
    }

    public void setBidValidtime(long bidValidtime) {
        this.bidValidtime = bidValidtime;
    }

    public Object getDeadlineTimeDiffer() {
        return deadlineTimeDiffer;
    }

    public void setDeadlineTimeDiffer(Object deadlineTimeDiffer) {
        this.deadlineTimeDiffer = deadlineTimeDiffer;
    }

    /**
     * Mapped from purUnitCity, which is not in the sample key list above; when the response leaves
     * it out, the getter returns null.
     */
    @SerializedName("purUnitCity")
    private String purUnitCity;

    public String getPurUnitCity() {
        return purUnitCity;
    }

    public void setPurUnitCity(String purUnitCity) {
        this.purUnitCity = purUnitCity;
    }
}
