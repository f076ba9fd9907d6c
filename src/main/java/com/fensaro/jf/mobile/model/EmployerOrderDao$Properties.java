package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.Property;

/**
 * Properties of entity EmployerOrder.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class EmployerOrderDao$Properties {
    /**
     * Ordinals must match column positions in createTable and readEntity, and names must match the
     * SQL. true marks OrderId as the primary key.
     */
    public final static Property OrderId = new Property(0, String.class, "orderId", true, "ORDER_ID");
    public final static Property OrderType = new Property(1, Integer.class, "orderType", false, "ORDER_TYPE");
    public final static Property OrderName = new Property(2, String.class, "orderName", false, "ORDER_NAME");
    public final static Property OrderStatus = new Property(3, Integer.class, "orderStatus", false, "ORDER_STATUS");
    /**
     * Same-named properties do not share positions with EmployeeOrderDao$Properties: Amount is 16
     * here against 5 there, and OrderTab is 18 against 21. Properties from one DAO cannot stand in
     * for the other's.
     */
    public final static Property OrderNum = new Property(4, String.class, "orderNum", false, "ORDER_NUM");
    public final static Property Budget = new Property(5, String.class, "budget", false, "BUDGET");
    public final static Property Publisher = new Property(6, String.class, "publisher", false, "PUBLISHER");
    /**
     * Dates are Long, so query conditions compare the raw stored numbers.
     */
    public final static Property PublishDate = new Property(7, Long.class, "publishDate", false, "PUBLISH_DATE");
    public final static Property EstimatedFinishDate = new Property(8, Long.class, "estimatedFinishDate", false, "ESTIMATED_FINISH_DATE");
    public final static Property ApplyNum = new Property(9, Integer.class, "applyNum", false, "APPLY_NUM");
    public final static Property StatusDesc = new Property(10, String.class, "statusDesc", false, "STATUS_DESC");
    public final static Property ServiceProvider = new Property(11, String.class, "serviceProvider", false, "SERVICE_PROVIDER");
    public final static Property OrderPrice = new Property(12, String.class, "orderPrice", false, "ORDER_PRICE");
    public final static Property AgreedFinishDate = new Property(13, Long.class, "agreedFinishDate", false, "AGREED_FINISH_DATE");
    public final static Property LogoUrl = new Property(14, String.class, "logoUrl", false, "LOGO_URL");
    public final static Property Category = new Property(15, String.class, "category", false, "CATEGORY");
    public final static Property Amount = new Property(16, String.class, "amount", false, "AMOUNT");
    public final static Property DetailUrl = new Property(17, String.class, "detailUrl", false, "DETAIL_URL");
    public final static Property OrderTab = new Property(18, Integer.class, "orderTab", false, "ORDER_TAB");
}
