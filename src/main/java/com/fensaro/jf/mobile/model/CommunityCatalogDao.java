/*
 * Maps CommunityCatalog to a one-column COMMUNITY_CATALOG table via greenDAO's AbstractDao, keyed
 * by the Long id. Only id is bound, read and written back after insert, so an entity's contents
 * list is neither saved nor loaded here.
 */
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
public class CommunityCatalogDao extends AbstractDao<CommunityCatalog, Long> {

    /**
     * The DDL below hard-codes this name instead of using the constant.
     */
    public static final String TABLENAME = "COMMUNITY_CATALOG";

    /**
     * Properties of entity CommunityCatalog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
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
        // The table has only the autoincrementing _id, so inserting an entity with a null id just
        // allocates the next row id.
        db.execSQL("CREATE TABLE " + constraint + "'COMMUNITY_CATALOG' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMUNITY_CATALOG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CommunityCatalog entity) {
        // Clears bindings so a null id binds NULL, letting SQLite assign the key.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, the only column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommunityCatalog readEntity(Cursor cursor, int offset) {
        // contents stays null on a freshly read catalog.
        CommunityCatalog entity = new CommunityCatalog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommunityCatalog entity, int offset) {
        // Only id is overwritten; an existing contents list is kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(CommunityCatalog entity, long rowId) {
        // Copies the new row id into the entity after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommunityCatalog entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true permits AbstractDao update calls for this entity.
        return true;
    }
}
