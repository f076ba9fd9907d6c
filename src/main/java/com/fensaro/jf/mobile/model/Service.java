/*
 * Holds one service listing as nine fields, and can delete, update or refresh its own row once a
 * DaoSession is attached. __setDaoSession stores the session and takes the ServiceDao from it.
 * delete, update and refresh each check that DAO first and throw DaoException when it is missing.
 * The session and DAO fields are transient, so a Service built with a constructor, or serialized
 * and read back, has both fields null and stays detached until __setDaoSession is called with a
 * non-null session.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.DaoException;

/**
 * greenDAO entity of table "SERVICE".
 */
public class Service implements java.io.Serializable {

    private String serviceId;
    private String serviceImg;
    private String serviceName;
    private String servicePrice;
    private Integer serviceVolume;
    private String locName;
    private String vipLevel;
    private String serviceDetailUrl;
    private String searchId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ServiceDao myDao;

    public Service() {
    }

    public Service(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Fills all nine fields in one call; the object stays detached until __setDaoSession is
     * called.
     */
    public Service(String serviceId, String serviceImg, String serviceName, String servicePrice, Integer serviceVolume, String locName, String vipLevel, String serviceDetailUrl, String searchId) {
        this.serviceId = serviceId;
        this.serviceImg = serviceImg;
        this.serviceName = serviceName;
        this.servicePrice = servicePrice;
        this.serviceVolume = serviceVolume;
        this.locName = locName;
        this.vipLevel = vipLevel;
        this.serviceDetailUrl = serviceDetailUrl;
        this.searchId = searchId;
    }

    /** called internally by generated constructors */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so that the three row
        // operations below throw.
        myDao = daoSession != null ? daoSession.getServiceDao() : null;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceImg() {
        return serviceImg;
    }

    public void setServiceImg(String serviceImg) {
        this.serviceImg = serviceImg;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public Integer getServiceVolume() {
        return serviceVolume;
    }

    public void setServiceVolume(Integer serviceVolume) {
        this.serviceVolume = serviceVolume;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getServiceDetailUrl() {
        return serviceDetailUrl;
    }

    public void setServiceDetailUrl(String serviceDetailUrl) {
        this.serviceDetailUrl = serviceDetailUrl;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails with a DaoException that names the cause, instead of a NullPointerException on
        // myDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Uses the same detached check as delete before the row is written from this object's
        // fields.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Uses the same detached check; refresh then reloads this object's fields from its row
        // through myDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // CUSTOM

}
