package com.fensaro.jf.mobile.model.bean.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestNewsBean {
    @SerializedName("channelId")
    private String channelId;
    @SerializedName("pageSize")
    private int pageSize;
    @SerializedName("pageStart")
    private int pageStart;
    /**
     * relatedProvince, relatedCity and relatedDistrict are independent strings; nothing here
     * requires the city or district to lie within the given province.
     */
    @SerializedName("relatedProvince")
    private String relatedProvince;//所属省份
    @SerializedName("relatedCity")
    private String relatedCity;//所属城市
    @SerializedName("relatedDistrict")
    private String relatedDistrict;//所属地区
    @SerializedName("topFlag")
    private String topFlag;
    @SerializedName("keyWord")
    private String keyWord;
    @SerializedName("orderMode")
    private String orderMode;
    @SerializedName("typeId")
    private String typeId;
    @SerializedName("relatedLabel")
    private String relatedLabel;

    /**
     * The list is stored by reference and the getter returns that same list, so industry ids added
     * to it after setting change the contents of this bean.
     */
    @SerializedName("relatedIndustryList")
    private List<Integer> relatedIndustryList;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public List<Integer> getRelatedIndustryList() {
        return relatedIndustryList;
    }

    public void setRelatedIndustryList(List<Integer> relatedIndustryList) {
        this.relatedIndustryList = relatedIndustryList;
    }

    public String getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(String orderMode) {
        this.orderMode = orderMode;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getRelatedProvince() {
        return relatedProvince;
    }

    public void setRelatedProvince(String relatedProvince) {
        this.relatedProvince = relatedProvince;
    }

    public String getRelatedCity() {
        return relatedCity;
    }

    public void setRelatedCity(String relatedCity) {
        this.relatedCity = relatedCity;
    }

    public String getRelatedDistrict() {
        return relatedDistrict;
    }

    public void setRelatedDistrict(String relatedDistrict) {
        this.relatedDistrict = relatedDistrict;
    }

    public String getRelatedLabel() {
        return relatedLabel;
    }

    public void setRelatedLabel(String relatedLabel) {
        this.relatedLabel = relatedLabel;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
