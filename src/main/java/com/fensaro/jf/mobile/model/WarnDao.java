/*
 * Maps Warn entities to the SQLite table WARN through greenDAO's AbstractDao, keyed by the text
 * column WARN_ID. createTable and dropTable manage the schema. bindValues writes an entity into a
 * prepared statement, and the two readEntity methods read a cursor row back. All of them use the
 * same eleven-column order, and the Properties constants repeat that order, so all must change
 * together. When the DAO is built with a DaoSession, attachEntity hands that session to every
 * entity it loads or stores.
 */
package com.fensaro.jf.mobile.model;

import de.greenrobot.dao.Property;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "WARN".
*/ 
public class WarnDao extends AbstractDao<Warn, String> {

    public static final String TABLENAME = "WARN";

    /**
     * Passed to each entity in attachEntity; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;


    public WarnDao(DaoConfig config) {
        super(config);
    }
    
    public WarnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the SQL becomes "CREATE TABLE IF NOT EXISTS 'WARN' ...", so
        // running it against an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WARN' (" + //
                "'WARN_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: warnId
                "'ORDER_ID' TEXT," + // 1: orderId
                "'PROJECT_ID' TEXT," + // 2: projectId
                "'WARN_CONTENT' TEXT," + // 3: warnContent
                "'SORT' INTEGER," + // 4: sort
                "'TIME' INTEGER," + // 5: time
                "'WARN_TYPE' INTEGER," + // 6: warnType
                "'STATUS' INTEGER," + // 7: status
                "'ATTACHMENTS' TEXT," + // 8: attachments
                "'STAGE_ID' TEXT," + // 9: stageId
                "'CHECKPOINT_ID' TEXT);"); // 10: checkpointId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WARN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Warn entity) {
        // The statement is reused across entities, so bindings are cleared first. A field that is
        // null, and therefore skipped below, then binds as SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        String warnId = entity.getWarnId();
        if (warnId != null) {
            // SQLite parameter indexes start at 1, so each field binds at its column position plus
            // one: warnId at column 0 binds to 1, and checkpointId at column 10 binds to 11.
            stmt.bindString(1, warnId);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(3, projectId);
        }
 
        String warnContent = entity.getWarnContent();
        if (warnContent != null) {
            stmt.bindString(4, warnContent);
        }
 
        Long sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(5, sort);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
 
        // Integer fields are widened and bound through bindLong; readEntity reads them back with
        // getInt.
        Integer warnType = entity.getWarnType();
        if (warnType != null) {
            stmt.bindLong(7, warnType);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        String attachments = entity.getAttachments();
        if (attachments != null) {
            stmt.bindString(9, attachments);
        }
 
        String stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindString(10, stageId);
        }
 
        String checkpointId = entity.getCheckpointId();
        if (checkpointId != null) {
            stmt.bindString(11, checkpointId);
        }
    }

    @Override
    protected void attachEntity(Warn entity) {
        super.attachEntity(entity);
        // Entities attached by a DAO built without a session receive a null session here.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the WARN_ID text column. It is read relative to offset because the entity's
        // columns may start later in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Warn readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so SQL NULL becomes a Java null in the boxed or
        // String field. Argument order must match the Warn constructor and the createTable column
        // order.
        Warn entity = new Warn( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // warnId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // projectId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // warnContent
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sort
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // time
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // warnType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // attachments
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // stageId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // checkpointId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Warn entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the
        // constructor-based readEntity above, so both need the same edit when a column changes.
        entity.setWarnId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWarnContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setWarnType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAttachments(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStageId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCheckpointId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Warn entity, long rowId) {
        // The primary key is the entity's own warnId text, so the SQLite rowId returned by the
        // insert is not used.
        return entity.getWarnId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Warn entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getWarnId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    

    /**
     * Properties of entity Warn
     */
    public static class Properties {
        /**
         * The first argument is the column's position in createTable, bindValues (minus one) and
         * readEntity. The boolean marks WarnId as the primary key, and the last string is the SQL
         * column name used when building queries.
         */
        public final static Property WarnId = new Property(0, String.class, "warnId", true, "WARN_ID");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property ProjectId = new Property(2, String.class, "projectId", false, "PROJECT_ID");
        public final static Property WarnContent = new Property(3, String.class, "warnContent", false, "WARN_CONTENT");
        public final static Property Sort = new Property(4, Long.class, "sort", false, "SORT");
        public final static Property Time = new Property(5, Long.class, "time", false, "TIME");
        public final static Property WarnType = new Property(6, Integer.class, "warnType", false, "WARN_TYPE");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        public final static Property Attachments = new Property(8, String.class, "attachments", false, "ATTACHMENTS");
        public final static Property StageId = new Property(9, String.class, "stageId", false, "STAGE_ID");
        public final static Property CheckpointId = new Property(10, String.class, "checkpointId", false, "CHECKPOINT_ID");
    }

}
