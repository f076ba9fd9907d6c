package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STAGE_POINT".
 */
public class StagePointDao extends AbstractDao<StagePoint, String> {

    public static final String TABLENAME = "STAGE_POINT";

    /**
     * Properties of entity StagePoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Sid = new Property(0, String.class, "sid", true, "SID");
    }

    public StagePointDao(DaoConfig config) {
        super(config);
    }

    public StagePointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'STAGE_POINT' (" + //
                "'SID' TEXT PRIMARY KEY NOT NULL);"); // 0: sid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STAGE_POINT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StagePoint entity) {
        stmt.clearBindings();

        String sid_ = entity.getSid();
        if (sid_ != null) {
            stmt.bindString(1, sid_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StagePoint readEntity(Cursor cursor, int offset) {
        StagePoint entity = new StagePoint( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // sid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StagePoint entity, int offset) {
        entity.setSid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected String updateKeyAfterInsert(StagePoint entity, long rowId) {
        return entity.getSid();
    }

    @Override
    public String getKey(StagePoint entity) {
        if (entity != null) {
            return entity.getSid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
