package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.Property;

/**
 * Properties of entity EmployeeOrder.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class EmployeeOrderDao$Properties {
    /**
     * Each ordinal must equal the column's position in createTable and readEntity, and each column
     * name must match the SQL. The true flag marks OrderId as the only primary key.
     */
    public final static Property OrderId = new Property(0, String.class, "orderId", true, "ORDER_ID");
    /**
     * Java types mirror the entity fields: Integer and Long properties map to INTEGER columns, and
     * String properties map to TEXT.
     */
    public final static Property OrderType = new Property(1, Integer.class, "orderType", false, "ORDER_TYPE");
    public final static Property OrderName = new Property(2, String.class, "orderName", false, "ORDER_NAME");
    public final static Property OrderStatus = new Property(3, Integer.class, "orderStatus", false, "ORDER_STATUS");
    public final static Property OrderNo = new Property(4, String.class, "orderNo", false, "ORDER_NO");
    public final static Property Amount = new Property(5, String.class, "amount", false, "AMOUNT");
    public final static Property Employer = new Property(6, String.class, "employer", false, "EMPLOYER");
    /**
     * Date properties are Long, so query conditions on them compare the raw stored numbers.
     */
    public final static Property PublishDate = new Property(7, Long.class, "publishDate", false, "PUBLISH_DATE");
    public final static Property ExpectedFinishDate = new Property(8, Long.class, "expectedFinishDate", false, "EXPECTED_FINISH_DATE");
    public final static Property ApplyDeadline = new Property(9, Long.class, "applyDeadline", false, "APPLY_DEADLINE");
    public final static Property ApplyDate = new Property(10, Long.class, "applyDate", false, "APPLY_DATE");
    public final static Property SignDate = new Property(11, Long.class, "signDate", false, "SIGN_DATE");
    public final static Property ContractDate = new Property(12, Long.class, "contractDate", false, "CONTRACT_DATE");
    public final static Property FinishDate = new Property(13, Long.class, "finishDate", false, "FINISH_DATE");
    public final static Property StatusDesc = new Property(14, String.class, "statusDesc", false, "STATUS_DESC");
    public final static Property OrderManager = new Property(15, String.class, "orderManager", false, "ORDER_MANAGER");
    public final static Property ExecutiveChampion = new Property(16, String.class, "executiveChampion", false, "EXECUTIVE_CHAMPION");
    public final static Property EvaluationGrade = new Property(17, String.class, "evaluationGrade", false, "EVALUATION_GRADE");
    public final static Property LogoUrl = new Property(18, String.class, "logoUrl", false, "LOGO_URL");
    public final static Property SignManager = new Property(19, String.class, "signManager", false, "SIGN_MANAGER");
    public final static Property DetailUrl = new Property(20, String.class, "detailUrl", false, "DETAIL_URL");
    public final static Property OrderTab = new Property(21, Integer.class, "orderTab", false, "ORDER_TAB");
}
