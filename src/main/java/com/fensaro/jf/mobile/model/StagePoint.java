package com.fensaro.jf.mobile.model;

import java.util.List;

/**
 * greenDAO entity of table "STAGE_POINT": a stage of an order or a project, with its check points
 * (table CHECK_POINT, by sid).
 */
public class StagePoint implements java.io.Serializable {

    private String sid;
    private Long sort;
    private String orderId;
    private String projectId;
    private String name;
    private String status;
    private String flag;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient StagePointDao myDao;

    private List<CheckPoint> checkPoints;

    public StagePoint() {
    }

    public StagePoint(String sid) {
        this.sid = sid;
    }

    public StagePoint(String sid, Long sort, String orderId, String projectId, String name, String status, String flag) {
        this.sid = sid;
        this.sort = sort;
        this.orderId = orderId;
        this.projectId = projectId;
        this.name = name;
        this.status = status;
        this.flag = flag;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getStagePointDao() : null;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted. */
    public List<CheckPoint> getCheckPoints() {
        if (checkPoints == null && daoSession != null) {
            List<CheckPoint> list = daoSession.getCheckPointDao()._queryStagePoint_CheckPoints(sid);
            synchronized (this) {
                if (checkPoints == null) {
                    checkPoints = list;
                }
            }
        }
        return checkPoints;
    }

    public void setCheckPoints(List<CheckPoint> checkPoints) {
        this.checkPoints = checkPoints;
    }

    /** 进行中的阶段（status 1） */
    public boolean isRunning() {
        return "1".equals(status);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCheckPoints() {
        checkPoints = null;
    }
}
