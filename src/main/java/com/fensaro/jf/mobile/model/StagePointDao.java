/*
 * Maps StagePoint entities to and from the STAGE_POINT table through greenDAO's AbstractDao, keyed
 * by the text SID column. Unlike the simpler DAOs, it keeps the DaoSession it was built with and
 * hands it to each entity in attachEntity, so StagePoint.getCheckPoints can later query check
 * points by sid. bindValues binds sid and sort one by one and the five text columns in a loop. The
 * readEntity methods read columns 0 to 6 back from a cursor offset.
 */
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
        public final static Property Sort = new Property(1, Long.class, "sort", false, "SORT");
        public final static Property OrderId = new Property(2, String.class, "orderId", false, "ORDER_ID");
        public final static Property ProjectId = new Property(3, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property Flag = new Property(6, String.class, "flag", false, "FLAG");
    }

    public StagePointDao(DaoConfig config) {
        super(config);
    }

    /**
     * Stays null when the config-only constructor is used. Entities attached by such a DAO get no
     * session, so getCheckPoints returns null unless a list was set.
     */
    private DaoSession daoSession;

    public StagePointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column ordinals 0 to 6 here must match Properties, the bind loop below and the
        // readEntity offsets.
        db.execSQL("CREATE TABLE " + constraint + "'STAGE_POINT' (" + //
                "'SID' TEXT PRIMARY KEY NOT NULL ," + // 0: sid
                "'SORT' INTEGER," + // 1: sort
                "'ORDER_ID' TEXT," + // 2: orderId
                "'PROJECT_ID' TEXT," + // 3: projectId
                "'NAME' TEXT," + // 4: name
                "'STATUS' TEXT," + // 5: status
                "'FLAG' TEXT);"); // 6: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STAGE_POINT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StagePoint entity) {
        // Clears earlier bindings first, and each null field is left unbound and stored as NULL.
        stmt.clearBindings();

        String sid_ = entity.getSid();
        if (sid_ != null) {
            stmt.bindString(1, sid_);
        }
        Long sort_ = entity.getSort();
        if (sort_ != null) {
            stmt.bindLong(2, sort_);
        }
        // The array order must follow columns 2 to 6. Element i binds to parameter 3 + i, so flag
        // at i = 4 goes to parameter 7, and a null element is skipped.
        String[] texts = {entity.getOrderId(), entity.getProjectId(), entity.getName(), entity.getStatus(), entity.getFlag()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(3 + i, texts[i]);
            }
        }
    }

    @Override
    protected void attachEntity(StagePoint entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public StagePoint readEntity(Cursor cursor, int offset) {
        // Positional construction: with offset 0 the sort value comes from index 1 as a long, and
        // status from index 5.
        StagePoint entity = new StagePoint( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sort
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // projectId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // flag
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StagePoint entity, int offset) {
        // Overwrites every field of the given instance, including sid, with the same offsets as
        // the constructor path.
        entity.setSid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSort(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjectId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFlag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(StagePoint entity, long rowId) {
        // The key is the sid already on the entity, so the SQLite rowId is ignored.
        return entity.getSid();
    }

    @Override
    public String getKey(StagePoint entity) {
        // A null entity gives a null key.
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
