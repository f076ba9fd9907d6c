/*
 * Serializable holder for one ad's image, target URL and title; the two-argument constructor
 * leaves title null, and it stays null until setTitle runs.
 */
package com.fensaro.jf.mobile.model;

/**
 * 广告：图片、点击后打开的地址、标题。
 */
public class Ad implements java.io.Serializable {

    private String img;
    private String url;
    private String title;

    public Ad() {
    }

    /** 图片与点击后打开的地址 */
    public Ad(String img, String url) {
        this.img = img;
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
