/*
 * Plain mutable holder with getters and setters only. imageUrl is an int despite its name and
 * reads 0 until set, while introduce reads null.
 */
package com.fensaro.jf.mobile.model.consult;

/**
 * 咨询页"面临的挑战"一项：图片（drawable 资源 id）和说明。
 */
public class ChallengeBean {

    private int imageUrl;
    private String introduce;

    public int getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
