/*
 * Maps Periodical objects to the single-column PERIODICAL table through greenDAO's AbstractDao,
 * with the period string serving as both the only value and the key. createTable and dropTable
 * manage the schema. bindValues writes the period into parameter 1, and readKey and the readEntity
 * overloads read column offset 0 of a cursor row.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PERIODICAL".
 */
public class PeriodicalDao extends AbstractDao<Periodical, String> {

    public static final String TABLENAME = "PERIODICAL";

    /**
     * Properties of entity Periodical.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Period = new Property(0, String.class, "period", true, "PERIOD");
    }

    public PeriodicalDao(DaoConfig config) {
        super(config);
    }

    public PeriodicalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRIMARY KEY NOT NULL means each period appears at most once, and a null period cannot be
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "'PERIODICAL' (" + //
                "'PERIOD' TEXT PRIMARY KEY NOT NULL);"); // 0: period
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERIODICAL'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Periodical entity) {
        // Clearing first means a null period leaves parameter 1 unbound instead of reusing the
        // previous entity's value.
        stmt.clearBindings();

        String period_ = entity.getPeriod();
        if (period_ != null) {
            stmt.bindString(1, period_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // readKey and readEntity read the same column, so the key read from a row equals that
        // row's period.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Periodical readEntity(Cursor cursor, int offset) {
        Periodical entity = new Periodical( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // period
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Periodical entity, int offset) {
        entity.setPeriod(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected String updateKeyAfterInsert(Periodical entity, long rowId) {
        // The key is the period itself, so the SQLite rowId is not used.
        return entity.getPeriod();
    }

    @Override
    public String getKey(Periodical entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getPeriod();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
