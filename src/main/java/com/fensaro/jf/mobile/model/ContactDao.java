/*
 * Maps Contact objects to rows of the CONTACT SQLite table for greenDAO's AbstractDao. createTable
 * and dropTable manage the schema. bindValues writes an entity into a prepared statement, and
 * readKey and the two readEntity methods read it back from a cursor. Four orderings must stay
 * aligned: the Properties ordinals, the CREATE TABLE column order, the 1-based bind positions
 * (ordinal + 1) and the cursor offsets (offset + ordinal). Adding or moving a column means editing
 * all four together. The primary key is the JID string held by the entity, not SQLite's row id.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONTACT".
 */
public class ContactDao extends AbstractDao<Contact, String> {

    /**
     * The SQL in createTable and dropTable repeats this name as a literal instead of using the
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, a primary-key flag and the
         * column name. Jid is the only one flagged true here. The ordinal is also the column's
         * position relative to the cursor offset in readEntity.
         */
        public final static Property Jid = new Property(0, String.class, "jid", true, "JID");
        /**
         * Boxed Long rather than long lets a missing person id be stored as SQL NULL and read back
         * as null instead of 0.
         */
        public final static Property PersonId = new Property(1, Long.class, "personId", false, "PERSON_ID");
        public final static Property PersonName = new Property(2, String.class, "personName", false, "PERSON_NAME");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property RemarkName = new Property(4, String.class, "remarkName", false, "REMARK_NAME");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        public final static Property GroupId = new Property(7, String.class, "groupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(8, String.class, "groupName", false, "GROUP_NAME");
        public final static Property PlaceName = new Property(9, String.class, "placeName", false, "PLACE_NAME");
        /**
         * Stored as INTEGER through bindLong, which widens the Integer, and read back with getInt.
         * This holds as long as stored values fit in an int.
         */
        public final static Property Relation = new Property(10, Integer.class, "relation", false, "RELATION");
        public final static Property Pinyin = new Property(11, String.class, "pinyin", false, "PINYIN");
        public final static Property FirstSpell = new Property(12, String.class, "firstSpell", false, "FIRST_SPELL");
        public final static Property NickPinyin = new Property(13, String.class, "nickPinyin", false, "NICK_PINYIN");
        public final static Property NickFirstSpell = new Property(14, String.class, "nickFirstSpell", false, "NICK_FIRST_SPELL");
    }

    /**
     * Neither constructor keeps the session in a field, and this class does not override
     * attachEntity, so nothing here hands a session to Contact instances.
     */
    public ContactDao(DaoConfig config) {
        super(config);
    }

    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing on a database that already has the
        // table. Without it, execSQL fails when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. JID is TEXT PRIMARY KEY NOT NULL,
        // so an insert of a Contact whose jid is null leaves parameter 1 as NULL and the
        // constraint rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "'CONTACT' (" + //
                "'JID' TEXT PRIMARY KEY NOT NULL ," + // 0: jid
                "'PERSON_ID' INTEGER ," + // 1: personId
                "'PERSON_NAME' TEXT ," + // 2: personName
                "'NICKNAME' TEXT ," + // 3: nickname
                "'REMARK_NAME' TEXT ," + // 4: remarkName
                "'EMAIL' TEXT ," + // 5: email
                "'MOBILE' TEXT ," + // 6: mobile
                "'GROUP_ID' TEXT ," + // 7: groupId
                "'GROUP_NAME' TEXT ," + // 8: groupName
                "'PLACE_NAME' TEXT ," + // 9: placeName
                "'RELATION' INTEGER ," + // 10: relation
                "'PINYIN' TEXT ," + // 11: pinyin
                "'FIRST_SPELL' TEXT ," + // 12: firstSpell
                "'NICK_PINYIN' TEXT ," + // 13: nickPinyin
                "'NICK_FIRST_SPELL' TEXT);"); // 14: nickFirstSpell
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with it
        // true, the call is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTACT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Contact entity) {
        // A null field is skipped rather than bound. Without this clear, a reused statement would
        // keep the previous entity's value at that position. For example, an old email would be
        // written into a contact whose email is null.
        stmt.clearBindings();

        // Bind positions are 1-based, so ordinal 0 (jid) goes to parameter 1, and each later field
        // uses its ordinal + 1.
        String jid_ = entity.getJid();
        if (jid_ != null) {
            stmt.bindString(1, jid_);
        }

        // personId is ordinal 1, bound at position 2. The Long is unboxed only after the null
        // check, so a null never reaches bindLong.
        Long personId_ = entity.getPersonId();
        if (personId_ != null) {
            stmt.bindLong(2, personId_);
        }

        String personName_ = entity.getPersonName();
        if (personName_ != null) {
            stmt.bindString(3, personName_);
        }

        String nickname_ = entity.getNickname();
        if (nickname_ != null) {
            stmt.bindString(4, nickname_);
        }

        String remarkName_ = entity.getRemarkName();
        if (remarkName_ != null) {
            stmt.bindString(5, remarkName_);
        }

        String email_ = entity.getEmail();
        if (email_ != null) {
            stmt.bindString(6, email_);
        }

        String mobile_ = entity.getMobile();
        if (mobile_ != null) {
            stmt.bindString(7, mobile_);
        }

        String groupId_ = entity.getGroupId();
        if (groupId_ != null) {
            stmt.bindString(8, groupId_);
        }

        String groupName_ = entity.getGroupName();
        if (groupName_ != null) {
            stmt.bindString(9, groupName_);
        }

        String placeName_ = entity.getPlaceName();
        if (placeName_ != null) {
            stmt.bindString(10, placeName_);
        }

        // relation is ordinal 10, bound at position 11. It is widened from Integer to long for
        // SQLite.
        Integer relation_ = entity.getRelation();
        if (relation_ != null) {
            stmt.bindLong(11, relation_);
        }

        String pinyin_ = entity.getPinyin();
        if (pinyin_ != null) {
            stmt.bindString(12, pinyin_);
        }

        String firstSpell_ = entity.getFirstSpell();
        if (firstSpell_ != null) {
            stmt.bindString(13, firstSpell_);
        }

        String nickPinyin_ = entity.getNickPinyin();
        if (nickPinyin_ != null) {
            stmt.bindString(14, nickPinyin_);
        }

        // The last column: ordinal 14 + 1 gives parameter 15, matching the fifteen columns in
        // createTable.
        String nickFirstSpell_ = entity.getNickFirstSpell();
        if (nickFirstSpell_ != null) {
            stmt.bindString(15, nickFirstSpell_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row. With offset 3, for
        // example, the JID is read from cursor column 3. A NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // Arguments follow the Contact constructor's parameter order, which is the column order.
        // Each column is tested with isNull first because getLong and getInt return primitives
        // that cannot carry NULL. So a NULL PERSON_ID becomes a null personId, not 0.
        Contact entity = new Contact( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // jid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // personId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // personName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remarkName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // groupName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // placeName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // relation
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pinyin
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // firstSpell
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // nickPinyin
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // nickFirstSpell
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Refills an existing instance in place with the same column mapping. Every field is
        // overwritten, including jid, and a NULL column sets the field to null.
        entity.setJid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPersonId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPersonName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemarkName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGroupName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlaceName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRelation(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPinyin(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFirstSpell(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNickPinyin(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNickFirstSpell(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected String updateKeyAfterInsert(Contact entity, long rowId) {
        // The key is the text JID already on the entity, so the SQLite rowId returned by the
        // insert is not used.
        return entity.getJid();
    }

    @Override
    public String getKey(Contact entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getJid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True tells the base class that existing Contact instances may be refilled through the
        // three-argument readEntity rather than replaced.
        return true;
    }

}
