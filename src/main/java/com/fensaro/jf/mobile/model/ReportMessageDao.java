/*
 * Maps ReportMessage objects to rows of the REPORT_MESSAGE table and back for greenDAO's
 * AbstractDao, keyed by a Long that SQLite can assign. Four things describe the same eight columns
 * and must change together: the Properties ordinals, the createTable column order, the 1-based
 * bind indexes and the cursor offsets. On insert, bindValues fills a statement, then
 * updateKeyAfterInsert copies the new row id into the entity so that getKey, update and delete can
 * find the row later. readKey and the two readEntity forms read rows back starting at a cursor
 * offset.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REPORT_MESSAGE".
 */
public class ReportMessageDao extends AbstractDao<ReportMessage, Long> {

    public static final String TABLENAME = "REPORT_MESSAGE";

    /**
     * Properties of entity ReportMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This key maps to the column _id, while every other property maps to the upper-case form
         * of its field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property ProjectId = new Property(2, String.class, "projectId", false, "PROJECT_ID");
        public final static Property BelongId = new Property(3, String.class, "belongId", false, "BELONG_ID");
        public final static Property Sender = new Property(4, String.class, "sender", false, "SENDER");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
    }

    public ReportMessageDao(DaoConfig config) {
        super(config);
    }

    public ReportMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY with AUTOINCREMENT aliases the rowid, so binding NULL to _id
        // makes SQLite pick an id larger than any used before in this table.
        db.execSQL("CREATE TABLE " + constraint + "'REPORT_MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'ORDER_ID' TEXT," + //
                "'PROJECT_ID' TEXT," + //
                "'BELONG_ID' TEXT," + //
                "'SENDER' TEXT," + //
                "'CONTENT' TEXT," + //
                "'CREATE_TIME' INTEGER," + //
                "'TYPE' INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REPORT_MESSAGE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ReportMessage entity) {
        // Resets all eight parameters to NULL, so a null field skipped below is stored as NULL
        // instead of the value left from the previous entity bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null nothing is bound here, parameter 1 stays NULL, and SQLite assigns the
        // key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(3, projectId);
        }

        String belongId = entity.getBelongId();
        if (belongId != null) {
            stmt.bindString(4, belongId);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(5, sender);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }

        Integer type = entity.getType();
        if (type != null) {
            // The Integer type is widened to a long for binding and is read back with getInt at
            // offset + 7.
            stmt.bindLong(8, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id of the row slice that starts at offset, or null if that cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReportMessage readEntity(Cursor cursor, int offset) {
        // The seven-argument constructor has no type parameter, so the eighth column is read
        // separately just below.
        ReportMessage entity = new ReportMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6)
        );
        // Without this line every loaded message would have a null type, whatever the row holds.
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReportMessage entity, int offset) {
        // Refills an existing instance from all eight columns, replacing old values with null
        // wherever the row has NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBelongId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(ReportMessage entity, long rowId) {
        // Example: a message inserted with a null id that SQLite stores as row 42 has its id set
        // to 42L here, and 42L is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReportMessage entity) {
        // Both a null entity and one that has not been inserted yet yield a null key, because in
        // the second case the id is still unset.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Declares that ReportMessage instances can be refilled in place through their setters.
        return true;
    }

}
