/*
 * Holds two optional Integer parameters, buid and parentId, both explicitly starting as null so an
 * unset value stays distinguishable from 0.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

public class RequestClassificationListBean implements Serializable {
    private Integer buid = null;

    private Integer parentId =  null;

    public Integer getBuid() {
        return buid;
    }

    public void setBuid(Integer buid) {
        this.buid = buid;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }
}
