/*
 * Holds one CLASSIFY row keyed by catCode, with name, category type, sort, belongCode and three
 * nullable Boolean flags. catType holds strings that are compared against the TYPE_ constants. The
 * entity gets its DAO from __setDaoSession, and delete, update and refresh throw DaoException
 * until a session is attached.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.DaoException;

/**
 * greenDAO entity of table "CLASSIFY".
 */
public class Classify implements java.io.Serializable {

    /** catType：产品线、一级分类、二级分类（其余为三级分类） */
    public static final String TYPE_0 = "0";
    /**
     * The codes are strings, so compare them with equals against catType.
     */
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";

    /**
     * Key of the entity; the one-argument constructor sets only this.
     */
    private String catCode;
    private String catName;
    /**
     * Boxed Booleans have three states; unboxing a null isHot, isFirst or isTop into a boolean
     * throws NullPointerException.
     */
    private Boolean isHot;
    private String catType;
    private Integer sort;
    private Boolean isFirst;
    private String belongCode;
    private Boolean isTop;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ClassifyDao myDao;

    public Classify() {
    }

    public Classify(String catCode) {
        this.catCode = catCode;
    }

    public Classify(String catCode, String catName, Boolean isHot, String catType, Integer sort, Boolean isFirst, String belongCode, Boolean isTop) {
        this.catCode = catCode;
        this.catName = catName;
        this.isHot = isHot;
        this.catType = catType;
        this.sort = sort;
        this.isFirst = isFirst;
        this.belongCode = belongCode;
        this.isTop = isTop;
    }

    /** called internally by generated constructors */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, detaching the entity.
        myDao = daoSession != null ? daoSession.getClassifyDao() : null;
    }

    public String getCatCode() {
        return catCode;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public Boolean getIsHot() {
        return isHot;
    }

    public void setIsHot(Boolean isHot) {
        this.isHot = isHot;
    }

    public String getCatType() {
        return catType;
    }

    public void setCatType(String catType) {
        this.catType = catType;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Boolean getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(Boolean isFirst) {
        this.isFirst = isFirst;
    }

    public String getBelongCode() {
        return belongCode;
    }

    public void setBelongCode(String belongCode) {
        this.belongCode = belongCode;
    }

    public Boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(Boolean isTop) {
        this.isTop = isTop;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Throws DaoException on a detached entity instead of a NullPointerException.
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
        // Overwrites the stored row for this catCode with every current field value.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the fields from the database, dropping unsaved edits.
        myDao.refresh(this);
    }

    // CUSTOM

}
