/*
 * Holds one order row for the local greenDAO database, with role, process and order status codes
 * kept as plain numbers and strings. JFOrderDao builds instances from cursor rows through the full
 * constructor and attaches them through __setDaoSession. Once attached, delete, update and refresh
 * act on the entity directly. The role helpers treat role as a bit set.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Entity mapped to table JFORDER.
 */
public class JFOrder implements Serializable {
	/**
	 * These codes are boxed Integer constants, so comparing them to the Integer fields with ==
	 * compares references; use equals, or unbox the values as the role checks below do.
	 */
	public static final Integer ROLE_SENDER = 0x2;// 发布者
	public static final Integer ROLE_RECEIVER = 0x1;// 承接者

	public static final Integer PROCESS_STATUS_CHOOSE = 1;// 选择流程
	public static final Integer PROCESS_STATUS_RUNNING = 2;// 运行流程
	public static final Integer PROCESS_STATUS_FINISH = 3;// 结束流程

	public static final Integer ORDER_ALREADY_APPLY = 1;// 已申请
	public static final Integer ORDER_CHOOSEING = 2;// 评选中
	public static final Integer ORDER_NOT_SUCCESSFUL = 3;// 未中标
	public static final Integer ORDER_REVOCATION = 4;// 已撤销
	public static final Integer ORDER_TERMINATED = 5;// 已终止
	public static final Integer ORDER_SIGNED = 6;// 已签约
	public static final Integer ORDER_CONDUCTING = 7;// 进行中
	public static final Integer ORDER_WAIT_INSPECTION = 8;// 待检验收
	public static final Integer ORDER_INSPECTION_PASS = 9;// 验收通过
	public static final Integer ORDER_NOT_PASS = 10;// 验收未通过
	public static final Integer ORDER_FINISHS = 11;// 已完结
	public static final Integer ORDER_SOLD_OUT = 12;// 已下架

	// 订单阶段是否有效
	public static final String ORDER_STAGE_STATUS_NOT_SET = "-1";// 未确认
	/**
	 * The stage and check flags are strings, so compare them with equals.
	 */
	public static final String ORDER_STAGE_STATUS_ENABLED = "1";// 有效
	public static final String ORDER_STAGE_STATUS_DISABLE = "0";// 无效

	// 可验收状态
	public static final String ORDER_FLAG_CAN_CHECK_0 = "0";// 当前阶段不可验收
	public static final String ORDER_FLAG_CAN_CHECK_1 = "1";// 当前阶段验收通过
	public static final String ORDER_FLAG_CAN_CHECK_2 = "2";// 当前阶段不可验收
	public static final String ORDER_FLAG_CAN_CHECK_3 = "3";// 验收未通过

	/**
	 * Local row key, null until the DAO inserts the entity and writes back the generated row id.
	 */
	private Long id;
	private String orderId;
	private String detailURL;
	private String orderNum;
	private String icon;
	private String orderName;
	private String roomGroupJid;
	private Long applyDeadline;
	private Long predictTime;
	private Long finishTime;
	private Long signingTime;
	private String amount;// 阶段信息
	private String paid;// 已支付
	private Long sort;
	private Integer type;
	private Integer applyNumber;
	private Integer role;// 订单类型（1 承接者 2发布者
							// 3承接者且为阶段项目发布阶段订单的订单经理）//这里是用位进行标识的，比如都承接又是阶段发布的当前订单为订单经理值为：2+1=3
	private Integer processStatus;// 1选择流程，2运行流程，3结束流程
	private Integer orderStatus;// 订单状态

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient JFOrderDao myDao;

	public JFOrder() {
	}

	public JFOrder(Long id) {
		this.id = id;
	}

	/**
	 * Parameter order follows the JFORDER column order, which the DAO's readEntity relies on when
	 * it passes cursor values by position.
	 */
	public JFOrder(Long id, String orderId, String detailURL, String orderNum, String icon, String orderName,
			String roomGroupJid, Long applyDeadline, Long predictTime, Long finishTime, Long signingTime, String amount,
			String paid, Long sort, Integer type, Integer applyNumber, Integer role, Integer processStatus,
			Integer orderStatus) {
		this.id = id;
		this.orderId = orderId;
		this.detailURL = detailURL;
		this.orderNum = orderNum;
		this.icon = icon;
		this.orderName = orderName;
		this.roomGroupJid = roomGroupJid;
		this.applyDeadline = applyDeadline;
		this.predictTime = predictTime;
		this.finishTime = finishTime;
		this.signingTime = signingTime;
		this.amount = amount;
		this.paid = paid;
		this.sort = sort;
		this.type = type;
		this.applyNumber = applyNumber;
		this.role = role;
		this.processStatus = processStatus;
		this.orderStatus = orderStatus;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		// A null session also clears myDao, which detaches the entity, so delete, update and
		// refresh then throw.
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getJFOrderDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getDetailURL() {
		return detailURL;
	}

	public void setDetailURL(String detailURL) {
		this.detailURL = detailURL;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getRoomGroupJid() {
		return roomGroupJid;
	}

	public void setRoomGroupJid(String roomGroupJid) {
		this.roomGroupJid = roomGroupJid;
	}

	public Long getApplyDeadline() {
		return applyDeadline;
	}

	public void setApplyDeadline(Long applyDeadline) {
		this.applyDeadline = applyDeadline;
	}

	public Long getPredictTime() {
		return predictTime;
	}

	public void setPredictTime(Long predictTime) {
		this.predictTime = predictTime;
	}

	public Long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Long finishTime) {
		this.finishTime = finishTime;
	}

	public Long getSigningTime() {
		return signingTime;
	}

	public void setSigningTime(Long signingTime) {
		this.signingTime = signingTime;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public Long getSort() {
		return sort;
	}

	public void setSort(Long sort) {
		this.sort = sort;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getApplyNumber() {
		return applyNumber;
	}

	public void setApplyNumber(Integer applyNumber) {
		this.applyNumber = applyNumber;
	}

	public Integer getRole() {
		return role;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	public Integer getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(Integer processStatus) {
		this.processStatus = processStatus;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void delete() {
		// A detached entity, such as one made with new and never passed through the DAO, throws
		// here instead of doing nothing.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Writes every field to the row with this id, so a field left null becomes NULL in the
		// table.
		myDao.update(this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Reloads every field from the row with this id, which overwrites any unsaved changes.
		myDao.refresh(this);
	}

	public boolean isSenderOrder() {
		// Masks the sender bit: role 3 gives 3 & 2 = 2, so the result is true; role 1 gives 0, so
		// it is false. role must not be null, because the & unboxes it.
		return ROLE_SENDER == (ROLE_SENDER & role);
	}

	public boolean isStep() {
		// Checks for null first, so a missing type returns false instead of throwing.
		return type != null && type == 1;
	}

	public boolean isReceiverOrder() {
		// Same mask test on bit 0x1: roles 1 and 3 are receiver orders and role 2 is not; a null
		// role throws here as well.
		return ROLE_RECEIVER == (ROLE_RECEIVER & role);
	}
}
