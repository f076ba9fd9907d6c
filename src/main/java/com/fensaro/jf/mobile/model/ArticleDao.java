/*
 * Maps Article objects to the SQLite table ARTICLE through greenDAO's AbstractDao, keyed by the
 * String article id. createTable and dropTable build the schema statements, bindValues writes an
 * entity into an insert or update statement, and readKey and the readEntity methods turn a cursor
 * row back into objects. Column position, Property ordinal and bind index stay in step: ordinal n
 * is column offset+n when reading and bind index n+1 when writing. Because the entity supplies the
 * key instead of SQLite generating it, the article id must be set before insert.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ARTICLE".
 */
public class ArticleDao extends AbstractDao<Article, String> {

    public static final String TABLENAME = "ARTICLE";

    /**
     * Properties of entity Article.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 must match the column order in createTable; the fourth argument marks
         * ArticleId as the primary key.
         */
        public final static Property ArticleId = new Property(0, String.class, "articleId", true, "ARTICLE_ID");
        public final static Property Sid = new Property(1, Long.class, "sid", false, "SID");
        public final static Property ArticleTitle = new Property(2, String.class, "articleTitle", false, "ARTICLE_TITLE");
        public final static Property ArticlePicUrl = new Property(3, String.class, "articlePicUrl", false, "ARTICLE_PIC_URL");
        public final static Property ArticleIntro = new Property(4, String.class, "articleIntro", false, "ARTICLE_INTRO");
        public final static Property ArticleUrl = new Property(5, String.class, "articleUrl", false, "ARTICLE_URL");
        public final static Property CreateTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
    }

    public ArticleDao(DaoConfig config) {
        super(config);
    }

    public ArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'ARTICLE' (...), so
        // a repeat call on an existing schema is a no-op; with false SQLite rejects a second
        // creation.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ARTICLE' (" + //
                "'ARTICLE_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: articleId
                "'SID' INTEGER ," + // 1: sid
                "'ARTICLE_TITLE' TEXT ," + // 2: articleTitle
                "'ARTICLE_PIC_URL' TEXT ," + // 3: articlePicUrl
                "'ARTICLE_INTRO' TEXT ," + // 4: articleIntro
                "'ARTICLE_URL' TEXT ," + // 5: articleUrl
                "'CREATE_TIME' INTEGER);"); // 6: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists false gives DROP TABLE 'ARTICLE', which SQLite rejects when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ARTICLE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Article entity) {
        // Null fields are skipped below, so clearing first makes each skipped slot NULL instead of
        // keeping a value bound for a previous entity on a reused statement.
        stmt.clearBindings();

        // Bind indices are one-based, ordinal plus one: articleId goes to 1 and createTime to 7.
        String articleId_ = entity.getArticleId();
        if (articleId_ != null) {
            stmt.bindString(1, articleId_);
        }

        Long sid_ = entity.getSid();
        if (sid_ != null) {
            stmt.bindLong(2, sid_);
        }

        String articleTitle_ = entity.getArticleTitle();
        if (articleTitle_ != null) {
            stmt.bindString(3, articleTitle_);
        }

        String articlePicUrl_ = entity.getArticlePicUrl();
        if (articlePicUrl_ != null) {
            stmt.bindString(4, articlePicUrl_);
        }

        String articleIntro_ = entity.getArticleIntro();
        if (articleIntro_ != null) {
            stmt.bindString(5, articleIntro_);
        }

        String articleUrl_ = entity.getArticleUrl();
        if (articleUrl_ != null) {
            stmt.bindString(6, articleUrl_);
        }

        Long createTime_ = entity.getCreateTime();
        if (createTime_ != null) {
            stmt.bindLong(7, createTime_);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; with offset 3, as when other
        // columns come first, it reads column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Article readEntity(Cursor cursor, int offset) {
        // Column offset+n feeds constructor argument n; isNull is checked first because getLong
        // cannot return null for a NULL column.
        Article entity = new Article( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // articleId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // articleTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // articlePicUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // articleIntro
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // articleUrl
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        // Same column mapping as the two-argument readEntity, but it overwrites every field of an
        // existing instance, the key included.
        entity.setArticleId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setArticleTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArticlePicUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArticleIntro(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setArticleUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(Article entity, long rowId) {
        // rowId is ignored: the key is the text article id the entity already carries, not
        // SQLite's rowid.
        return entity.getArticleId();
    }

    @Override
    public String getKey(Article entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getArticleId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
