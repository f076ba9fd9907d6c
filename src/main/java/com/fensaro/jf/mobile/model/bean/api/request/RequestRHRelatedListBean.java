/*
 * Each field carries a Gson SerializedName, so the JSON key is the annotation value rather than
 * the Java name. The getters and setters are plain.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 搜索列表请求的公共部分（供应商、采购人、案例、方案、产品列表共用），
 * 字段名与同一搜索服务的 RequestRHCaseSupplierListBean 一样用下划线形式。
 */
public class RequestRHRelatedListBean implements Serializable {
    /**
     * keyword, location and order already match their keys, but the annotation still fixes each
     * key, so renaming the field alone leaves the JSON unchanged.
     */
    @SerializedName("keyword")
    private String keyword;
    /**
     * instanceType and targetType are written and read as instance_type and target_type.
     */
    @SerializedName("instance_type")
    private String instanceType;
    @SerializedName("target_type")
    private String targetType;
    @SerializedName("location")
    private String location;
    @SerializedName("order")
    private String order;
    /**
     * pageNum maps to page and pageSize maps to page_size. Changing an annotation string changes
     * the JSON key, and both ints default to 0.
     */
    @SerializedName("page")
    private int pageNum;
    @SerializedName("page_size")
    private int pageSize;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(String instanceType) {
        this.instanceType = instanceType;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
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
