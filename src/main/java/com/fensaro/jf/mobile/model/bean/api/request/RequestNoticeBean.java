/*
 * Holds a city code, a notice type, an int array named shieldPurchaseWayList, and a page number
 * and size.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestNoticeBean implements Serializable {
    private String cityCode;
    /**
     * noticeType, pageNum and pageSize are primitive ints, so each reads 0 until set, and none is
     * range-checked.
     */
    private int noticeType;
    /**
     * Keeps the caller's own int array, so editing it after setting changes what this bean holds;
     * null and an empty array stay distinct.
     */
    private int[] shieldPurchaseWayList;
    private int pageNum;
    private int pageSize;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int[] getShieldPurchaseWayList() {
        return shieldPurchaseWayList;
    }

    public void setShieldPurchaseWayList(int[] shieldPurchaseWayList) {
        this.shieldPurchaseWayList = shieldPurchaseWayList;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
