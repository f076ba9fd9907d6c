/*
 * Carries one record that Gson parses from JSON, binding each key named in @SerializedName to the
 * field beside it, with getters and setters for plain read and write access. Nothing is derived or
 * validated. Keys absent from the JSON keep Java defaults: 0 for the ints and the long, 0.0 for
 * bidMoney, false for waiFlag and null for the strings.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

/**
 * 类名称：NewDealOrderBean
 * 类描述：消息成交类
 */
public class NewDealOrderBean {

    /**
     * id : 0
     * oid : 0
     * bidMoney : 0
     * realName : string
     * bidWinBu : string
     * source : string
     * orderName : string
     * projectNo : string
     * putTimeStr : string
     * flag : 0
     * putTime : 0
     * dealurl : string
     * waiFlag : true
     */

    @SerializedName("id")
    private int id;
    @SerializedName("oid")
    private int oid;
    /**
     * bidMoney is a double, so Gson accepts a JSON integer, a decimal, or a quoted number such as
     * "1200.5", which JsonReader parses as a number. A quoted non-numeric string makes parsing
     * fail.
     */
    @SerializedName("bidMoney")
    private double bidMoney;
    @SerializedName("realName")
    private String realName;
    @SerializedName("bidWinBu")
    private String bidWinBu;
    @SerializedName("source")
    private String source;
    @SerializedName("orderName")
    private String orderName;
    @SerializedName("projectNo")
    private String projectNo;
    @SerializedName("putTimeStr")
    private String putTimeStr;
    /**
     * flag is kept as a raw int; nothing in this class limits which values it may hold.
     */
    @SerializedName("flag")
    private int flag;
    /**
     * Here putTime is a long, while NoticeBean maps the same key putTime to a String. putTimeStr
     * is a separate field filled on its own, so nothing keeps the number and the text in step.
     */
    @SerializedName("putTime")
    private long putTime;
    /**
     * The key is all lower case, dealurl, and Gson matches keys case-sensitively, so a response
     * that sends dealUrl would leave this field null.
     */
    @SerializedName("dealurl")
    private String dealurl;
    @SerializedName("waiFlag")
    private boolean waiFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public double getBidMoney() {
        return bidMoney;
    }

    public void setBidMoney(double bidMoney) {
        this.bidMoney = bidMoney;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getBidWinBu() {
        return bidWinBu;
    }

    public void setBidWinBu(String bidWinBu) {
        this.bidWinBu = bidWinBu;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public void setProjectNo(String projectNo) {
        this.projectNo = projectNo;
    }

    public String getPutTimeStr() {
        return putTimeStr;
    }

    public void setPutTimeStr(String putTimeStr) {
        this.putTimeStr = putTimeStr;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getPutTime() {
        return putTime;
    }

    public void setPutTime(long putTime) {
        this.putTime = putTime;
    }

    public String getDealurl() {
        return dealurl;
    }

    public void setDealurl(String dealurl) {
        this.dealurl = dealurl;
    }

    public boolean isWaiFlag() {
        return waiFlag;
    }

    public void setWaiFlag(boolean waiFlag) {
        this.waiFlag = waiFlag;
    }
}
