package com.fensaro.jf.mobile.model;

/**
 * 会议中演示的文档：名字、地址、当前页、页数、是否正在显示。
 */
public class ShareFile implements java.io.Serializable {

    private String name;
    private String url;
    private int page;
    private int count;
    private boolean show;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
