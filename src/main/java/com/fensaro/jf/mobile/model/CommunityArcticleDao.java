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
public class CommunityArcticleDao extends AbstractDao<CommunityArcticle, String> {

    public static final String TABLENAME = "COMMUNITY_ARCTICLE";

    /**
     * Properties of entity CommunityArcticle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        public final static Property CatalogId = new Property(1, String.class, "catalogId", false, "CATALOG_ID");
        public final static Property IsReaded = new Property(2, Boolean.class, "isReaded", false, "IS_READED");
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
        db.execSQL("CREATE TABLE " + constraint + "'COMMUNITY_ARCTICLE' (" + //
                "'URL' TEXT PRIMARY KEY NOT NULL ," + // 0: url
                "'CATALOG_ID' TEXT ," + // 1: catalogId
                "'IS_READED' INTEGER);"); // 2: isReaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMUNITY_ARCTICLE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CommunityArcticle entity) {
        stmt.clearBindings();

        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(1, url_);
        }

        String catalogId_ = entity.getCatalogId();
        if (catalogId_ != null) {
            stmt.bindString(2, catalogId_);
        }

        Boolean isReaded_ = entity.getIsReaded();
        if (isReaded_ != null) {
            stmt.bindLong(3, isReaded_ ? 1L : 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CommunityArcticle readEntity(Cursor cursor, int offset) {
        CommunityArcticle entity = new CommunityArcticle( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // url
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // catalogId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // isReaded
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommunityArcticle entity, int offset) {
        entity.setUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCatalogId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsReaded(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(CommunityArcticle entity, long rowId) {
        return entity.getUrl();
    }

    @Override
    public String getKey(CommunityArcticle entity) {
        if (entity != null) {
            return entity.getUrl();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
