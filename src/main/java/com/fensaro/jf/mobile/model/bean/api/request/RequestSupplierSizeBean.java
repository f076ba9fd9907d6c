/*
 * Holds the parameters of a supplier-size query as five String properties. The field names are
 * already snake_case and carry no @SerializedName, so any reflective JSON mapping uses them
 * unchanged as keys, and the accessor names keep the underscores.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestSupplierSizeBean implements Serializable {

    /**
     * Unlike in RequestRHRelatedCountBean, graph_id has no default and can be reset; it stays null
     * until set.
     */
    private String graph_id;
    private String keyword;
    private String instance_type;
    private String info_type;
    private String aggs_count;

    public String getGraph_id() {
        return graph_id;
    }

    public void setGraph_id(String graph_id) {
        this.graph_id = graph_id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getInstance_type() {
        return instance_type;
    }

    public void setInstance_type(String instance_type) {
        this.instance_type = instance_type;
    }

    public String getInfo_type() {
        return info_type;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public String getAggs_count() {
        return aggs_count;
    }

    public void setAggs_count(String aggs_count) {
        this.aggs_count = aggs_count;
    }
}
