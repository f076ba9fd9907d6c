/*
 * Maps TeamWorkDocument objects to rows of TEAM_WORK_DOCUMENT through greenDAO's AbstractDao,
 * keyed by the string id. createTable and dropTable manage the schema, bindValues writes the ten
 * fields into a prepared statement, and readKey and the two readEntity forms read them back from a
 * cursor. The Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor
 * positions all use the same order, so adding or moving a column means changing every one of them
 * together.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TEAM_WORK_DOCUMENT".
 */
public class TeamWorkDocumentDao extends AbstractDao<TeamWorkDocument, String> {

    public static final String TABLENAME = "TEAM_WORK_DOCUMENT";

    /**
     * Properties of entity TeamWorkDocument.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 flagged as primary key; each ordinal is the cursor position relative to offset
         * and, plus one, the bind index in bindValues.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "ORDER_ID");
        public final static Property ProjectId = new Property(2, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Sender = new Property(3, String.class, "sender", false, "SENDER");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property FileName = new Property(5, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileURL = new Property(6, String.class, "fileURL", false, "FILE_URL");
        /**
         * Declared Integer to match TeamWorkDocument.fileSize; it is written with bindLong, which
         * widens the int, and read back with getInt.
         */
        public final static Property FileSize = new Property(7, Integer.class, "fileSize", false, "FILE_SIZE");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Sort = new Property(9, String.class, "sort", false, "SORT");
    }

    public TeamWorkDocumentDao(DaoConfig config) {
        super(config);
    }

    public TeamWorkDocumentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here follows the Properties ordinals; readEntity reads by position, so a
        // new column must take the matching ordinal everywhere.
        db.execSQL("CREATE TABLE " + constraint + "'TEAM_WORK_DOCUMENT' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + //
                "'ORDER_ID' TEXT," + //
                "'PROJECT_ID' TEXT," + //
                "'SENDER' TEXT," + //
                "'CONTENT' TEXT," + //
                "'FILE_NAME' TEXT," + //
                "'FILE_URL' TEXT," + //
                "'FILE_SIZE' INTEGER," + //
                "'CREATE_TIME' INTEGER," + //
                "'SORT' TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TEAM_WORK_DOCUMENT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TeamWorkDocument entity) {
        // Statements are reused between entities, so stale values are cleared; a null field then
        // stays unbound and is stored as NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based: ordinal 0 (ID) is parameter 1 and ordinal 9 (SORT) is
            // parameter 10.
            stmt.bindString(1, id);
        }

        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(3, projectId);
        }

        String sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(4, sender);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(6, fileName);
        }

        String fileURL = entity.getFileURL();
        if (fileURL != null) {
            stmt.bindString(7, fileURL);
        }

        Integer fileSize = entity.getFileSize();
        if (fileSize != null) {
            // The Integer is unboxed and widened to long for bindLong.
            stmt.bindLong(8, fileSize);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(9, createTime);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(10, sort);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, letting AbstractDao look up an already loaded
        // entity before building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TeamWorkDocument readEntity(Cursor cursor, int offset) {
        // Each argument checks isNull first, so a NULL column becomes a null field rather than
        // depending on what getInt or getLong give for NULL. With offset 2, for example, FILE_SIZE
        // (ordinal 7) is read from column 9.
        TeamWorkDocument entity = new TeamWorkDocument( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), //
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), //
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), //
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TeamWorkDocument entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor
        // form; every field is overwritten, including ones that are NULL in the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSender(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileURL(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileSize(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSort(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected String updateKeyAfterInsert(TeamWorkDocument entity, long rowId) {
        // The id comes from the caller, not from SQLite, so the entity's own id is returned and
        // rowId is not used.
        return entity.getId();
    }

    @Override
    public String getKey(TeamWorkDocument entity) {
        if (entity != null) {
            // A null entity yields a null key rather than an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao refresh an already loaded entity through the three-argument
        // readEntity.
        return true;
    }

}
