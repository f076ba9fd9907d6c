package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COMMUNITY_CATALOG".
 */
public class CommunityCatalogDao extends AbstractDao<CommunityCatalog, String> {

    public static final String TABLENAME = "COMMUNITY_CATALOG";

    /**
     * Properties of entity CommunityCatalog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Contents = new Property(1, String.class, "contents", false, "CONTENTS");
    }

    public CommunityCatalogDao(DaoConfig config) {
        super(config);
    }

    public CommunityCatalogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COMMUNITY_CATALOG' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'CONTENTS' TEXT);"); // 1: contents
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMUNITY_CATALOG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CommunityCatalog entity) {
        stmt.clearBindings();

        String id_ = entity.getId();
        if (id_ != null) {
            stmt.bindString(1, id_);
        }

        String contents_ = entity.getContents();
        if (contents_ != null) {
            stmt.bindString(2, contents_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CommunityCatalog readEntity(Cursor cursor, int offset) {
        CommunityCatalog entity = new CommunityCatalog( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // contents
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommunityCatalog entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContents(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(CommunityCatalog entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(CommunityCatalog entity) {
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
