/*
 * Maps Assess objects to the SQLite table ASSESS through greenDAO's AbstractDao, keyed by a Long
 * row id that SQLite assigns. createTable and dropTable issue the schema statements, bindValues
 * fills an insert or update statement from an entity, and readKey and the two readEntity methods
 * rebuild objects from a cursor row. Property ordinal n is cursor column offset+n on read and bind
 * index n+1 on write, and both must follow the createTable column order. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ASSESS".
 */
public class AssessDao extends AbstractDao<Assess, Long> {

    public static final String TABLENAME = "ASSESS";

    /**
     * Properties of entity Assess.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The _id column is the primary key (fourth argument true); the other seven columns are
         * plain values.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sid = new Property(1, String.class, "sid", false, "SID");
        public final static Property OrderId = new Property(2, String.class, "orderId", false, "ORDER_ID");
        public final static Property ProjectId = new Property(3, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Assessor = new Property(4, String.class, "assessor", false, "ASSESSOR");
        public final static Property Score = new Property(5, String.class, "score", false, "SCORE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(7, Long.class, "createTime", false, "CREATE_TIME");
    }

    public AssessDao(DaoConfig config) {
        super(config);
    }

    public AssessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so a repeated call leaves an existing table alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "'ASSESS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'SID' TEXT ," + // 1: sid
                "'ORDER_ID' TEXT ," + // 2: orderId
                "'PROJECT_ID' TEXT ," + // 3: projectId
                "'ASSESSOR' TEXT ," + // 4: assessor
                "'SCORE' TEXT ," + // 5: score
                "'CONTENT' TEXT ," + // 6: content
                "'CREATE_TIME' INTEGER);"); // 7: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists false makes the statement fail when ASSESS does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASSESS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Assess entity) {
        // Clearing matters because null fields are skipped below; without it a reused statement
        // would keep a value from the previous entity in that slot.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so on insert SQLite picks the next id; a set id such as 5
        // is written as the key as given.
        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }

        String sid_ = entity.getSid();
        if (sid_ != null) {
            stmt.bindString(2, sid_);
        }

        String orderId_ = entity.getOrderId();
        if (orderId_ != null) {
            stmt.bindString(3, orderId_);
        }

        String projectId_ = entity.getProjectId();
        if (projectId_ != null) {
            stmt.bindString(4, projectId_);
        }

        String assessor_ = entity.getAssessor();
        if (assessor_ != null) {
            stmt.bindString(5, assessor_);
        }

        String score_ = entity.getScore();
        if (score_ != null) {
            stmt.bindString(6, score_);
        }

        String content_ = entity.getContent();
        if (content_ != null) {
            stmt.bindString(7, content_);
        }

        Long createTime_ = entity.getCreateTime();
        if (createTime_ != null) {
            stmt.bindLong(8, createTime_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id at column offset; NULL gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Assess readEntity(Cursor cursor, int offset) {
        // isNull guards each read because getLong cannot return null for a NULL column; the eight
        // values go to the constructor in column order.
        Assess entity = new Assess( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // projectId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // assessor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // score
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Assess entity, int offset) {
        // Refills an existing instance with the same mapping, overwriting the id as well.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjectId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAssessor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScore(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(Assess entity, long rowId) {
        // Example: inserting an Assess with a null id that SQLite stores as row 12 sets id to 12
        // on the object and returns 12 as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Assess entity) {
        // Returns null for a null entity and also for one not yet inserted.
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
