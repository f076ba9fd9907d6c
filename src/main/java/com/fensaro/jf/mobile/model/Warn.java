/*
 * Holds one WARN row: order, project, stage and checkpoint ids, together with content, sort key,
 * time, type, status and attachments. Besides plain accessors, it can act on its own row. Once
 * __setDaoSession has attached a session, delete, update and refresh forward to that session's
 * Warn DAO, and they throw DaoException while the entity is detached. getWarnTypeText turns the
 * numeric type into a label.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.DaoException;

/**
 * greenDAO entity of table "WARN".
 */
public class Warn implements java.io.Serializable {

    private String warnId;
    private String orderId;
    private String projectId;
    private String warnContent;
    /**
     * sort and time are boxed Longs, so either can be null when not set.
     */
    private Long sort;
    private Long time;
    private Integer warnType;
    private Integer status;
    private String attachments;
    private String stageId;
    private String checkpointId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WarnDao myDao;

    public Warn() {
    }

    public Warn(String warnId) {
        this.warnId = warnId;
    }

    /**
     * The parameters follow the field order from warnId to checkpointId. Mixing up the many String
     * parameters still compiles but puts values into the wrong fields.
     */
    public Warn(String warnId, String orderId, String projectId, String warnContent, Long sort, Long time, Integer warnType, Integer status, String attachments, String stageId, String checkpointId) {
        this.warnId = warnId;
        this.orderId = orderId;
        this.projectId = projectId;
        this.warnContent = warnContent;
        this.sort = sort;
        this.time = time;
        this.warnType = warnType;
        this.status = status;
        this.attachments = attachments;
        this.stageId = stageId;
        this.checkpointId = checkpointId;
    }

    /** called internally by generated constructors */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity by clearing both fields, after which delete, update and
        // refresh throw. Transient fields are also null in a deserialized copy, so that copy needs
        // this call again before those methods work.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWarnDao() : null;
    }

    public String getWarnId() {
        return warnId;
    }

    public void setWarnId(String warnId) {
        this.warnId = warnId;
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

    public String getWarnContent() {
        return warnContent;
    }

    public void setWarnContent(String warnContent) {
        this.warnContent = warnContent;
    }

    public Long getSort() {
        return sort;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getWarnType() {
        return warnType;
    }

    public void setWarnType(Integer warnType) {
        this.warnType = warnType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    /** 预警类型的文字：1 进度、2 质量、3 付款，其他为“管家提醒” */
    public String getWarnTypeText() {
        // The null check is needed because a switch on a null Integer unboxes it and throws
        // NullPointerException. Null therefore gets the same label as an unknown type such as 7.
        if (warnType == null) {
            return "管家提醒";
        }
        switch (warnType) {
            case 1:
                return "进度预警";
            case 2:
                return "质量预警";
            case 3:
                return "付款预警";
            default:
                return "管家提醒";
        }
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getCheckpointId() {
        return checkpointId;
    }

    public void setCheckpointId(String checkpointId) {
        this.checkpointId = checkpointId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails with a DaoException rather than a NullPointerException when no session has been
        // attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Uses the same attachment check as delete; the row is written from this object's current
        // field values.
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

    // CUSTOM

}
