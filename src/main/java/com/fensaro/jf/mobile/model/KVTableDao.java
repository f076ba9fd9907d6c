/*
 * Stores KVTable pairs in KVTABLE through greenDAO's AbstractDao. The text column K is the primary
 * key and V is an optional text value. bindValues writes k to parameter 1 and v to parameter 2,
 * and the readEntity overloads read them from offset + 0 and offset + 1. No key is generated:
 * updateKeyAfterInsert returns k as supplied.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KVTABLE".
 */
public class KVTableDao extends AbstractDao<KVTable, String> {

    public static final String TABLENAME = "KVTABLE";

    /**
     * Properties of entity KVTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * K is column 0 and the primary key. V, column 1, is its only other column.
         */
        public final static Property K = new Property(0, String.class, "k", true, "K");
        public final static Property V = new Property(1, String.class, "v", false, "V");
    }

    public KVTableDao(DaoConfig config) {
        super(config);
    }

    public KVTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // K is TEXT PRIMARY KEY NOT NULL. A null k fails the insert, and a k already stored fails
        // the primary key unless the insert replaces the existing row.
        db.execSQL("CREATE TABLE " + constraint + "'KVTABLE' (" + //
                "'K' TEXT PRIMARY KEY NOT NULL ," + // 0: k
                "'V' TEXT);"); // 1: v
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KVTABLE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, KVTable entity) {
        // Resets both parameters to NULL, so a null v is stored as NULL rather than as a value
        // bound earlier.
        stmt.clearBindings();

        String k_ = entity.getK();
        if (k_ != null) {
            stmt.bindString(1, k_);
        }

        String v_ = entity.getV();
        if (v_ != null) {
            stmt.bindString(2, v_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads k from offset + 0, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public KVTable readEntity(Cursor cursor, int offset) {
        KVTable entity = new KVTable( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // k
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // v
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, KVTable entity, int offset) {
        entity.setK(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // v is overwritten with null when the column is NULL.
        entity.setV(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(KVTable entity, long rowId) {
        // rowId is ignored because the key is the text k, not SQLite's row id.
        return entity.getK();
    }

    @Override
    public String getKey(KVTable entity) {
        // A null entity yields null.
        if (entity != null) {
            return entity.getK();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
