/*
 * Maps UserProject objects to rows of the USER_PROJECT table for greenDAO, with an auto-increment
 * integer key and one text column for the project id. The static methods create and drop the
 * table. The library calls bindValues when it writes a row, readKey and readEntity when it reads
 * one, and updateKeyAfterInsert to copy a new row id back. Every method uses the same column
 * order, index 0 for the key and index 1 for the project id, which also matches the Property
 * ordinals.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_PROJECT".
 */
public class UserProjectDao extends AbstractDao<UserProject, Long> {

    public static final String TABLENAME = "USER_PROJECT";

    /**
     * Properties of entity UserProject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and column _id must match offset + 0 in readKey and readEntity and bind index
         * 1 in bindValues; the true flag marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
    }

    public UserProjectDao(DaoConfig config) {
        super(config);
    }

    public UserProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER_PROJECT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'PROJECT_ID' TEXT);"); // 1: projectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_PROJECT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserProject entity) {
        // A SQLiteStatement can be reused across rows, and a null field is skipped below, so
        // without clearing it would keep a value bound for an earlier entity. Cleared parameters
        // are NULL, and a NULL _id lets SQLite assign the next key.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }

        String projectId_ = entity.getProjectId();
        if (projectId_ != null) {
            stmt.bindString(2, projectId_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserProject readEntity(Cursor cursor, int offset) {
        UserProject entity = new UserProject( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // projectId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserProject entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(UserProject entity, long rowId) {
        // rowId is the SQLite rowid, which is the _id value because _id is declared INTEGER
        // PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserProject entity) {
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
