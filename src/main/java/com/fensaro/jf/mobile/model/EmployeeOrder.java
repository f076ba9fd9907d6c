/*
 * Holds one order record as a data entity with nullable boxed fields, getters and setters, plus
 * status code constants from 0 to 10. delete, update and refresh forward the object to the
 * EmployeeOrderDao that __setDaoSession attaches; until then, or after deserialization, they throw
 * DaoException.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class EmployeeOrder implements Serializable {

	/**
	 * These codes are only declared here; nothing in this class checks orderStatus against them,
	 * so any Integer, including null, can be stored.
	 */
	static public final int ORDER_EMPLOYEE_APPLYING = 0;// 报名中(供应商视角：正在申请)
	static public final int ORDER_EMPLOYEE_WAIT_SIGN = 1;// 待签约(供应商视角：等待签约)
	static public final int ORDER_EMPLOYEE_EXECUTING = 2;// 执行中
	static public final int ORDER_EMPLOYEE_WAIT_INSPECTION = 3;// 待验收
	static public final int ORDER_EMPLOYEE_INSPECTION_NOT_PASS = 4;// 验收不通过
	static public final int ORDER_EMPLOYEE_INSPECTION_PASS = 5;// 验收通过
	static public final int ORDER_EMPLOYEE_FINISH = 6;// 已完结
	static public final int ORDER_EMPLOYEE_CANCEL = 7;// 已取消
	static public final int ORDER_EMPLOYEE_NOT_CHOOSE = 8;// 未选中
	static public final int ORDER_EMPLOYEE_CHANGE = 9;// 呼叫变更

	static public final int ORDER_EMPLOYEE_GIVE_UP = 10;// 已放弃(供应商视角：签约前放弃)

	private String orderId;
	private Integer orderType;
	private String orderName;
	/**
	 * A boxed Integer: comparing it with the int constants unboxes it and throws
	 * NullPointerException when it is null.
	 */
	private Integer orderStatus;
	private String orderNo;
	/**
	 * Kept as text; this class does no parsing or rounding of the amount.
	 */
	private String amount;
	private String employer;
	/**
	 * The date fields from here on are boxed Long and may be null; this class applies no unit or
	 * conversion to them.
	 */
	private Long publishDate;
	private Long expectedFinishDate;
	private Long applyDeadline;// 申请截止时间
	private Long applyDate;// 报名时间
	private Long signDate;// 签约日期
	private Long contractDate;// 验收日期
	private Long finishDate;// 完结日期
	private String statusDesc;// 状态描述
	private String orderManager;// 业务经理
	private String executiveChampion;// 执行冠军(人+手机号+星级)人和人之间‘#’隔开,三个状态字段“*”隔开
	private String evaluationGrade;// 点评结果
	private String logoUrl;// Logo
	private String signManager;// String 签约经理
	private String detailUrl;// 订单详情
	/**
	 * A plain Integer with no constants or checks in this class.
	 */
	private Integer orderTab;// 页签
	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient EmployeeOrderDao myDao;

	public EmployeeOrder() {
	}

	/**
	 * Sets only the id and leaves every other field null.
	 */
	public EmployeeOrder(String orderId) {
		this.orderId = orderId;
	}

	public EmployeeOrder(String orderId, Integer orderType, String orderName, Integer orderStatus, String orderNo,
			String amount, String employer, Long publishDate, Long expectedFinishDate, Long applyDeadline,
			Long applyDate, Long signDate, Long contractDate, Long finishDate, String statusDesc, String orderManager,
			String executiveChampion, String evaluationGrade, String logoUrl, String signManager, String detailUrl,
			Integer orderTab) {
		// Assigns each argument to the field of the same name in declaration order; several
		// neighbouring parameters share a type, such as the seven Long dates after employer, so a
		// positional swap still compiles and stores values in the wrong fields.
		this.orderId = orderId;
		this.orderType = orderType;
		this.orderName = orderName;
		this.orderStatus = orderStatus;
		this.orderNo = orderNo;
		this.amount = amount;
		this.employer = employer;
		this.publishDate = publishDate;
		this.expectedFinishDate = expectedFinishDate;
		this.applyDeadline = applyDeadline;
		this.applyDate = applyDate;
		this.signDate = signDate;
		this.contractDate = contractDate;
		this.finishDate = finishDate;
		this.statusDesc = statusDesc;
		this.orderManager = orderManager;
		this.executiveChampion = executiveChampion;
		this.evaluationGrade = evaluationGrade;
		this.logoUrl = logoUrl;
		this.signManager = signManager;
		this.detailUrl = detailUrl;
		this.orderTab = orderTab;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session clears myDao, which detaches the entity again so the operations below
		// throw.
		myDao = daoSession != null ? daoSession.getEmployeeOrderDao() : null;
	}

	public String getOrderId() {
		return this.orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Integer getOrderType() {
		return this.orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public String getOrderName() {
		return this.orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public Integer getOrderStatus() {
		return this.orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderNo() {
		return this.orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getAmount() {
		return this.amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getEmployer() {
		return this.employer;
	}

	public void setEmployer(String employer) {
		this.employer = employer;
	}

	public Long getPublishDate() {
		return this.publishDate;
	}

	public void setPublishDate(Long publishDate) {
		this.publishDate = publishDate;
	}

	public Long getExpectedFinishDate() {
		return this.expectedFinishDate;
	}

	public void setExpectedFinishDate(Long expectedFinishDate) {
		this.expectedFinishDate = expectedFinishDate;
	}

	public Long getApplyDeadline() {
		return this.applyDeadline;
	}

	public void setApplyDeadline(Long applyDeadline) {
		this.applyDeadline = applyDeadline;
	}

	public Long getApplyDate() {
		return this.applyDate;
	}

	public void setApplyDate(Long applyDate) {
		this.applyDate = applyDate;
	}

	public Long getSignDate() {
		return this.signDate;
	}

	public void setSignDate(Long signDate) {
		this.signDate = signDate;
	}

	public Long getContractDate() {
		return this.contractDate;
	}

	public void setContractDate(Long contractDate) {
		this.contractDate = contractDate;
	}

	public Long getFinishDate() {
		return this.finishDate;
	}

	public void setFinishDate(Long finishDate) {
		this.finishDate = finishDate;
	}

	public String getStatusDesc() {
		return this.statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public String getOrderManager() {
		return this.orderManager;
	}

	public void setOrderManager(String orderManager) {
		this.orderManager = orderManager;
	}

	public String getExecutiveChampion() {
		return this.executiveChampion;
	}

	public void setExecutiveChampion(String executiveChampion) {
		this.executiveChampion = executiveChampion;
	}

	public String getEvaluationGrade() {
		return this.evaluationGrade;
	}

	public void setEvaluationGrade(String evaluationGrade) {
		this.evaluationGrade = evaluationGrade;
	}

	public String getLogoUrl() {
		return this.logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getSignManager() {
		return this.signManager;
	}

	public void setSignManager(String signManager) {
		this.signManager = signManager;
	}

	public String getDetailUrl() {
		return this.detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public Integer getOrderTab() {
		return this.orderTab;
	}

	public void setOrderTab(Integer orderTab) {
		this.orderTab = orderTab;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an
	 * entity context.
	 */
	public void delete() {
		// The check turns a missing DAO into DaoException instead of a NullPointerException from
		// myDao.delete.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an
	 * entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Writes the current field values through myDao.
		myDao.update(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an
	 * entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Reloads the fields from the DAO, so changes made through setters and not yet saved with
		// update are overwritten.
		myDao.refresh(this);
	}

}
