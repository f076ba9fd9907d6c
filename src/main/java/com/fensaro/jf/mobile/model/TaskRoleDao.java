/*
 * Maps TaskRole objects to rows of TASK_ROLE through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues copies an entity's fields into an insert or update
 * statement, and readKey and the two readEntity forms turn cursor columns back into objects. The
 * Properties ordinals, the column order in CREATE TABLE, the bind indexes (ordinal + 1) and the
 * cursor positions (offset + ordinal) must stay in step. The key is the project id itself.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TASK_ROLE".
 */
public class TaskRoleDao extends AbstractDao<TaskRole, Long> {

    public static final String TABLENAME = "TASK_ROLE";

    /**
     * Properties of entity TaskRole.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes the project id the row key, so each project
         * has at most one TaskRole row.
         */
        public final static Property ProjectId = new Property(0, Long.class, "projectId", true, "PROJECT_ID");
        public final static Property ProjectName = new Property(1, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property Role = new Property(2, String.class, "role", false, "ROLE");
    }

    public TaskRoleDao(DaoConfig config) {
        super(config);
    }

    public TaskRoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TASK_ROLE' (" + //
                "'PROJECT_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: projectId
                "'PROJECT_NAME' TEXT ," + // 1: projectName
                "'ROLE' TEXT);"); // 2: role
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK_ROLE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TaskRole entity) {
        // Statements are reused, so clearing first matters: a field that is null now stays
        // unbound, which SQLite reads as NULL, instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long projectId_ = entity.getProjectId();
        if (projectId_ != null) {
            stmt.bindLong(1, projectId_);
        }

        String projectName_ = entity.getProjectName();
        if (projectName_ != null) {
            stmt.bindString(2, projectName_);
        }

        String role_ = entity.getRole();
        if (role_ != null) {
            stmt.bindString(3, role_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset is where this entity's columns begin in the cursor,
        // for example 0 for a plain query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskRole readEntity(Cursor cursor, int offset) {
        TaskRole entity = new TaskRole( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // role
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskRole entity, int offset) {
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRole(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(TaskRole entity, long rowId) {
        // Returns the project id the entity already carries; rowId is not read.
        return entity.getProjectId();
    }

    @Override
    public Long getKey(TaskRole entity) {
        if (entity != null) {
            return entity.getProjectId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
