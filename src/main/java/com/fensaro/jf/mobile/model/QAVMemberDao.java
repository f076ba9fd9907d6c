/*
 * Maps QAVMember to the QAVMEMBER table through greenDAO's AbstractDao. createTable and dropTable
 * manage the schema, bindValues writes an entity into a prepared statement, and readKey and the
 * readEntity methods turn a cursor row back into a key or an entity. Column position ties these
 * together: ordinal 0 is OPEN_ID and 1 is JID, bound at parameter ordinal+1 and read at cursor
 * offset+ordinal. The key is the openId string the caller supplies, not a database row id.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "QAVMEMBER".
 */
public class QAVMemberDao extends AbstractDao<QAVMember, String> {

    public static final String TABLENAME = "QAVMEMBER";

    /**
     * Properties of entity QAVMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 must match the first column in createTable and the first bind and read; the
         * true flag marks the primary key.
         */
        public final static Property OpenId = new Property(0, String.class, "openId", true, "OPEN_ID");
        public final static Property Jid = new Property(1, String.class, "jid", false, "JID");
    }

    public QAVMemberDao(DaoConfig config) {
        super(config);
    }

    public QAVMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'QAVMEMBER' (" + //
                "'OPEN_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: openId
                "'JID' TEXT);"); // 1: jid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QAVMEMBER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, QAVMember entity) {
        // Clearing first means a statement reused for an earlier entity keeps none of its values,
        // and a null jid is then left unbound and stored as NULL.
        stmt.clearBindings();

        String openId_ = entity.getOpenId();
        if (openId_ != null) {
            // A null openId is left unbound too, and the NOT NULL primary key then rejects the
            // insert.
            stmt.bindString(1, openId_);
        }

        String jid_ = entity.getJid();
        if (jid_ != null) {
            stmt.bindString(2, jid_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public QAVMember readEntity(Cursor cursor, int offset) {
        QAVMember entity = new QAVMember( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // openId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // jid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QAVMember entity, int offset) {
        entity.setOpenId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(QAVMember entity, long rowId) {
        // The key is the entity's own openId, so the SQLite rowId is ignored.
        return entity.getOpenId();
    }

    @Override
    public String getKey(QAVMember entity) {
        if (entity != null) {
            return entity.getOpenId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
