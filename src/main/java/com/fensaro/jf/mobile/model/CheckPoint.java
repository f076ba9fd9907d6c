/*
 * Holds one CHECK_POINT row keyed by the string pid, with sort, order and project ids, name, flag,
 * status and sid. An instance becomes active once __setDaoSession hands it a session: myDao is
 * taken from that session, and delete, update and refresh forward to it. Until then, or after a
 * null session, those three methods throw DaoException, and because both session fields are
 * transient a deserialized copy also arrives detached.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.DaoException;

/**
 * greenDAO entity of table "CHECK_POINT".
 */
public class CheckPoint implements java.io.Serializable {

    private String pid;
    private Long sort;
    private String orderId;
    private String projectId;
    private String name;
    private String flag;
    private String status;
    private String sid;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CheckPointDao myDao;

    public CheckPoint() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public CheckPoint(String pid) {
        this.pid = pid;
    }

    public CheckPoint(String pid, Long sort, String orderId, String projectId, String name, String flag, String status, String sid) {
        this.pid = pid;
        this.sort = sort;
        this.orderId = orderId;
        this.projectId = projectId;
        this.name = name;
        this.flag = flag;
        this.status = status;
        this.sid = sid;
    }

    /** called internally by generated constructors */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, so the entity is detached again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCheckPointDao() : null;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public Long getSort() {
        return sort;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Throws DaoException instead of a NullPointerException when no session has been attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Writes every current field over the stored row with this pid through the attached DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Reloads this instance's fields from the database through the attached DAO, discarding
        // unsaved changes.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // CUSTOM

}
