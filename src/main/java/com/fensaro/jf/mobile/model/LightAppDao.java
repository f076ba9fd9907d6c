/*
 * Maps LightApp objects to and from the LIGHT_APP SQLite table for greenDAO's AbstractDao, keyed
 * by the Long appId. createTable and dropTable issue the schema statements. bindValues fills an
 * insert or update statement by 1-based parameter index, and readKey and the two readEntity
 * methods pull values back from a cursor at a column offset. The column order in CREATE TABLE, the
 * Property ordinals, the bind indexes (ordinal + 1) and the cursor offsets must stay in step, so
 * adding or moving a column means changing all of them together.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LIGHT_APP".
 */
public class LightAppDao extends AbstractDao<LightApp, Long> {

    public static final String TABLENAME = "LIGHT_APP";

    /**
     * Properties of entity LightApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag. Each ordinal is the column's position in the
         * table and in every cursor read below.
         */
        public final static Property AppId = new Property(0, Long.class, "appId", true, "APP_ID");
        public final static Property AppName = new Property(1, String.class, "appName", false, "APP_NAME");
        public final static Property AppDescribe = new Property(2, String.class, "appDescribe", false, "APP_DESCRIBE");
        public final static Property AppPicUrl = new Property(3, String.class, "appPicUrl", false, "APP_PIC_URL");
        public final static Property Owner = new Property(4, String.class, "owner", false, "OWNER");
        public final static Property PublicApp = new Property(5, String.class, "publicApp", false, "PUBLIC_APP");
        public final static Property IsAccredit = new Property(6, String.class, "isAccredit", false, "IS_ACCREDIT");
        /**
         * Declared Boolean but kept in an INTEGER column; see bindValues and readEntity for the
         * 1/0 mapping.
         */
        public final static Property Top = new Property(7, Boolean.class, "top", false, "TOP");
        public final static Property UnReadCount = new Property(8, Integer.class, "unReadCount", false, "UN_READ_COUNT");
    }

    public LightAppDao(DaoConfig config) {
        super(config);
    }

    public LightAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing instead of throwing an SQLiteException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LIGHT_APP' (" + //
                "'APP_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: appId
                "'APP_NAME' TEXT ," + // 1: appName
                "'APP_DESCRIBE' TEXT ," + // 2: appDescribe
                "'APP_PIC_URL' TEXT ," + // 3: appPicUrl
                "'OWNER' TEXT ," + // 4: owner
                "'PUBLIC_APP' TEXT ," + // 5: publicApp
                "'IS_ACCREDIT' TEXT ," + // 6: isAccredit
                "'TOP' INTEGER ," + // 7: top
                "'UN_READ_COUNT' INTEGER);"); // 8: unReadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LIGHT_APP'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LightApp entity) {
        // The statement may be reused for several entities, so its bindings are cleared first.
        // Every null field below is then left unbound and goes in as SQL NULL, not as the previous
        // entity's value.
        stmt.clearBindings();

        Long appId_ = entity.getAppId();
        if (appId_ != null) {
            // Bind indexes are 1-based, one more than the Property ordinal.
            stmt.bindLong(1, appId_);
        }

        String appName_ = entity.getAppName();
        if (appName_ != null) {
            stmt.bindString(2, appName_);
        }

        String appDescribe_ = entity.getAppDescribe();
        if (appDescribe_ != null) {
            stmt.bindString(3, appDescribe_);
        }

        String appPicUrl_ = entity.getAppPicUrl();
        if (appPicUrl_ != null) {
            stmt.bindString(4, appPicUrl_);
        }

        String owner_ = entity.getOwner();
        if (owner_ != null) {
            stmt.bindString(5, owner_);
        }

        String publicApp_ = entity.getPublicApp();
        if (publicApp_ != null) {
            stmt.bindString(6, publicApp_);
        }

        String isAccredit_ = entity.getIsAccredit();
        if (isAccredit_ != null) {
            stmt.bindString(7, isAccredit_);
        }

        Boolean top_ = entity.getTop();
        if (top_ != null) {
            // Stored as 1 or 0; null leaves the column NULL, which keeps all three states.
            stmt.bindLong(8, top_ ? 1L : 0L);
        }

        Integer unReadCount_ = entity.getUnReadCount();
        if (unReadCount_ != null) {
            stmt.bindLong(9, unReadCount_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so the same code works
        // when the cursor carries other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LightApp readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so NULLs become Java null rather than 0 or
        // false. TOP is read as a short, and any nonzero value counts as true.
        LightApp entity = new LightApp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // appId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appDescribe
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appPicUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // owner
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // publicApp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isAccredit
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // top
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // unReadCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LightApp entity, int offset) {
        // Same column mapping as the constructor form, but overwrites an existing instance field
        // by field.
        entity.setAppId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppDescribe(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppPicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwner(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPublicApp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsAccredit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTop(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setUnReadCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(LightApp entity, long rowId) {
        // APP_ID is set by the caller, so the entity's own appId is returned and the SQLite rowId
        // is not copied back.
        return entity.getAppId();
    }

    @Override
    public Long getKey(LightApp entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getAppId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
