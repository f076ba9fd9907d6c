/*
 * Carries one service record parsed from JSON by Gson, which fills each field from the key named
 * in its @SerializedName annotation. The getters and setters only read or replace those fields and
 * never validate them. When a key is absent, the int and boolean fields keep 0 and false, and
 * every other field stays null.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

public class ServiceBean {


    /**
     * A primitive int, so a missing or null id reads as 0 and cannot be told apart from a real
     * zero; professorJfid below behaves the same way.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("serviceName")
    private String serviceName;

    @SerializedName("description")
    private String description;

    @SerializedName("bannerUrl")
    private String bannerUrl;

    @SerializedName("serviceIcon")
    private String serviceIcon;

    @SerializedName("professorJfid")
    private int professorJfid;

    /**
     * Typed as Object, so Gson stores whatever shape the JSON holds here: an array becomes a List,
     * an object a Map and a number a Double. The same holds for fileList, imageList and freeUse,
     * so callers must check the runtime type before casting.
     */
    @SerializedName("videoList")
    private Object videoList;

    @SerializedName("fileList")
    private Object fileList;

    @SerializedName("imageList")
    private Object imageList;

    /**
     * A missing key leaves false; the getter is named isHasDetailFlag because it follows the
     * JavaBean pattern for boolean properties.
     */
    @SerializedName("hasDetailFlag")
    private boolean hasDetailFlag;

    @SerializedName("freeUse")
    private Object freeUse;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public int getProfessorJfid() {
        return professorJfid;
    }

    public void setProfessorJfid(int professorJfid) {
        this.professorJfid = professorJfid;
    }

    /**
     * Returns the stored object itself rather than a copy, so a List or Map obtained here is the
     * same one the bean holds.
     */
    public Object getVideoList() {
        return videoList;
    }

    public void setVideoList(Object videoList) {
        this.videoList = videoList;
    }

    public Object getFileList() {
        return fileList;
    }

    public void setFileList(Object fileList) {
        this.fileList = fileList;
    }

    public Object getImageList() {
        return imageList;
    }

    public void setImageList(Object imageList) {
        this.imageList = imageList;
    }

    public boolean isHasDetailFlag() {
        return hasDetailFlag;
    }

    public void setHasDetailFlag(boolean hasDetailFlag) {
        this.hasDetailFlag = hasDetailFlag;
    }

    public Object getFreeUse() {
        return freeUse;
    }

    public void setFreeUse(Object freeUse) {
        this.freeUse = freeUse;
    }
}
