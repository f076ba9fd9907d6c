/*
 * Maps CommunityArcticle to the COMMUNITY_ARCTICLE SQLite table via greenDAO's AbstractDao, keyed
 * by the Long id. bindValues writes the four fields into a statement at indexes 1 to 4, readEntity
 * reads them from cursor offsets 0 to 3, and updateKeyAfterInsert copies the new row id back.
 * SQLite has no Boolean column type, so isReaded is stored as an INTEGER 1 or 0.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COMMUNITY_ARCTICLE".
 */
public class CommunityArcticleDao extends AbstractDao<CommunityArcticle, Long> {

    /**
     * The DDL strings spell the table name out rather than using this constant.
     */
    public static final String TABLENAME = "COMMUNITY_ARCTICLE";

    /**
     * Properties of entity CommunityArcticle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        /**
         * catalogId is a plain INTEGER column with no foreign-key constraint, so nothing in the
         * table ties it to a stored catalog.
         */
        public final static Property CatalogId = new Property(2, Long.class, "catalogId", false, "CATALOG_ID");
        public final static Property IsReaded = new Property(3, Boolean.class, "isReaded", false, "IS_READED");
    }

    public CommunityArcticleDao(DaoConfig config) {
        super(config);
    }

    public CommunityArcticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id autoincrements, so a null id on insert gets the next row id.
        db.execSQL("CREATE TABLE " + constraint + "'COMMUNITY_ARCTICLE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'URL' TEXT ," + // 1: url
                "'CATALOG_ID' INTEGER ," + // 2: catalogId
                "'IS_READED' INTEGER);"); // 3: isReaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMUNITY_ARCTICLE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CommunityArcticle entity) {
        // Clearing first keeps a skipped null field from inheriting the previous entity's bound
        // value.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }

        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(2, url_);
        }

        Long catalogId_ = entity.getCatalogId();
        if (catalogId_ != null) {
            stmt.bindLong(3, catalogId_);
        }

        Boolean isReaded_ = entity.getIsReaded();
        if (isReaded_ != null) {
            // true binds 1 and false binds 0; a null isReaded leaves the column NULL.
            stmt.bindLong(4, isReaded_ ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column after offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CommunityArcticle readEntity(Cursor cursor, int offset) {
        // isReaded is read with getShort and any nonzero value counts as true, so 1 gives true, 0
        // gives false and NULL stays null.
        CommunityArcticle entity = new CommunityArcticle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // catalogId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // isReaded
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommunityArcticle entity, int offset) {
        // Refills an existing instance using the same offsets and the same Boolean rule.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCatalogId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsReaded(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(CommunityArcticle entity, long rowId) {
        // Copies the row id SQLite assigned, so the caller's instance knows its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CommunityArcticle entity) {
        // A null entity gives a null key.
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
