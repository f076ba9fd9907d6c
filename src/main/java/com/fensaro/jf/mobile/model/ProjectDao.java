/*
 * Maps Project objects to and from the PROJECT table through greenDAO's AbstractDao, keyed by the
 * project id string that the caller supplies. createTable and dropTable manage the schema.
 * bindValues writes the id and then the name into a prepared statement, and readKey and the
 * readEntity overloads read the same two columns from a cursor row starting at the given offset.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PROJECT".
 */
public class ProjectDao extends AbstractDao<Project, String> {

    public static final String TABLENAME = "PROJECT";

    /**
     * Properties of entity Project.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ProjectId = new Property(0, String.class, "projectId", true, "PROJECT_ID");
        /**
         * Ordinal 1 is the cursor offset for the name, and one more than it is the statement index
         * used for the name in bindValues.
         */
        public final static Property ProjectName = new Property(1, String.class, "projectName", false, "PROJECT_NAME");
    }

    public ProjectDao(DaoConfig config) {
        super(config);
    }

    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PROJECT_ID is TEXT PRIMARY KEY NOT NULL, so a plain insert of a project with a null id
        // or a duplicate id fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'PROJECT' (" + //
                "'PROJECT_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: projectId
                "'PROJECT_NAME' TEXT);"); // 1: projectName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROJECT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Project entity) {
        // Clearing first means a null name leaves parameter 2 unbound, which stores NULL instead
        // of the previous project's name.
        stmt.clearBindings();

        String projectId_ = entity.getProjectId();
        if (projectId_ != null) {
            stmt.bindString(1, projectId_);
        }

        String projectName_ = entity.getProjectName();
        if (projectName_ != null) {
            stmt.bindString(2, projectName_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Project readEntity(Cursor cursor, int offset) {
        Project entity = new Project( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // projectName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Reuses an existing object and overwrites both of its fields from the row.
        entity.setProjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(Project entity, long rowId) {
        // The key is the caller's project id, so the rowId from SQLite is ignored and the id
        // passes through unchanged.
        return entity.getProjectId();
    }

    @Override
    public String getKey(Project entity) {
        // A null entity yields a null key.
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
