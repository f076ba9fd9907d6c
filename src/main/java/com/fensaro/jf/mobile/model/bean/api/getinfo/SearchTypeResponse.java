/*
 * Wraps a list of entries, each pairing a unit name with an id, both plain strings stored
 * unchanged.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class SearchTypeResponse implements Serializable {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Static and Serializable, so entries can exist on their own and serialize with the outer
     * list; because the id is text, an id such as "007" keeps its leading zeros.
     */
    public static class DataListBean implements Serializable {
        private String unitName;
        private String id;

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
