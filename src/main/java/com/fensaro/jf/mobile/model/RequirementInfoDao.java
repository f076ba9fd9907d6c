/*
 * Maps RequirementInfo objects to rows of the three-column REQUIREMENT_INFO table and back for
 * greenDAO's AbstractDao, keyed by a String id that the caller supplies. The Properties ordinals,
 * the createTable column order, the bind indexes (ordinal + 1) and the cursor offsets (offset +
 * ordinal) must stay in step. For example, Url at ordinal 2 is bound at parameter 3 and read from
 * offset + 2.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "REQUIREMENT_INFO".
 */
public class RequirementInfoDao extends AbstractDao<RequirementInfo, String> {

    public static final String TABLENAME = "REQUIREMENT_INFO";

    /**
     * Properties of entity RequirementInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property BodyJson = new Property(1, String.class, "bodyJson", false, "BODY_JSON");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    public RequirementInfoDao(DaoConfig config) {
        super(config);
    }

    public RequirementInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite gives a TEXT key no value, so a RequirementInfo with a null id leaves parameter 1
        // NULL, and the NOT NULL constraint rejects the insert.
        db.execSQL("CREATE TABLE " + constraint + "'REQUIREMENT_INFO' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'BODY_JSON' TEXT," + // 1: bodyJson
                "'URL' TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REQUIREMENT_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RequirementInfo entity) {
        // Resets all three parameters to NULL, so a null body or url is stored as NULL rather than
        // the value from the previous entity bound to this statement.
        stmt.clearBindings();

        String id_ = entity.getId();
        if (id_ != null) {
            stmt.bindString(1, id_);
        }

        String bodyJson_ = entity.getBodyJson();
        if (bodyJson_ != null) {
            stmt.bindString(2, bodyJson_);
        }

        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(3, url_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the ID cell of the row slice at offset, or returns null if that cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public RequirementInfo readEntity(Cursor cursor, int offset) {
        RequirementInfo entity = new RequirementInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bodyJson
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RequirementInfo entity, int offset) {
        // Overwrites all three fields, using null wherever the row has NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBodyJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected String updateKeyAfterInsert(RequirementInfo entity, long rowId) {
        // The key is the entity's own id, so SQLite's numeric rowId is ignored and the entity is
        // not changed.
        return entity.getId();
    }

    @Override
    public String getKey(RequirementInfo entity) {
        // A null entity yields a null key instead of an exception.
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
