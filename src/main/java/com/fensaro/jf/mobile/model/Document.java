/*
 * Holds one DOCUMENT row's file metadata as boxed fields, so each can be null. It can be bound to
 * a DAO session. __setDaoSession stores the session and looks up the DocumentDao from it, and
 * delete, update and refresh forward to that DAO for this instance. Those three throw DaoException
 * while the instance has no DAO: when it was built with a constructor and never given a session,
 * or when it was given a null session. The session fields are transient, so a copy made by Java
 * serialization arrives without them and is detached until __setDaoSession is called again.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.DaoException;

/**
 * greenDAO entity of table "DOCUMENT".
 */
public class Document implements java.io.Serializable {

    private String fileId;
    private String fileName;
    private String fileURL;
    private Integer belongType;
    private String belongId;
    private String orderId;
    private String projectId;
    private String creator;
    private Integer fileSize;
    private Long sort;
    private Long createTime;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DocumentDao myDao;

    public Document() {
    }

    public Document(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Sets every persistent field, with arguments in the field declaration order.
     */
    public Document(String fileId, String fileName, String fileURL, Integer belongType, String belongId, String orderId, String projectId, String creator, Integer fileSize, Long sort, Long createTime) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileURL = fileURL;
        this.belongType = belongType;
        this.belongId = belongId;
        this.orderId = orderId;
        this.projectId = projectId;
        this.creator = creator;
        this.fileSize = fileSize;
        this.sort = sort;
        this.createTime = createTime;
    }

    /** called internally by generated constructors */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the instance. myDao becomes null, and later delete, update or
        // refresh calls throw.
        this.daoSession = daoSession;
        // The DAO comes from the session, not from a constructor, so an instance built directly
        // stays detached until this is called.
        myDao = daoSession != null ? daoSession.getDocumentDao() : null;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public Integer getBelongType() {
        return belongType;
    }

    public void setBelongType(Integer belongType) {
        this.belongType = belongType;
    }

    public String getBelongId() {
        return belongId;
    }

    public void setBelongId(String belongId) {
        this.belongId = belongId;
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

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public Long getSort() {
        return sort;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails fast with DaoException rather than a NullPointerException when no session has been
        // set.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Deletes through the DAO attached by __setDaoSession.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes this instance's current field values through the attached DAO.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this instance's fields from the database through the attached DAO, replacing any
        // unsaved changes.
        myDao.refresh(this);
    }

    // CUSTOM

}
