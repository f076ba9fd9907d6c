/*
 * Maps Business objects to the three-column SQLite table BUSINESS through greenDAO's AbstractDao,
 * keyed by a Long row id that SQLite assigns and that updateKeyAfterInsert copies back into the
 * entity. bindValues writes ordinal n at bind index n+1, and the readEntity methods read it from
 * cursor column offset+n, in the createTable column order.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BUSINESS".
 */
public class BusinessDao extends AbstractDao<Business, Long> {

    public static final String TABLENAME = "BUSINESS";

    /**
     * Properties of entity Business.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Flag = new Property(1, Integer.class, "flag", false, "FLAG");
        public final static Property PushedTime = new Property(2, Long.class, "pushedTime", false, "PUSHED_TIME");
    }

    public BusinessDao(DaoConfig config) {
        super(config);
    }

    public BusinessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so repeat calls are no-ops.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BUSINESS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FLAG' INTEGER ," + // 1: flag
                "'PUSHED_TIME' INTEGER);"); // 2: pushedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists false fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BUSINESS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Business entity) {
        // Null fields are skipped below, so clearing keeps a reused statement from carrying a
        // previous entity's value.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }

        // The Integer flag widens to long for bindLong and comes back through getInt.
        Integer flag_ = entity.getFlag();
        if (flag_ != null) {
            stmt.bindLong(2, flag_);
        }

        Long pushedTime_ = entity.getPushedTime();
        if (pushedTime_ != null) {
            stmt.bindLong(3, pushedTime_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in column offset gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Business readEntity(Cursor cursor, int offset) {
        // Offsets 0, 1 and 2 map to id, flag and pushedTime; the isNull checks keep NULL columns
        // as null fields.
        Business entity = new Business( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // flag
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // pushedTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Business entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFlag(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPushedTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Business entity, long rowId) {
        // Example: a row stored with id 4 sets the entity's id to 4 and returns 4.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Business entity) {
        // Null for a null entity or one not yet inserted.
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
