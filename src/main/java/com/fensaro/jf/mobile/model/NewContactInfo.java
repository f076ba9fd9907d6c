/*
 * Row object for NEW_CONTACT_INFO, keyed by the text jfid and read and written by
 * NewContactInfoDao in constructor order. Overloaded setters accept a numeric jfid or a string
 * createtime and convert them to the stored types, keeping null as null.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "NEW_CONTACT_INFO".
 */
public class NewContactInfo implements java.io.Serializable {

    private String jfid;
    private String userId;
    private String personName;
    private Long createtime;
    /**
     * Nullable flag, stored by the DAO as 1, 0 or NULL.
     */
    private Boolean isHide;

    public NewContactInfo() {
    }

    public NewContactInfo(String jfid) {
        this.jfid = jfid;
    }

    public NewContactInfo(String jfid, String userId, String personName, Long createtime, Boolean isHide) {
        this.jfid = jfid;
        this.userId = userId;
        this.personName = personName;
        this.createtime = createtime;
        this.isHide = isHide;
    }

    public String getJfid() {
        return jfid;
    }

    public void setJfid(String jfid) {
        this.jfid = jfid;
    }

    /** 联系人详情页加好友时给的是数字 jfid */
    public void setJfid(Long jfid) {
        // For example, jfid 1024L is stored as the string "1024".
        this.jfid = jfid == null ? null : String.valueOf(jfid);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    /** 毫秒数的字符串形式 */
    public void setCreatetime(String createtime) {
        // Long.valueOf parses decimal text, so "1500" gives 1500L. Text that is not a whole number
        // throws NumberFormatException and leaves the field unchanged.
        this.createtime = createtime == null ? null : Long.valueOf(createtime);
    }

    public Boolean getIsHide() {
        return isHide;
    }

    public void setIsHide(Boolean isHide) {
        this.isHide = isHide;
    }

    // CUSTOM

}
