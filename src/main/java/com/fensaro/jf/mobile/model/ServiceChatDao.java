/*
 * Maps ServiceChat entities to and from the SERVICE_CHAT SQLite table through greenDAO's
 * AbstractDao, keyed by the text jid column. createTable and dropTable run the table DDL.
 * bindValues writes one entity into a prepared statement, and readKey and both readEntity methods
 * read a cursor row back starting at a given offset. The column order (jid, name, description,
 * menusJson) must agree across Properties, the CREATE statement, the bind indexes and the cursor
 * offsets.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SERVICE_CHAT".
 */
public class ServiceChatDao extends AbstractDao<ServiceChat, String> {

    public static final String TABLENAME = "SERVICE_CHAT";

    /**
     * Properties of entity ServiceChat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position used for cursor reads, and the true flag marks
         * jid as the primary key.
         */
        public final static Property Jid = new Property(0, String.class, "jid", true, "JID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property MenusJson = new Property(3, String.class, "menusJson", false, "MENUS_JSON");
    }

    public ServiceChatDao(DaoConfig config) {
        super(config);
    }

    public ServiceChatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails with an SQL error
        // instead of being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SERVICE_CHAT' (" + //
                "'JID' TEXT PRIMARY KEY NOT NULL ," + // 0: jid
                "'NAME' TEXT ," + // 1: name
                "'DESCRIPTION' TEXT ," + // 2: description
                "'MENUS_JSON' TEXT);"); // 3: menusJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SERVICE_CHAT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ServiceChat entity) {
        // Clearing first means values bound for an earlier entity cannot carry into this row when
        // the statement is reused. A null field is simply not bound and is stored as NULL.
        stmt.clearBindings();

        String jid_ = entity.getJid();
        if (jid_ != null) {
            // Statement parameters are 1-based, so column 0 goes to parameter 1. A null jid leaves
            // it unbound, which the NOT NULL primary key rejects on insert.
            stmt.bindString(1, jid_);
        }

        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(2, name_);
        }

        String description_ = entity.getDescription();
        if (description_ != null) {
            stmt.bindString(3, description_);
        }

        String menusJson_ = entity.getMenusJson();
        if (menusJson_ != null) {
            stmt.bindString(4, menusJson_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so column i is always
        // read at offset + i.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ServiceChat readEntity(Cursor cursor, int offset) {
        // Each SQL NULL becomes a Java null rather than an empty string, for example a row with no
        // description yields getDescription() == null.
        ServiceChat entity = new ServiceChat( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // jid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // menusJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ServiceChat entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // path above.
        entity.setJid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMenusJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(ServiceChat entity, long rowId) {
        // The key is the jid the caller supplied, so the SQLite rowId is ignored.
        return entity.getJid();
    }

    @Override
    public String getKey(ServiceChat entity) {
        // A null entity gives a null key instead of throwing.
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
