/*
 * Maps Help entities to the HELP table, keyed by the text ID column. The seven Properties ordinals
 * must match createTable's column order and the cursor offsets in both readEntity methods. Shifted
 * by one, they must also match the bind indexes, so a column has to be added consistently in all
 * of these. No session is handed to entities and no relations are loaded.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HELP".
 */
public class HelpDao extends AbstractDao<Help, String> {

    public static final String TABLENAME = "HELP";

    /**
     * Properties of entity Help.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary key; the other properties are plain nullable columns.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property ProjectId = new Property(2, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Sender = new Property(3, String.class, "sender", false, "SENDER");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Sort = new Property(6, String.class, "sort", false, "SORT");
    }

    public HelpDao(DaoConfig config) {
        super(config);
    }

    public HelpDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL, so a Help with a null id cannot be inserted;
        // CREATE_TIME is INTEGER to hold the long value.
        db.execSQL("CREATE TABLE " + constraint + "'HELP' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + //
                "'ORDER_ID' TEXT," + //
                "'PROJECT_ID' TEXT," + //
                "'SENDER' TEXT," + //
                "'CONTENT' TEXT," + //
                "'CREATE_TIME' INTEGER," + //
                "'SORT' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HELP'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Help entity) {
        // Bindings persist between uses of a reused statement, so they are cleared first; any
        // field left null below then binds as NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(3, projectId);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(4, sender);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // createTime binds at index 6, one past its ordinal 5, like every other column here.
            stmt.bindLong(6, createTime);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(7, sort);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where the HELP columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Help readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order id, orderId, projectId, sender, content, createTime,
        // sort; NULL columns become null fields, never 0 or empty strings.
        Help entity = new Help( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Help entity, int offset) {
        // Refills an existing instance in place, overwriting every field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(Help entity, long rowId) {
        // The key is the id set by the caller, so SQLite's rowId is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(Help entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated by their id.
        return true;
    }

}
