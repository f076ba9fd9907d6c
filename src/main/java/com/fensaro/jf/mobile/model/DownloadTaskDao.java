/*
 * Maps DownloadTask objects to the DOWNLOAD_TASK SQLite table for greenDAO, keyed by a
 * caller-supplied String fileid rather than a generated row id. Each column has the same position
 * in Properties (ordinal 0 to 7), the CREATE TABLE list, bindValues (positions 1 to 8) and the
 * cursor reads (offset +0 to +7), so a column change must touch all four. Unlike the
 * DocumentMessage DAO, it keeps the DaoSession it was built with and hands it to each entity it
 * attaches.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_TASK".
 */
public class DownloadTaskDao extends AbstractDao<DownloadTask, String> {

    /**
     * Matches the literal name in the createTable and dropTable SQL, which do not use this
     * constant.
     */
    public static final String TABLENAME = "DOWNLOAD_TASK";

    /**
     * Properties of entity DownloadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * fileid is the primary key and its column is FILEID itself; the DAO's String key type
         * follows from this property.
         */
        public final static Property Fileid = new Property(0, String.class, "fileid", true, "FILEID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property LocalSendFile = new Property(3, String.class, "localSendFile", false, "LOCAL_SEND_FILE");
        public final static Property DownloadFilePath = new Property(4, String.class, "downloadFilePath", false, "DOWNLOAD_FILE_PATH");
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        public final static Property TotalSize = new Property(6, Long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property DownloadSize = new Property(7, Long.class, "downloadSize", false, "DOWNLOAD_SIZE");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to every entity.
     */
    private DaoSession daoSession;

    public DownloadTaskDao(DaoConfig config) {
        super(config);
    }

    public DownloadTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FILEID is TEXT PRIMARY KEY NOT NULL, so inserting a task whose fileid is null fails with
        // a constraint error, while STATUS, TOTAL_SIZE and DOWNLOAD_SIZE accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD_TASK' (" + //
                "'FILEID' TEXT PRIMARY KEY NOT NULL ," + // 0: fileid
                "'NAME' TEXT ," + // 1: name
                "'URL' TEXT ," + // 2: url
                "'LOCAL_SEND_FILE' TEXT ," + // 3: localSendFile
                "'DOWNLOAD_FILE_PATH' TEXT ," + // 4: downloadFilePath
                "'STATUS' INTEGER ," + // 5: status
                "'TOTAL_SIZE' INTEGER ," + // 6: totalSize
                "'DOWNLOAD_SIZE' INTEGER);"); // 7: downloadSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD_TASK'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadTask entity) {
        // Clears values left on this reused statement by the previous entity; null fields below
        // stay unbound and are stored as NULL.
        stmt.clearBindings();

        String fileid_ = entity.getFileid();
        // A null fileid is not bound, so the NOT NULL key check is left to SQLite.
        if (fileid_ != null) {
            stmt.bindString(1, fileid_);
        }

        String name_ = entity.getName();
        if (name_ != null) {
            stmt.bindString(2, name_);
        }

        String url_ = entity.getUrl();
        if (url_ != null) {
            stmt.bindString(3, url_);
        }

        String localSendFile_ = entity.getLocalSendFile();
        if (localSendFile_ != null) {
            stmt.bindString(4, localSendFile_);
        }

        String downloadFilePath_ = entity.getDownloadFilePath();
        if (downloadFilePath_ != null) {
            stmt.bindString(5, downloadFilePath_);
        }

        Integer status_ = entity.getStatus();
        if (status_ != null) {
            // The Integer status is widened to long for SQLite's single integer binding.
            stmt.bindLong(6, status_);
        }

        Long totalSize_ = entity.getTotalSize();
        if (totalSize_ != null) {
            stmt.bindLong(7, totalSize_);
        }

        Long downloadSize_ = entity.getDownloadSize();
        if (downloadSize_ != null) {
            stmt.bindLong(8, downloadSize_);
        }
    }

    @Override
    protected void attachEntity(DownloadTask entity) {
        // Called by the base class when it tracks an entity, such as a row it has just loaded, so
        // each tracked task carries the same DaoSession this DAO holds.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column instead of reading a string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DownloadTask readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, fileid first and downloadSize last, which must
        // match DownloadTask's eight-argument constructor.
        DownloadTask entity = new DownloadTask( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localSendFile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // downloadFilePath
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // totalSize
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // downloadSize
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadTask entity, int offset) {
        entity.setFileid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalSendFile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownloadFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // status is read with getInt, so a stored value outside int range would be narrowed.
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTotalSize(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDownloadSize(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    @Override
    protected String updateKeyAfterInsert(DownloadTask entity, long rowId) {
        // The key is the fileid the caller set, so the SQLite rowid passed in is ignored and the
        // entity is left unchanged.
        return entity.getFileid();
    }

    @Override
    public String getKey(DownloadTask entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getFileid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
