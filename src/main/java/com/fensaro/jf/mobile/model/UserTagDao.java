/*
 * Converts UserTag objects to and from USER_TAG rows for greenDAO: an auto-increment _id key plus
 * PERSON_ID and GROUP_ID text columns. Writes go through bindValues and reads go through readKey
 * and the two readEntity forms. After an insert, updateKeyAfterInsert stores the new row id in the
 * entity, so later update or delete calls can find the row. Every method relies on the column
 * order 0 key, 1 person, 2 group, which is also the order of the Property ordinals.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_TAG".
 */
public class UserTagDao extends AbstractDao<UserTag, Long> {

    public static final String TABLENAME = "USER_TAG";

    /**
     * Properties of entity UserTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PersonId = new Property(1, String.class, "personId", false, "PERSON_ID");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "GROUP_ID");
    }

    public UserTagDao(DaoConfig config) {
        super(config);
    }

    public UserTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both text columns allow NULL, so a tag with only a person id or only a group id can be
        // stored.
        db.execSQL("CREATE TABLE " + constraint + "'USER_TAG' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'PERSON_ID' TEXT ," + // 1: personId
                "'GROUP_ID' TEXT);"); // 2: groupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_TAG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserTag entity) {
        // Sets all three parameters to NULL before binding. Each null field is skipped below and
        // would otherwise keep a value bound for an earlier row.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }

        String personId_ = entity.getPersonId();
        if (personId_ != null) {
            stmt.bindString(2, personId_);
        }

        String groupId_ = entity.getGroupId();
        if (groupId_ != null) {
            stmt.bindString(3, groupId_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserTag readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row starting at offset. With offset 0 it reads columns 0, 1
        // and 2, and a larger offset skips that many leading cursor columns.
        UserTag entity = new UserTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // personId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // groupId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserTag entity, int offset) {
        // Overwrites every field of an existing object and sets a field to null when its column is
        // NULL, so nothing from the object's previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(UserTag entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserTag entity) {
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
