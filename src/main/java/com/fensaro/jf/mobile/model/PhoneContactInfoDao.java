/*
 * Maps PhoneContactInfo objects, which hold name, phone, status and JID text, to and from the
 * PHONE_CONTACT_INFO table through greenDAO's AbstractDao, keyed by a Long id that SQLite can
 * assign. createTable and dropTable manage the schema. bindValues and the cursor readers share one
 * column order, with id first and JID last, and that order must match the Properties ordinals.
 * After an insert, updateKeyAfterInsert writes the new row id into the entity so that later
 * updates and deletes reach the same row.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PHONE_CONTACT_INFO".
 */
public class PhoneContactInfoDao extends AbstractDao<PhoneContactInfo, Long> {

    public static final String TABLENAME = "PHONE_CONTACT_INFO";

    /**
     * Properties of entity PhoneContactInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals are the cursor offsets used by readKey and readEntity, and each one is
         * one less than the statement index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property Jid = new Property(4, String.class, "jid", false, "JID");
    }

    public PhoneContactInfoDao(DaoConfig config) {
        super(config);
    }

    public PhoneContactInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Status and JID are plain TEXT with no constraint, so any string or NULL is accepted.
        // Only _id is a key.
        db.execSQL("CREATE TABLE " + constraint + "'PHONE_CONTACT_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PHONE' TEXT," + // 2: phone
                "'STATUS' TEXT," + // 3: status
                "'JID' TEXT);"); // 4: jid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PHONE_CONTACT_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PhoneContactInfo entity) {
        // Without clearing, a contact whose JID is null would keep the JID that was bound for the
        // previous contact on this reused statement.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            // A null id leaves parameter 1 unbound, so the AUTOINCREMENT column receives a fresh
            // id.
            stmt.bindLong(1, id_);
        }

        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(2, name_);
        }

        String phone_ = entity.getPhone();
        if (phone_ != null) {
            stmt.bindString(3, phone_);
        }

        String status_ = entity.getStatus();
        if (status_ != null) {
            stmt.bindString(4, status_);
        }

        String jid_ = entity.getJid();
        if (jid_ != null) {
            stmt.bindString(5, jid_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull keeps a NULL id as null rather than turning it into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PhoneContactInfo readEntity(Cursor cursor, int offset) {
        PhoneContactInfo entity = new PhoneContactInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // jid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PhoneContactInfo entity, int offset) {
        // Overwrites every field of the given object, so the values it held before are lost, and
        // NULL columns set nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(PhoneContactInfo entity, long rowId) {
        // For example, inserting a contact with a null id that SQLite stores as row 7 sets the
        // entity's id to 7 and returns 7 as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PhoneContactInfo entity) {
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
