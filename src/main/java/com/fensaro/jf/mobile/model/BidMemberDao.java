/*
 * Maps BidMember objects to the SQLite table BID_MEMBER through greenDAO's AbstractDao, with a
 * Long row id as key. createTable and dropTable issue the schema statements, bindValues copies an
 * entity into an insert or update statement, and readEntity rebuilds an object from a cursor row,
 * the two-argument form delegating to the three-argument one. Property ordinal n maps to cursor
 * column offset+n and bind index n+1, in the createTable column order. Inserts write the new row
 * id back into the entity.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BID_MEMBER".
 */
public class BidMemberDao extends AbstractDao<BidMember, Long> {

    public static final String TABLENAME = "BID_MEMBER";

    /**
     * Properties of entity BidMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 fix both the cursor offsets and the bind indices used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResumeUrl = new Property(1, String.class, "resumeUrl", false, "RESUME_URL");
        public final static Property OrderId = new Property(2, String.class, "orderId", false, "ORDER_ID");
        public final static Property Jid = new Property(3, String.class, "jid", false, "JID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Company = new Property(5, String.class, "company", false, "COMPANY");
        public final static Property ApplyTime = new Property(6, Long.class, "applyTime", false, "APPLY_TIME");
        public final static Property Candidate = new Property(7, Integer.class, "candidate", false, "CANDIDATE");
    }

    public BidMemberDao(DaoConfig config) {
        super(config);
    }

    public BidMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes repeat calls leave an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BID_MEMBER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'RESUME_URL' TEXT," + // 1: resumeUrl
                "'ORDER_ID' TEXT," + // 2: orderId
                "'JID' TEXT," + // 3: jid
                "'NAME' TEXT," + // 4: name
                "'COMPANY' TEXT," + // 5: company
                "'APPLY_TIME' INTEGER," + // 6: applyTime
                "'CANDIDATE' INTEGER);"); // 7: candidate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BID_MEMBER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BidMember entity) {
        // Clearing is needed because every null field below is skipped; otherwise a reused
        // statement keeps the previous entity's value in that slot.
        stmt.clearBindings();

        Long id_ = entity.getId();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }

        String resumeUrl_ = entity.getResumeUrl();
        if (resumeUrl_ != null) {
            stmt.bindString(2, resumeUrl_);
        }
        // Slot i of this array is bound at index 3+i: orderId at 3, jid at 4, name at 5 and
        // company at 6, so the array order must match the column order.
        String[] texts = {entity.getOrderId(), entity.getJid(), entity.getName(), entity.getCompany()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(3 + i, texts[i]);
            }
        }
        // applyTime goes to slot 7 and candidate to slot 8; the Integer candidate is widened to
        // long for bindLong.
        if (entity.getApplyTime() != null) {
            stmt.bindLong(7, entity.getApplyTime());
        }
        if (entity.getCandidate() != null) {
            stmt.bindLong(8, entity.getCandidate());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BidMember readEntity(Cursor cursor, int offset) {
        BidMember entity = new BidMember();
        // With no all-field constructor on BidMember, the row is read into a fresh empty instance
        // through the in-place overload.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BidMember entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResumeUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompany(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setApplyTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Candidate is read with getInt, matching the Integer field; NULL stays null.
        entity.setCandidate(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(BidMember entity, long rowId) {
        // The row id SQLite assigned, for example 7, becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BidMember entity) {
        // Null for a null entity or one never inserted.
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
