/*
 * Maps Tag objects to the TAG table for greenDAO. bindValues writes groupId, name and the canAdd
 * flag into a statement, and readKey and the two readEntity methods read them back from a cursor.
 * groupId is an INTEGER key supplied by the caller, and canAdd is stored as 1, 0 or NULL.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TAG".
 */
public class TagDao extends AbstractDao<Tag, Long> {

    public static final String TABLENAME = "TAG";

    /**
     * Properties of entity Tag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * GroupId is the key property, marked by the true flag. Each ordinal is the cursor column
         * relative to the offset, and ordinal plus one is the bind index.
         */
        public final static Property GroupId = new Property(0, Long.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property CanAdd = new Property(2, Boolean.class, "canAdd", false, "CAN_ADD");
    }

    public TagDao(DaoConfig config) {
        super(config);
    }

    public TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP_ID is INTEGER PRIMARY KEY NOT NULL, so the id comes from the tag itself. Inserting
        // an id that already exists conflicts with the stored row.
        db.execSQL("CREATE TABLE " + constraint + "'TAG' (" + //
                "'GROUP_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: groupId
                "'GROUP_NAME' TEXT ," + // 1: groupName
                "'CAN_ADD' INTEGER);"); // 2: canAdd
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TAG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Tag entity) {
        // Clearing first makes every null field bind as NULL, rather than keeping the last
        // entity's value in the reused statement.
        stmt.clearBindings();

        Long groupId_ = entity.getGroupId();
        // A null groupId stays unbound and writes NULL, which the NOT NULL key rejects on insert.
        if (groupId_ != null) {
            stmt.bindLong(1, groupId_);
        }

        String groupName_ = entity.getGroupName();
        if (groupName_ != null) {
            stmt.bindString(2, groupName_);
        }

        Boolean canAdd_ = entity.getCanAdd();
        if (canAdd_ != null) {
            // true binds 1 and false binds 0. A null canAdd leaves the column NULL, so it reads
            // back as null.
            stmt.bindLong(3, canAdd_ ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        // A stored canAdd of 0 reads back as false and any other number as true. NULL stays null,
        // which Tag.isCanAdd treats as false.
        Tag entity = new Tag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // canAdd
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        // Refills the given tag in place, replacing all three fields, groupId included.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCanAdd(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Tag entity, long rowId) {
        // rowId is not used; the key stays the groupId the tag already holds. Because GROUP_ID is
        // an INTEGER PRIMARY KEY, SQLite uses it as the row id, so the two match.
        return entity.getGroupId();
    }

    @Override
    public Long getKey(Tag entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
