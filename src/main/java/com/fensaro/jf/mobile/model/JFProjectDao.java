/*
 * Maps JFProject to the JFPROJECT table, using greenDAO's AbstractDao with a String primary key
 * that the caller supplies. Fields flow into a statement through bindValues and back out through
 * the readEntity overloads, by position. Properties, createTable, bind indexes and cursor offsets
 * all use the order id, status, beginTime, predictTime, finishTime, detailUrl, name. Because the
 * key is text, SQLite's row id is not the key, so updateKeyAfterInsert ignores it and returns the
 * id the entity already had.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "JFPROJECT".
 */
public class JFProjectDao extends AbstractDao<JFProject, String> {

    public static final String TABLENAME = "JFPROJECT";

    /**
     * Properties of entity JFProject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a TEXT column named ID and has a primary-key flag of true. Its ordinal 0 is
         * the cursor offset used by readKey.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Status = new Property(1, Integer.class, "status", false, "STATUS");
        public final static Property BeginTime = new Property(2, Long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property PredictTime = new Property(3, Long.class, "predictTime", false, "PREDICT_TIME");
        public final static Property FinishTime = new Property(4, Long.class, "finishTime", false, "FINISH_TIME");
        public final static Property DetailUrl = new Property(5, String.class, "detailUrl", false, "DETAIL_URL");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
    }

    public JFProjectDao(DaoConfig config) {
        super(config);
    }

    public JFProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // 'ID' TEXT PRIMARY KEY NOT NULL means an insert with a null id fails the NOT NULL
        // constraint. Inserting an id already present fails the primary key unless a replacing
        // insert is used.
        db.execSQL("CREATE TABLE " + constraint + "'JFPROJECT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'STATUS' INTEGER ," + // 1: status
                "'BEGIN_TIME' INTEGER ," + // 2: beginTime
                "'PREDICT_TIME' INTEGER ," + // 3: predictTime
                "'FINISH_TIME' INTEGER ," + // 4: finishTime
                "'DETAIL_URL' TEXT ," + // 5: detailUrl
                "'NAME' TEXT);"); // 6: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'JFPROJECT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, JFProject entity) {
        // Resets all seven parameters to NULL, so a null field below is stored as NULL rather than
        // as a value left from an earlier bind.
        stmt.clearBindings();

        // The key is bound as a string. A null id is left NULL, and the table's NOT NULL rule then
        // rejects the insert.
        String id_ = entity.getId();
        if (id_ != null) {
            stmt.bindString(1, id_);
        }

        // The Integer status is widened to long for binding and read back with getInt.
        Integer status_ = entity.getStatus();
        if (status_ != null) {
            stmt.bindLong(2, status_);
        }

        Long beginTime_ = entity.getBeginTime();
        if (beginTime_ != null) {
            stmt.bindLong(3, beginTime_);
        }

        Long predictTime_ = entity.getPredictTime();
        if (predictTime_ != null) {
            stmt.bindLong(4, predictTime_);
        }

        Long finishTime_ = entity.getFinishTime();
        if (finishTime_ != null) {
            stmt.bindLong(5, finishTime_);
        }

        String detailUrl_ = entity.getDetailUrl();
        if (detailUrl_ != null) {
            stmt.bindString(6, detailUrl_);
        }

        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(7, name_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the text key from offset + 0, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public JFProject readEntity(Cursor cursor, int offset) {
        // Example with offset 0: column 0 is the id, column 1 the status as an int, columns 2 to 4
        // the three times as longs, and columns 5 and 6 detailUrl and name.
        JFProject entity = new JFProject( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // beginTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // predictTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // finishTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // detailUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JFProject entity, int offset) {
        // Overwrites every field of an existing instance, the id included, with the row's values.
        // A NULL column becomes null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBeginTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPredictTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFinishTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDetailUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(JFProject entity, long rowId) {
        // rowId is ignored. With a TEXT primary key, SQLite's row id is a separate hidden value,
        // so the key is the id the caller set before inserting.
        return entity.getId();
    }

    @Override
    public String getKey(JFProject entity) {
        // A null entity gives a null key.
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
