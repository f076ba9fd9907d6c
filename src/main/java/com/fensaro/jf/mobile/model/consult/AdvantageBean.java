/*
 * Plain mutable holder with getters and setters only. An unset imageUrl reads 0, and unset title
 * and introduce read null.
 */
package com.fensaro.jf.mobile.model.consult;

/**
 * 咨询页"我们的优势"一项：图标（drawable 资源 id）、标题、介绍。
 */
public class AdvantageBean {

    /**
     * imageUrl is an int despite its name, so it cannot hold a URL string.
     */
    private int imageUrl;
    private String title;
    private String introduce;

    public int getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
