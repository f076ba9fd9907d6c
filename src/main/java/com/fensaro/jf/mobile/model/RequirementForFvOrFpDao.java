/*
 * Maps RequirementForFvOrFp objects to rows of REQUIREMENT_FOR_FV_OR_FP and back for greenDAO's
 * AbstractDao, with a Long key that SQLite assigns when none is set. The createTable column order,
 * the Properties ordinals, the 1-based bind indexes and the cursor offsets in readKey and both
 * readEntity forms describe the same five columns and must be changed together. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity so that getKey, update and delete can
 * find the row.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REQUIREMENT_FOR_FV_OR_FP".
 */
public class RequirementForFvOrFpDao extends AbstractDao<RequirementForFvOrFp, Long> {

    public static final String TABLENAME = "REQUIREMENT_FOR_FV_OR_FP";

    /**
     * Properties of entity RequirementForFvOrFp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read from cursor column offset + n and bound to parameter n + 1, so Time at
         * ordinal 3 goes to parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RequirementDetailUrl = new Property(1, String.class, "requirementDetailUrl", false, "REQUIREMENT_DETAIL_URL");
        public final static Property TypeIconUrl = new Property(2, String.class, "typeIconUrl", false, "TYPE_ICON_URL");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
        public final static Property Belong = new Property(4, Integer.class, "belong", false, "BELONG");
    }

    public RequirementForFvOrFpDao(DaoConfig config) {
        super(config);
    }

    public RequirementForFvOrFpDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, SQLite skips the statement when the table already exists; with
        // false, the statement fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite pick ids larger than any used before in this table, so the
        // ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "'REQUIREMENT_FOR_FV_OR_FP' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'REQUIREMENT_DETAIL_URL' TEXT ," + // 1: requirementDetailUrl
                "'TYPE_ICON_URL' TEXT ," + // 2: typeIconUrl
                "'TIME' INTEGER ," + // 3: time
                "'BELONG' INTEGER);"); // 4: belong
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REQUIREMENT_FOR_FV_OR_FP'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RequirementForFvOrFp entity) {
        // Resets all parameters to NULL, so each null field skipped below is stored as NULL
        // instead of the value bound for a previous entity.
        stmt.clearBindings();

        Long id_ = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite assign the key on insert.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }

        String requirementDetailUrl_ = entity.getRequirementDetailUrl();
        if (requirementDetailUrl_ != null) {
            stmt.bindString(2, requirementDetailUrl_);
        }

        String typeIconUrl_ = entity.getTypeIconUrl();
        if (typeIconUrl_ != null) {
            stmt.bindString(3, typeIconUrl_);
        }

        Long time_ = entity.getTime();
        if (time_ != null) {
            stmt.bindLong(4, time_);
        }

        Integer belong_ = entity.getBelong();
        if (belong_ != null) {
            // belong is an Integer that is bound with bindLong and read back with getInt at offset
            // + 4.
            stmt.bindLong(5, belong_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id cell of the row slice at offset and returns null when that cell is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RequirementForFvOrFp readEntity(Cursor cursor, int offset) {
        RequirementForFvOrFp entity = new RequirementForFvOrFp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // requirementDetailUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // typeIconUrl
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // belong
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RequirementForFvOrFp entity, int offset) {
        // Replaces every field of the given instance, setting null wherever the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRequirementDetailUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBelong(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(RequirementForFvOrFp entity, long rowId) {
        // Example: a new entry stored as row 7 gets id 7L here, and 7L is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RequirementForFvOrFp entity) {
        // Both a null entity and one that has not been inserted yet yield a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
