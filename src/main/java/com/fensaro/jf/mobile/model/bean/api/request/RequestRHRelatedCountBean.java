/*
 * Holds the parameters of a related-recommendation count request. Gson maps each field to the
 * snake_case key in its @SerializedName, so renaming a field or accessor does not change the JSON.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * 相关推荐count 的任务参数
 */
public class RequestRHRelatedCountBean {

    /**
     * Final and set only by the constructor to "1", with no setter, so every instance carries
     * graph_id 1.
     */
    @SerializedName("graph_id")
    private final String graphId;
    @SerializedName("source")
    private String source;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("instance_type")
    private String instanceType;
    /**
     * A primitive, so it starts as false and, unlike the String fields, can never be null.
     */
    @SerializedName("is_abstract")
    private boolean isAbstract;

    public RequestRHRelatedCountBean() {
        graphId = "1";
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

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


    public boolean isAbstract() {
        return isAbstract;
    }

    public void setAbstract(boolean anAbstract) {
        isAbstract = anAbstract;
    }

    public String getGraphId() {
        return graphId;
    }
}
