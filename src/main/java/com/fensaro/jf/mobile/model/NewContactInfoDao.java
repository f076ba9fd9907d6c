/*
 * Maps NewContactInfo objects to the NEW_CONTACT_INFO table through greenDAO's AbstractDao, keyed
 * by the String jfid. bindValues fills statement parameters by 1-based index, and readKey and the
 * readEntity methods read values back from a cursor offset. The key always comes from the entity,
 * because a text key has no relation to SQLite's row id. Column order in CREATE TABLE, the
 * Property ordinals, bind indexes and cursor offsets must change together.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NEW_CONTACT_INFO".
 */
public class NewContactInfoDao extends AbstractDao<NewContactInfo, String> {

    public static final String TABLENAME = "NEW_CONTACT_INFO";

    /**
     * Properties of entity NewContactInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; its String type matches the DAO's key type
         * parameter.
         */
        public final static Property Jfid = new Property(0, String.class, "jfid", true, "JFID");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property PersonName = new Property(2, String.class, "personName", false, "PERSON_NAME");
        public final static Property Createtime = new Property(3, Long.class, "createtime", false, "CREATETIME");
        public final static Property IsHide = new Property(4, Boolean.class, "isHide", false, "IS_HIDE");
    }

    public NewContactInfoDao(DaoConfig config) {
        super(config);
    }

    public NewContactInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // JFID is TEXT PRIMARY KEY NOT NULL. A plain insert of an entity whose jfid is null, or
        // whose jfid is already stored, therefore fails with an SQLite constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'NEW_CONTACT_INFO' (" + //
                "'JFID' TEXT PRIMARY KEY NOT NULL ," + // 0: jfid
                "'USER_ID' TEXT ," + // 1: userId
                "'PERSON_NAME' TEXT ," + // 2: personName
                "'CREATETIME' INTEGER ," + // 3: createtime
                "'IS_HIDE' INTEGER);"); // 4: isHide
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEW_CONTACT_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NewContactInfo entity) {
        // Clearing first matters because the statement can be reused. Null fields below are
        // skipped and so stored as NULL.
        stmt.clearBindings();

        String jfid_ = entity.getJfid();
        if (jfid_ != null) {
            stmt.bindString(1, jfid_);
        }

        String userId_ = entity.getUserId();
        if (userId_ != null) {
            stmt.bindString(2, userId_);
        }

        String personName_ = entity.getPersonName();
        if (personName_ != null) {
            stmt.bindString(3, personName_);
        }

        Long createtime_ = entity.getCreatetime();
        if (createtime_ != null) {
            stmt.bindLong(4, createtime_);
        }

        Boolean isHide_ = entity.getIsHide();
        if (isHide_ != null) {
            // Stored as 1 or 0; null stays NULL.
            stmt.bindLong(5, isHide_ ? 1L : 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string from this entity's first column, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public NewContactInfo readEntity(Cursor cursor, int offset) {
        // Each column goes through isNull so that NULL maps to null. IS_HIDE reads as true for any
        // nonzero value.
        NewContactInfo entity = new NewContactInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // jfid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // personName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // createtime
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isHide
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewContactInfo entity, int offset) {
        // Overwrites the given instance's fields. Because the cursor values are typed as String
        // and Long, the String setter of jfid and the Long setter of createtime are the ones
        // chosen.
        entity.setJfid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPersonName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatetime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsHide(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected String updateKeyAfterInsert(NewContactInfo entity, long rowId) {
        // Returns the jfid the entity already has; rowId is ignored because it is not the key.
        return entity.getJfid();
    }

    @Override
    public String getKey(NewContactInfo entity) {
        if (entity != null) {
            return entity.getJfid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
