/*
 * Maps Activities objects to the ACTIVITIES SQLite table through greenDAO's AbstractDao. The
 * static methods create or drop the table. bindValues writes an entity into a prepared statement,
 * and readKey and readEntity rebuild one from a cursor row. The same column order (id, title, url)
 * is used by Properties, the CREATE statement, the bind positions and the cursor offsets.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ACTIVITIES".
 */
public class ActivitiesDao extends AbstractDao<Activities, Long> {

    public static final String TABLENAME = "ACTIVITIES";

    /**
     * Properties of entity Activities.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 must match the column order in createTable and the cursor offsets
         * read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
    }

    public ActivitiesDao(DaoConfig config) {
        super(config);
    }

    public ActivitiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id is an autoincrementing integer primary key, so a row inserted with a NULL id gets
        // its key assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'ACTIVITIES' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'URL' TEXT);"); // 2: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACTIVITIES'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Activities entity) {
        // The statement is reused across entities. Clearing it first means a null field stays
        // bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a wider cursor row. For
        // example, an offset of 3 reads the id from column 3, the title from 4 and the url from 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Activities readEntity(Cursor cursor, int offset) {
        Activities entity = new Activities( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Activities entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Activities entity, long rowId) {
        // Copies the new row id back onto the entity, so later updates and deletes can find the
        // row by its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Activities entity) {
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
