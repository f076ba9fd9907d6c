/*
 * Maps Document entities to the DOCUMENT SQLite table for greenDAO, keyed by the string column
 * FILE_ID. Properties gives each column's index, type, field name and column name; createTable and
 * dropTable issue the DDL. bindValues writes an entity into a prepared statement by 1-based index,
 * the readEntity overloads build or refill an entity from cursor columns starting at an offset,
 * and attachEntity hands the session to loaded entities.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table DOCUMENT.
 */
public class DocumentDao extends AbstractDao<Document, String> {

	public static final String TABLENAME = "DOCUMENT";

	/**
	 * Properties of entity Document.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinals 0 to 10 must match the column order in createTable and the cursor offsets in
		 * readEntity; the true flag marks FILE_ID as the primary key.
		 */
		public final static Property FileId = new Property(0, String.class, "fileId", true, "FILE_ID");
		public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
		public final static Property FileURL = new Property(2, String.class, "fileURL", false, "FILE_URL");
		public final static Property BelongType = new Property(3, Integer.class, "belongType", false, "BELONG_TYPE");
		public final static Property BelongId = new Property(4, String.class, "belongId", false, "BELONG_ID");
		public final static Property OrderId = new Property(5, String.class, "orderId", false, "ORDER_ID");
		public final static Property ProjectId = new Property(6, String.class, "projectId", false, "PROJECT_ID");
		public final static Property Creator = new Property(7, String.class, "creator", false, "CREATOR");
		public final static Property FileSize = new Property(8, Integer.class, "fileSize", false, "FILE_SIZE");
		public final static Property Sort = new Property(9, Long.class, "sort", false, "SORT");
		public final static Property CreateTime = new Property(10, Long.class, "createTime", false, "CREATE_TIME");
	};

	/**
	 * Stays null when the single-argument constructor is used, in which case attachEntity passes
	 * null to each entity.
	 */
	private DaoSession daoSession;

	public DocumentDao(DaoConfig config) {
		super(config);
	}

	public DocumentDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so repeating it on an
		// existing table is not an error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'DOCUMENT' (" + //
				"'FILE_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: fileId
				"'FILE_NAME' TEXT," + // 1: fileName
				"'FILE_URL' TEXT," + // 2: fileURL
				"'BELONG_TYPE' INTEGER," + // 3: belongType
				"'BELONG_ID' TEXT," + // 4: belongId
				"'ORDER_ID' TEXT," + // 5: orderId
				"'PROJECT_ID' TEXT," + // 6: projectId
				"'CREATOR' TEXT," + // 7: creator
				"'FILE_SIZE' INTEGER," + // 8: fileSize
				"'SORT' INTEGER," + // 9: sort
				"'CREATE_TIME' INTEGER);"); // 10: createTime
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOCUMENT'";
		db.execSQL(sql);
	}

	/**
	 * @inheritdoc
	 */
	@Override
	protected void bindValues(SQLiteStatement stmt, Document entity) {
		// Clearing first means a column skipped for a null value is bound as NULL instead of
		// keeping the previous entity's value on the reused statement.
		stmt.clearBindings();

		String fileId = entity.getFileId();
		// Each bind index is the property ordinal plus one: fileId (ordinal 0) binds at 1,
		// createTime (ordinal 10) at 11. An unbound FILE_ID is NULL, which the NOT NULL constraint
		// rejects.
		if (fileId != null) {
			stmt.bindString(1, fileId);
		}

		String fileName = entity.getFileName();
		if (fileName != null) {
			stmt.bindString(2, fileName);
		}

		String fileURL = entity.getFileURL();
		if (fileURL != null) {
			stmt.bindString(3, fileURL);
		}

		Integer belongType = entity.getBelongType();
		if (belongType != null) {
			// Integer columns are bound with bindLong, since SQLite INTEGER holds 64-bit values.
			stmt.bindLong(4, belongType);
		}

		String belongId = entity.getBelongId();
		if (belongId != null) {
			stmt.bindString(5, belongId);
		}

		String orderId = entity.getOrderId();
		if (orderId != null) {
			stmt.bindString(6, orderId);
		}

		String projectId = entity.getProjectId();
		if (projectId != null) {
			stmt.bindString(7, projectId);
		}

		String creator = entity.getCreator();
		if (creator != null) {
			stmt.bindString(8, creator);
		}

		Integer fileSize = entity.getFileSize();
		if (fileSize != null) {
			stmt.bindLong(9, fileSize);
		}

		Long sort = entity.getSort();
		if (sort != null) {
			stmt.bindLong(10, sort);
		}

		Long createTime = entity.getCreateTime();
		if (createTime != null) {
			stmt.bindLong(11, createTime);
		}
	}

	@Override
	protected void attachEntity(Document entity) {
		super.attachEntity(entity);
		// Gives a loaded or inserted entity the session so its own delete, update and refresh
		// calls work.
		entity.__setDaoSession(daoSession);
	}

	/** @inheritdoc */
	@Override
	public String readKey(Cursor cursor, int offset) {
		// The key is the first column of the entity's block, the same position as FILE_ID in the
		// table.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public Document readEntity(Cursor cursor, int offset) {
		// Offset lets the entity's columns start partway through a row: with offset 5, fileId is
		// read at column 5 and createTime at column 15; isNull checks keep SQL NULL as null rather
		// than 0.
		Document entity = new Document( //
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // fileId
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileURL
				cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // belongType
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // belongId
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderId
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // projectId
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // creator
				cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // fileSize
				cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // sort
				cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // createTime
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Document entity, int offset) {
		// Refills an existing instance in place, using the same column layout as the constructor
		// version.
		entity.setFileId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setFileURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setBelongType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
		entity.setBelongId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setOrderId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setProjectId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setCreator(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setFileSize(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
		entity.setSort(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
		entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
	}

	/** @inheritdoc */
	@Override
	protected String updateKeyAfterInsert(Document entity, long rowId) {
		// The key is the FILE_ID string already on the entity, so the SQLite rowId is ignored.
		return entity.getFileId();
	}

	/** @inheritdoc */
	@Override
	public String getKey(Document entity) {
		// A null entity yields a null key rather than an exception.
		return entity != null ? entity.getFileId() : null;
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Returning true tells greenDAO that entities of this type may be updated in place.
		return true;
	}

}
