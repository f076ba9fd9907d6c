/*
 * Holds one result page of a segment data search: a total count and entries made of a file name,
 * an update time and a URL. total is set separately, so it need not equal list.size(), and a list
 * that was never set reads as null.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class ProjectSegmentDataSearchBean implements Serializable {
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Each entry keeps its URL and time as unparsed strings. It is nested static, so it serializes
     * without the outer page.
     */
    public static class ListBean implements Serializable {
        private String fileName;
        private String updateTime;
        private String url;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
