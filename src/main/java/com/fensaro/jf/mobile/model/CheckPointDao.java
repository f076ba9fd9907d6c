/*
 * Maps CheckPoint objects to rows of the SQLite table CHECK_POINT through greenDAO's AbstractDao,
 * keyed by the text column PID. The column order in Properties is the contract shared by
 * createTable, bindValues and both readEntity methods. bindValues writes fields into statement
 * parameters 1 to 8, and readEntity reads them back from cursor columns offset+0 to offset+7.
 * attachEntity gives each loaded entity the session, and _queryStagePoint_CheckPoints lazily
 * builds and caches one query that fetches the rows with a given SID.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "CHECK_POINT".
*/
public class CheckPointDao extends AbstractDao<CheckPoint, String> {

    public static final String TABLENAME = "CHECK_POINT";

    /**
     * Properties of entity CheckPoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its bind or read offset, so
         * reordering one means reordering all; the true flag marks Pid as the primary key.
         */
        public final static Property Pid = new Property(0, String.class, "pid", true, "PID");
        public final static Property Sort = new Property(1, Long.class, "sort", false, "SORT");
        public final static Property OrderId = new Property(2, String.class, "orderId", false, "ORDER_ID");
        public final static Property ProjectId = new Property(3, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Flag = new Property(5, String.class, "flag", false, "FLAG");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property Sid = new Property(7, String.class, "sid", false, "SID");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to entities.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call of _queryStagePoint_CheckPoints and then reused by all threads.
     */
    private Query<CheckPoint> stagePoint_CheckPointsQuery;

    public CheckPointDao(DaoConfig config) {
        super(config);
    }
    
    public CheckPointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table is already there, so repeated
        // setup calls do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only PID and SID are NOT NULL, so an entity without a sid cannot be stored.
        db.execSQL("CREATE TABLE " + constraint + "'CHECK_POINT' (" + //
                "'PID' TEXT PRIMARY KEY NOT NULL ," + // 0: pid
                "'SORT' INTEGER," + // 1: sort
                "'ORDER_ID' TEXT," + // 2: orderId
                "'PROJECT_ID' TEXT," + // 3: projectId
                "'NAME' TEXT," + // 4: name
                "'FLAG' TEXT," + // 5: flag
                "'STATUS' TEXT," + // 6: status
                "'SID' TEXT NOT NULL );"); // 7: sid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHECK_POINT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CheckPoint entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below,
        // and without the clear it would keep the previous entity's value instead of being written
        // as NULL.
        stmt.clearBindings();
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(1, pid);
        }
 
        Long sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(2, sort);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(3, orderId);
        }
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(4, projectId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String flag = entity.getFlag();
        if (flag != null) {
            stmt.bindString(6, flag);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
        // Bound without a null check; Android's bindString throws IllegalArgumentException on
        // null, so a CheckPoint with no sid fails here before reaching the NOT NULL column.
        stmt.bindString(8, entity.getSid());
    }

    @Override
    protected void attachEntity(CheckPoint entity) {
        super.attachEntity(entity);
        // Lets the entity load its related objects through the same session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor, which is nonzero when its
        // columns follow another table's in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CheckPoint readEntity(Cursor cursor, int offset) {
        // The argument order must match CheckPoint's constructor; sid is read with no null check
        // because its column is NOT NULL.
        CheckPoint entity = new CheckPoint( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sort
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // projectId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // flag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.getString(offset + 7) // sid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CheckPoint entity, int offset) {
        // Refreshes an existing instance in place from the same column layout instead of
        // allocating a new one.
        entity.setPid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSort(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProjectId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFlag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSid(cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CheckPoint entity, long rowId) {
        // The key is the caller-assigned pid, not SQLite's rowId, so a pid must be set before
        // insert.
        return entity.getPid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CheckPoint entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getPid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows loaded entities to be updated and refreshed through this DAO.
        return true;
    }
    
    /** Internal query to resolve the "checkPoints" to-many relationship of StagePoint. */
    public List<CheckPoint> _queryStagePoint_CheckPoints(String sid) {
        // Only the lazy build is locked, so two threads calling at once cannot both build the
        // cached query.
        synchronized (this) {
            if (stagePoint_CheckPointsQuery == null) {
                QueryBuilder<CheckPoint> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Sid.eq(null));
                stagePoint_CheckPointsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread instance, so setting the parameter here cannot
        // change a query another thread is running.
        Query<CheckPoint> query = stagePoint_CheckPointsQuery.forCurrentThread();
        // Parameter 0 is the single SID condition added when the query was built; for example, sid
        // "s1" returns every CheckPoint whose SID is "s1".
        query.setParameter(0, sid);
        return query.list();
    }

}
