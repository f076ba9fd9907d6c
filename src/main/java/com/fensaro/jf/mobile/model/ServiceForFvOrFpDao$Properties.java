package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.Property;

/**
 * Ordinals 0 to 10 must follow the column order in createTable and the cursor offsets in
 * readEntity. The last argument is the SQL column name.
 */
public class ServiceForFvOrFpDao$Properties {
    /**
     * True marks this as the only key. The type is Long, not long, so the id can be null before
     * insert.
     */
    public static final Property Id = new Property(0, Long.class, "id",
            true, "_id");
    public static final Property ServiceIdSecurity = new Property(1,
            String.class, "serviceIdSecurity", false, "SERVICE_ID_SECURITY");
    public static final Property ServiceDetailUrl = new Property(2,
            String.class, "serviceDetailUrl", false, "SERVICE_DETAIL_URL");
    public static final Property ServiceImg = new Property(3, String.class,
            "serviceImg", false, "SERVICE_IMG");
    public static final Property ServiceName = new Property(4, String.class,
            "serviceName", false, "SERVICE_NAME");
    public static final Property ServicePrice = new Property(5, String.class,
            "servicePrice", false, "SERVICE_PRICE");
    public static final Property TradeNum = new Property(6, String.class,
            "tradeNum", false, "TRADE_NUM");
    public static final Property LocName = new Property(7, String.class,
            "locName", false, "LOC_NAME");
    public static final Property ShopDetailUrl = new Property(8,
            String.class, "shopDetailUrl", false, "SHOP_DETAIL_URL");
    /**
     * Long matches the INTEGER TIME column, which is read with getLong and bound with bindLong.
     */
    public static final Property Time = new Property(9, Long.class, "time",
            false, "TIME");
    public static final Property Belong = new Property(10, Integer.class,
            "belong", false, "BELONG");
}
