/*
 * Maps ConversationGroup objects to a two-column CONVERSATION_GROUP table keyed by the JID string.
 * It follows the same greenDAO pattern as the other DAOs: schema SQL, a bindValues that writes
 * columns at ordinal + 1, and cursor readers at offset + ordinal. The orderings must be edited
 * together. No session is kept or attached to entities.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION_GROUP".
 */
public class ConversationGroupDao extends AbstractDao<ConversationGroup, String> {

    /**
     * createTable and dropTable repeat this name as a literal.
     */
    public static final String TABLENAME = "CONVERSATION_GROUP";

    /**
     * Properties of entity ConversationGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * JID is the key column at ordinal 0. X at ordinal 1 is the only other column.
         */
        public final static Property Jid = new Property(0, String.class, "jid", true, "JID");
        public final static Property X = new Property(1, String.class, "x", false, "X");
    }

    public ConversationGroupDao(DaoConfig config) {
        super(config);
    }

    public ConversationGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null jid leaves parameter 1 NULL on insert, which the PRIMARY KEY NOT NULL column
        // rejects.
        db.execSQL("CREATE TABLE " + constraint + "'CONVERSATION_GROUP' (" + //
                "'JID' TEXT PRIMARY KEY NOT NULL ," + // 0: jid
                "'X' TEXT);"); // 1: x
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONVERSATION_GROUP'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ConversationGroup entity) {
        // A null x is skipped rather than bound. Clearing first stops a previous group's value
        // from staying at position 2.
        stmt.clearBindings();

        String jid_ = entity.getJid();
        if (jid_ != null) {
            stmt.bindString(1, jid_);
        }

        String x = entity.getX();
        if (x != null) {
            stmt.bindString(2, x);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where these two columns start in the cursor row. A NULL JID gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ConversationGroup readEntity(Cursor cursor, int offset) {
        // Uses the two-argument constructor, in column order. A NULL column becomes null.
        ConversationGroup entity = new ConversationGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // jid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // x
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConversationGroup entity, int offset) {
        entity.setJid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setX(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(ConversationGroup entity, long rowId) {
        // The key is the JID text on the entity, so the SQLite rowId is not used.
        return entity.getJid();
    }

    @Override
    public String getKey(ConversationGroup entity) {
        if (entity != null) {
            return entity.getJid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
