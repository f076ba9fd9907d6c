package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

/**
 * Gathers one user's profile data: full, login and display names, mobile, two image addresses,
 * plain and paired secret forms of jfId and buId, and three boolean flags. Every accessor reads or
 * overwrites its field directly, with no checks and no derived values. Serializable for Java
 * object streams.
 */
public class UserInfoBean implements Serializable {
    private String fullName; //中文名
    /**
     * userStatus, buStatus and corpUser are primitive booleans initialised to false, so a fresh
     * instance, or one whose source never set them, reads false for all three until their setters
     * run.
     */
    private boolean userStatus = false; //用户状态;   1=审核; true=启用
    private boolean buStatus = false; //企业状态;     1=审核; true=启用
    private boolean corpUser = false; //验证是否为法人; 1=法人; true=法人
    /**
     * jfId and jfIdSecret, like buId and buIdSecret, are independent fields; setting one of a pair
     * never updates the other, so a caller must set both to keep them consistent.
     */
    private String jfId; //用户id明文
    private String jfIdSecret; // 用户id密文
    private String buId;  // 企业id明文
    private String buIdSecret;  // 企业id密文
    private String mobile; // 手机号
    private String userName; // 用户名
    /**
     * showUserName is stored apart from userName and is not computed from it or from fullName;
     * getShowUserName returns exactly what the last setter call stored.
     */
    private String showUserName; // 展示用的用户名
    private String showBuImg; // 图片地址
    private String showUserImg; // 头像地址

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isUserStatus() {
        return userStatus;
    }

    public void setUserStatus(boolean userStatus) {
        this.userStatus = userStatus;
    }

    public boolean isBuStatus() {
        return buStatus;
    }

    public void setBuStatus(boolean buStatus) {
        this.buStatus = buStatus;
    }

    public boolean isCorpUser() {
        return corpUser;
    }

    public void setCorpUser(boolean corpUser) {
        this.corpUser = corpUser;
    }

    public String getJfId() {
        return jfId;
    }

    public void setJfId(String jfId) {
        this.jfId = jfId;
    }

    public String getJfIdSecret() {
        return jfIdSecret;
    }

    public void setJfIdSecret(String jfIdSecret) {
        this.jfIdSecret = jfIdSecret;
    }

    public String getBuId() {
        return buId;
    }

    public void setBuId(String buId) {
        this.buId = buId;
    }

    public String getBuIdSecret() {
        return buIdSecret;
    }

    public void setBuIdSecret(String buIdSecret) {
        this.buIdSecret = buIdSecret;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getShowUserName() {
        return showUserName;
    }

    public void setShowUserName(String showUserName) {
        this.showUserName = showUserName;
    }

    public String getShowBuImg() {
        return showBuImg;
    }

    public void setShowBuImg(String showBuImg) {
        this.showBuImg = showBuImg;
    }

    public String getShowUserImg() {
        return showUserImg;
    }

    public void setShowUserImg(String showUserImg) {
        this.showUserImg = showUserImg;
    }
}
