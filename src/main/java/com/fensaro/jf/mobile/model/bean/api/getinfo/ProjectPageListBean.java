/*
 * Holds one page of projects: a total count, the entries of this page and a default project id. It
 * is a serializable value object, and its list field stores and returns the caller's reference
 * without copying.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ProjectPageListBean implements Serializable {
    private int total;
    private List<ListBean> list;
    private String defaultProjectId;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getDefaultProjectId() {
        return defaultProjectId;
    }

    public void setDefaultProjectId(String defaultProjectId) {
        this.defaultProjectId = defaultProjectId;
    }
}
