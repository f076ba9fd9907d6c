package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Warn
 */
public class WarnDao$Properties {
    /**
     * The first argument is the ordinal and must equal the column position in createTable and the
     * cursor offset in readEntity. true marks WarnId as the primary key, and the last argument is
     * the column name used in query conditions.
     */
    public final static Property WarnId = new Property(0, String.class, "warnId", true, "WARN_ID");
    public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
    public final static Property ProjectId = new Property(2, String.class, "projectId", false, "PROJECT_ID");
    public final static Property WarnContent = new Property(3, String.class, "warnContent", false, "WARN_CONTENT");
    public final static Property Sort = new Property(4, Long.class, "sort", false, "SORT");
    public final static Property Time = new Property(5, Long.class, "time", false, "TIME");
    /**
     * Declared Integer, matching getInt in readEntity and bindLong in bindValues.
     */
    public final static Property WarnType = new Property(6, Integer.class, "warnType", false, "WARN_TYPE");
    public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
    public final static Property Attachments = new Property(8, String.class, "attachments", false, "ATTACHMENTS");
    public final static Property StageId = new Property(9, String.class, "stageId", false, "STAGE_ID");
    public final static Property CheckpointId = new Property(10, String.class, "checkpointId", false, "CHECKPOINT_ID");
}
