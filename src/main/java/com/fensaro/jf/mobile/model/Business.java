/*
 * Serializable row object for the BUSINESS table, mapped by BusinessDao: a generated Long id, an
 * Integer flag and a Long pushedTime, each stored in an INTEGER column and left null when unset.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "BUSINESS".
 */
public class Business implements java.io.Serializable {

    private Long id;
    private Integer flag;
    private Long pushedTime;

    public Business() {
    }

    public Business(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order that BusinessDao.readEntity reads.
     */
    public Business(Long id, Integer flag, Long pushedTime) {
        this.id = id;
        this.flag = flag;
        this.pushedTime = pushedTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Long getPushedTime() {
        return pushedTime;
    }

    public void setPushedTime(Long pushedTime) {
        this.pushedTime = pushedTime;
    }

    // CUSTOM

}
