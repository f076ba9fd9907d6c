/*
 * Serializable entity for one SERVICE_FOR_FV_OR_FP row, holding eleven fields in the same order as
 * the full constructor and ServiceForFvOrFpDao's columns. Once a DAO attaches it through
 * __setDaoSession, delete, update and refresh forward to that DAO; before that, each of them
 * throws DaoException. The session fields are transient, so a serialized copy arrives detached and
 * must be attached again before those calls work. toUIMessage builds a RichContentMessage from the
 * name and the detail URL.
 */
package com.fensaro.jf.mobile.model;

import com.fensaro.jf.mobile.model.message.RichContentMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Entity mapped to table SERVICE_FOR_FV_OR_FP.
 */
public class ServiceForFvOrFp implements Serializable {

    /**
     * Null until the row is inserted, when the DAO's updateKeyAfterInsert stores the SQLite rowId
     * here.
     */
    private Long id;
    private String serviceIdSecurity;
    private String serviceDetailUrl;
    private String serviceImg;
    private String serviceName;
    private String servicePrice;
    private String tradeNum;
    private String locName;
    private String shopDetailUrl;
    private Long time;
    private Integer belong;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ServiceForFvOrFpDao myDao;


    /**
     * Leaves every field null, including id, so an insert lets SQLite assign the key.
     */
    public ServiceForFvOrFp() {
    }

    public ServiceForFvOrFp(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is the table's column order, and the DAO's readEntity passes values by
     * position. Swapping two String parameters would still compile but would load the wrong
     * columns into the wrong fields.
     */
    public ServiceForFvOrFp(Long id, String serviceIdSecurity,
            String serviceDetailUrl, String serviceImg, String serviceName,
            String servicePrice, String tradeNum, String locName,
            String shopDetailUrl, Long time, Integer belong) {
        this.id = id;
        this.serviceIdSecurity = serviceIdSecurity;
        this.serviceDetailUrl = serviceDetailUrl;
        this.serviceImg = serviceImg;
        this.serviceName = serviceName;
        this.servicePrice = servicePrice;
        this.tradeNum = tradeNum;
        this.locName = locName;
        this.shopDetailUrl = shopDetailUrl;
        this.time = time;
        this.belong = belong;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so the active methods below
        // throw.
        myDao = daoSession != null ? daoSession.getServiceForFvOrFpDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServiceIdSecurity() {
        return serviceIdSecurity;
    }

    public void setServiceIdSecurity(String serviceIdSecurity) {
        this.serviceIdSecurity = serviceIdSecurity;
    }

    public String getServiceDetailUrl() {
        return serviceDetailUrl;
    }

    public void setServiceDetailUrl(String serviceDetailUrl) {
        this.serviceDetailUrl = serviceDetailUrl;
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

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getShopDetailUrl() {
        return shopDetailUrl;
    }

    public void setShopDetailUrl(String shopDetailUrl) {
        this.shopDetailUrl = shopDetailUrl;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getBelong() {
        return belong;
    }

    public void setBelong(Integer belong) {
        this.belong = belong;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails with DaoException rather than a NullPointerException when no DAO is attached.
        // update and refresh use the same guard.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }
    
    public UIMessage toUIMessage() {
    	// The title comes from serviceName and the url from serviceDetailUrl, so a null in either
    	// passes through as null. Content and source are set to the same fixed text, and the image
    	// is set to a fixed numeric string.
    	RichContentMessage message = new RichContentMessage();
    	
		message.setTitle(this.serviceName);
		message.setContent("我在示例平台发现了一个不错的服务，赶快来看看吧。");
		message.setImage("2130838947");
    	message.setSource("我在示例平台发现了一个不错的服务，赶快来看看吧。");
    	message.setUrl(this.serviceDetailUrl);
    	
    	return message;
    }

}
