package com.fensaro.jf.mobile.model;

/**
 * 市场公告/提示：标题、图片、背景色。
 */
public class MarketNotice implements java.io.Serializable {

    private String title;
    private String img;
    private String bgcolor;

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

}
