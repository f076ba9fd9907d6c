/*
 * Holds one EMPLOYER_ORDER row as a serializable object with nullable boxed fields, so NULL
 * columns become null. Besides plain getters and setters, it can act on its own row: once
 * __setDaoSession has given it a session, delete, update and refresh go through the
 * EmployerOrderDao taken from that session. Those three calls need that step first; without it
 * they throw DaoException.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.DaoException;

/**
 * greenDAO entity of table "EMPLOYER_ORDER".
 */
public class EmployerOrder implements java.io.Serializable {

    /**
     * The one-argument constructor sets only this field and leaves all others null.
     */
    private String orderId;
    private Integer orderType;
    private String orderName;
    private Integer orderStatus;
    private String orderNum;
    /**
     * budget, orderPrice and amount are kept as strings, so any arithmetic on them needs parsing
     * by the caller.
     */
    private String budget;
    private String publisher;
    /**
     * publishDate, estimatedFinishDate and agreedFinishDate are Long and may be null when unset.
     */
    private Long publishDate;
    private Long estimatedFinishDate;
    /**
     * applyNum is a boxed Integer, so code that unboxes it must handle null for rows where it was
     * never set.
     */
    private Integer applyNum;
    private String statusDesc;
    private String serviceProvider;
    private String orderPrice;
    private Long agreedFinishDate;
    private String logoUrl;
    private String category;
    private String amount;
    private String detailUrl;
    private Integer orderTab;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EmployerOrderDao myDao;

    /**
     * A new instance has no session, so delete, update and refresh throw until __setDaoSession is
     * called with a non-null session.
     */
    public EmployerOrder() {
    }

    public EmployerOrder(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Takes all nineteen fields in declaration order from orderId to orderTab; the transient
     * session fields are not touched and stay null.
     */
    public EmployerOrder(String orderId, Integer orderType, String orderName, Integer orderStatus, String orderNum, String budget, String publisher, Long publishDate, Long estimatedFinishDate, Integer applyNum, String statusDesc, String serviceProvider, String orderPrice, Long agreedFinishDate, String logoUrl, String category, String amount, String detailUrl, Integer orderTab) {
        this.orderId = orderId;
        this.orderType = orderType;
        this.orderName = orderName;
        this.orderStatus = orderStatus;
        this.orderNum = orderNum;
        this.budget = budget;
        this.publisher = publisher;
        this.publishDate = publishDate;
        this.estimatedFinishDate = estimatedFinishDate;
        this.applyNum = applyNum;
        this.statusDesc = statusDesc;
        this.serviceProvider = serviceProvider;
        this.orderPrice = orderPrice;
        this.agreedFinishDate = agreedFinishDate;
        this.logoUrl = logoUrl;
        this.category = category;
        this.amount = amount;
        this.detailUrl = detailUrl;
        this.orderTab = orderTab;
    }

    /** called internally by generated constructors */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null and the three DAO methods throw
        // again.
        this.daoSession = daoSession;
        // The DAO is looked up once here and cached, so later operations use the DAO of whichever
        // session was set most recently.
        myDao = daoSession != null ? daoSession.getEmployerOrderDao() : null;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public Long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Long publishDate) {
        this.publishDate = publishDate;
    }

    public Long getEstimatedFinishDate() {
        return estimatedFinishDate;
    }

    public void setEstimatedFinishDate(Long estimatedFinishDate) {
        this.estimatedFinishDate = estimatedFinishDate;
    }

    public Integer getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(Integer applyNum) {
        this.applyNum = applyNum;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public Long getAgreedFinishDate() {
        return agreedFinishDate;
    }

    public void setAgreedFinishDate(Long agreedFinishDate) {
        this.agreedFinishDate = agreedFinishDate;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public Integer getOrderTab() {
        return orderTab;
    }

    public void setOrderTab(Integer orderTab) {
        this.orderTab = orderTab;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is transient, so an instance rebuilt by Java deserialization is detached even if
        // the original was attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // The check is repeated in each of the three methods because __setDaoSession(null) can
        // clear myDao at any time.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values back to the row the DAO matches by this entity's key.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the fields from the database, overwriting any unsaved changes made with the
        // setters.
        myDao.refresh(this);
    }

    // CUSTOM

}
