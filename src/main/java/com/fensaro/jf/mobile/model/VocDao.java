/*
 * Maps Voc objects to the VOC table, whose single ID column is a non-null text primary key. In
 * tables keyed by an auto-increment integer the database supplies the key, but here the key comes
 * from the entity. updateKeyAfterInsert therefore leaves the entity unchanged and returns the id
 * it already holds.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "VOC".
 */
public class VocDao extends AbstractDao<Voc, String> {

    public static final String TABLENAME = "VOC";

    /**
     * Properties of entity Voc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
    }

    public VocDao(DaoConfig config) {
        super(config);
    }

    public VocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'VOC' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VOC'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Voc entity) {
        stmt.clearBindings();

        String id_ = entity.getId();
        if (id_ != null) {
            stmt.bindString(1, id_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key as text, matching the String key type of this DAO; a NULL column gives
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Voc readEntity(Cursor cursor, int offset) {
        Voc entity = new Voc( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Voc entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected String updateKeyAfterInsert(Voc entity, long rowId) {
        // The SQLite rowid is not the key of this table, so it is ignored and the entity's text id
        // is returned as the key.
        return entity.getId();
    }

    @Override
    public String getKey(Voc entity) {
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
