package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.Property;

/**
 * Properties of entity JFOrder.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class JFOrderDao$Properties {
    /**
     * The first argument is the column offset and must match createTable and readEntity. Only Id
     * is flagged as the primary key, and it maps to "_id".
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
    public final static Property DetailURL = new Property(2, String.class, "detailURL", false, "DETAIL_URL");
    public final static Property OrderNum = new Property(3, String.class, "orderNum", false, "ORDER_NUM");
    public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
    public final static Property OrderName = new Property(5, String.class, "orderName", false, "ORDER_NAME");
    public final static Property RoomGroupJid = new Property(6, String.class, "roomGroupJid", false, "ROOM_GROUP_JID");
    /**
     * Property types are boxed, so a NULL column maps to null rather than 0.
     */
    public final static Property ApplyDeadline = new Property(7, Long.class, "applyDeadline", false, "APPLY_DEADLINE");
    public final static Property PredictTime = new Property(8, Long.class, "predictTime", false, "PREDICT_TIME");
    public final static Property FinishTime = new Property(9, Long.class, "finishTime", false, "FINISH_TIME");
    public final static Property SigningTime = new Property(10, Long.class, "signingTime", false, "SIGNING_TIME");
    public final static Property Amount = new Property(11, String.class, "amount", false, "AMOUNT");
    public final static Property Paid = new Property(12, String.class, "paid", false, "PAID");
    public final static Property Sort = new Property(13, Long.class, "sort", false, "SORT");
    public final static Property Type = new Property(14, Integer.class, "type", false, "TYPE");
    public final static Property ApplyNumber = new Property(15, Integer.class, "applyNumber", false, "APPLY_NUMBER");
    public final static Property Role = new Property(16, Integer.class, "role", false, "ROLE");
    public final static Property ProcessStatus = new Property(17, Integer.class, "processStatus", false, "PROCESS_STATUS");
    /**
     * Ordinals stop at 18, matching the nineteen columns in createTable and the highest cursor
     * offset in readEntity.
     */
    public final static Property OrderStatus = new Property(18, Integer.class, "orderStatus", false, "ORDER_STATUS");
}
