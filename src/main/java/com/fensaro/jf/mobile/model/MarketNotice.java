/*
 * Serializable holder for one market notice: title, image, background colour and target url. All
 * four are plain strings that stay null until their setters run, and the class has no logic beyond
 * its getters and setters.
 */
package com.fensaro.jf.mobile.model;

/**
 * 市场公告/提示：标题、图片、背景色、点开的地址。
 */
public class MarketNotice implements java.io.Serializable {

    private String title;
    private String img;
    private String bgcolor;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
