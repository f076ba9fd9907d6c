/*
 * Maps Groupchat entities to the TOPIC table, keyed by the text NAME column. Property ordinals 0
 * to 10 match the column order in createTable and the cursor offsets in readEntity. Shifted by
 * one, they also match the statement indexes in bindValues, so a new column must go in the same
 * position in all of these. Entities read through this DAO are attached to the session, which lets
 * Groupchat load its members lazily.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TOPIC".
 */
public class GroupchatDao extends AbstractDao<Groupchat, String> {

    public static final String TABLENAME = "TOPIC";

    /**
     * Properties of entity Groupchat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Name is the only primary-key property, marked by the true fourth argument; the last
         * argument is the column name used in SQL.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property Subject = new Property(1, String.class, "subject", false, "SUBJECT");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Owner = new Property(3, String.class, "owner", false, "OWNER");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property Maxusers = new Property(6, Integer.class, "maxusers", false, "MAXUSERS");
        public final static Property MembersOnly = new Property(7, Boolean.class, "membersOnly", false, "MEMBERS_ONLY");
        public final static Property CreationDate = new Property(8, Long.class, "creationDate", false, "CREATION_DATE");
        public final static Property Presenter = new Property(9, String.class, "presenter", false, "PRESENTER");
        public final static Property X = new Property(10, String.class, "x", false, "X");
    }

    public GroupchatDao(DaoConfig config) {
        super(config);
    }

    /**
     * Set only by the two-argument constructor. With the config-only constructor it stays null, so
     * attached entities get no session, and their delete, update and refresh throw.
     */
    private DaoSession daoSession;

    public GroupchatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement can run on every database open without failing on a
        // table that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans, integers and longs are all stored as INTEGER. NAME is NOT NULL, so the
        // database rejects inserting a Groupchat without a name.
        db.execSQL("CREATE TABLE " + constraint + "'TOPIC' (" + //
                "'NAME' TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "'SUBJECT' TEXT ," + // 1: subject
                "'DESCRIPTION' TEXT ," + // 2: description
                "'OWNER' TEXT ," + // 3: owner
                "'TYPE' TEXT ," + // 4: type
                "'STATUS' TEXT ," + // 5: status
                "'MAXUSERS' INTEGER ," + // 6: maxusers
                "'MEMBERS_ONLY' INTEGER ," + // 7: membersOnly
                "'CREATION_DATE' INTEGER ," + // 8: creationDate
                "'PRESENTER' TEXT ," + // 9: presenter
                "'X' TEXT);"); // 10: x
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TOPIC'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Groupchat entity) {
        // The statement is reused, so bindings are cleared first; a field skipped below because it
        // is null then binds NULL, not the previous entity's value.
        stmt.clearBindings();

        String name_ = entity.getName();
        if (name_ != null) {
            // SQLite bind indexes start at 1, so each column's index is its property ordinal plus
            // one; name has ordinal 0 and binds at 1.
            stmt.bindString(1, name_);
        }

        String subject_ = entity.getSubject();
        if (subject_ != null) {
            stmt.bindString(2, subject_);
        }

        String description_ = entity.getDescription();
        if (description_ != null) {
            stmt.bindString(3, description_);
        }

        String owner_ = entity.getOwner();
        if (owner_ != null) {
            stmt.bindString(4, owner_);
        }

        String type_ = entity.getType();
        if (type_ != null) {
            stmt.bindString(5, type_);
        }

        String status_ = entity.getStatus();
        if (status_ != null) {
            stmt.bindString(6, status_);
        }

        Integer maxusers_ = entity.getMaxusers();
        if (maxusers_ != null) {
            stmt.bindLong(7, maxusers_);
        }

        Boolean membersOnly_ = entity.getMembersOnly();
        if (membersOnly_ != null) {
            // True is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(8, membersOnly_ ? 1L : 0L);
        }

        Long creationDate_ = entity.getCreationDate();
        if (creationDate_ != null) {
            stmt.bindLong(9, creationDate_);
        }

        String presenter_ = entity.getPresenter();
        if (presenter_ != null) {
            stmt.bindString(10, presenter_);
        }

        String x_ = entity.getX();
        if (x_ != null) {
            stmt.bindString(11, x_);
        }
    }

    @Override
    protected void attachEntity(Groupchat entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after the base class has cached it, which enables
        // getChatMembers' query and the entity's delete, update and refresh.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so a query can place them
        // after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Groupchat readEntity(Cursor cursor, int offset) {
        // Column 7 is read as a short and compared with zero, so 1 gives true and 0 gives false; a
        // NULL column gives null, not false.
        Groupchat entity = new Groupchat( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subject
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // owner
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // maxusers
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // membersOnly
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // creationDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // presenter
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // x
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Groupchat entity, int offset) {
        // Overwrites every column field of an existing instance, including the key, and leaves the
        // member cache and jid list untouched.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSubject(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwner(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMaxusers(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setMembersOnly(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCreationDate(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setPresenter(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setX(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected String updateKeyAfterInsert(Groupchat entity, long rowId) {
        // Ignores rowId because the key is the name the caller set, not SQLite's row id.
        return entity.getName();
    }

    @Override
    public String getKey(Groupchat entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows existing rows to be written back by key through update.
        return true;
    }
}
