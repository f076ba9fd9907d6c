package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "FAVORITE".
 */
public class Favorite implements java.io.Serializable {

    private Long id;
    private String userJid;
    private String roomJid;
    private Integer type;
    private String title;
    private String description;
    private String url;
    private String img;
    private String localImg;
    private String msg;
    private String origin;
    private String source;
    private Integer status;
    private Long updateTime;

    public Favorite() {
    }

    public Favorite(Long id) {
        this.id = id;
    }

    public Favorite(Long id, String userJid, String roomJid, Integer type, String title, String description, String url, String img, String localImg, String msg, String origin, String source, Integer status, Long updateTime) {
        this.id = id;
        this.userJid = userJid;
        this.roomJid = roomJid;
        this.type = type;
        this.title = title;
        this.description = description;
        this.url = url;
        this.img = img;
        this.localImg = localImg;
        this.msg = msg;
        this.origin = origin;
        this.source = source;
        this.status = status;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLocalImg() {
        return localImg;
    }

    public void setLocalImg(String localImg) {
        this.localImg = localImg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    // CUSTOM

}
