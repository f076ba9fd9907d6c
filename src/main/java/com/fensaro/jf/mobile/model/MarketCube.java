/*
 * Serializable value object for one cell of the market grid, filled through its setters and read
 * through its getters, with no logic of its own. Every field holds its default (0 or null) until
 * set.
 */
package com.fensaro.jf.mobile.model;

/**
 * 服务市场魔方（宫格）里的一格：位置、标题、副标题、图片、标题图标与颜色、边框、点击打开的地址。
 */
public class MarketCube implements java.io.Serializable {

    /**
     * Cell position as an int, so an unset cell reads as 0, not null.
     */
    private int pos;
    private String title;
    private String subtitle;
    private String image;
    /**
     * Icon, colour and border are kept as raw strings; nothing here parses or checks them.
     */
    private String titleIcon;
    private String titleColor;
    private String border;
    private String url;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
