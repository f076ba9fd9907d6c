package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.Property;

/**
 * Ordinals 0 to 8 must follow the column order in createTable and the cursor offsets in
 * readEntity. The last argument is the SQL column name.
 */
public class ServiceDao$Properties {
    /**
     * True marks the primary key, and ServiceId is the only property that sets it.
     */
    public static final Property ServiceId = new Property(0, String.class, "serviceId", true,
            "SERVICE_ID");
    public static final Property ServiceImg = new Property(1, String.class,
            "serviceImg", false, "SERVICE_IMG");
    public static final Property ServiceName = new Property(2, String.class,
            "serviceName", false, "SERVICE_NAME");
    public static final Property ServicePrice = new Property(3, String.class,
            "servicePrice", false, "SERVICE_PRICE");
    public static final Property ServiceVolume = new Property(4,
            Integer.class, "serviceVolume", false, "SERVICE_VOLUME");
    public static final Property LocName = new Property(5, String.class,
            "locName", false, "LOC_NAME");
    public static final Property VipLevel = new Property(6, String.class,
            "vipLevel", false, "VIP_LEVEL");
    public static final Property ServiceDetailUrl = new Property(7,
            String.class, "serviceDetailUrl", false, "SERVICE_DETAIL_URL");
    public static final Property SearchId = new Property(8, String.class,
            "searchId", false, "SEARCH_ID");
}
