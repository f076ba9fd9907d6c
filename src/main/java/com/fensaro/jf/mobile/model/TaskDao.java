/*
 * Maps Task objects to the 24-column TASK table for greenDAO. createTable defines the schema, and
 * on each insert or update bindValues copies every field into the statement. On each load,
 * readEntity either builds a new Task or refills an existing one, always from the given cursor
 * offset. Nine fields are Long in INTEGER columns and the other fifteen are String in TEXT
 * columns. Properties, the CREATE TABLE text, the bind indexes and the cursor positions are
 * matched only by position, so adding or moving a field means changing all four together.
 */
package com.fensaro.jf.mobile.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TASK".
 */
public class TaskDao extends AbstractDao<Task, Long> {

    /**
     * The same name is written out again in the SQL strings below, so changing this constant alone
     * does not rename the table.
     */
    public static final String TABLENAME = "TASK";

    /**
     * Properties of entity Task.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * TaskId is the only key property, marked by the true flag. Ordinal 0 means it is read
         * from column offset + 0 and bound at index 1.
         */
        public final static Property TaskId = new Property(0, Long.class, "taskId", true, "TASK_ID");
        public final static Property TaskName = new Property(1, String.class, "taskName", false, "TASK_NAME");
        public final static Property ProjectId = new Property(2, Long.class, "projectId", false, "PROJECT_ID");
        public final static Property PersonId = new Property(3, Long.class, "personId", false, "PERSON_ID");
        public final static Property PersonEmail = new Property(4, String.class, "personEmail", false, "PERSON_EMAIL");
        public final static Property CreatorId = new Property(5, Long.class, "creatorId", false, "CREATOR_ID");
        public final static Property CreatorEmail = new Property(6, String.class, "creatorEmail", false, "CREATOR_EMAIL");
        public final static Property ApproverEmail = new Property(7, String.class, "approverEmail", false, "APPROVER_EMAIL");
        public final static Property ApproveTime = new Property(8, Long.class, "approveTime", false, "APPROVE_TIME");
        public final static Property DueStartDate = new Property(9, Long.class, "dueStartDate", false, "DUE_START_DATE");
        public final static Property DueEndDate = new Property(10, Long.class, "dueEndDate", false, "DUE_END_DATE");
        public final static Property PriorityCode = new Property(11, String.class, "priorityCode", false, "PRIORITY_CODE");
        public final static Property TaskStatusCode = new Property(12, String.class, "taskStatusCode", false, "TASK_STATUS_CODE");
        /**
         * The column names P_MSTATUS_CODE and D_EVSTATUS_CODE follow the field names pMStatusCode
         * and dEVStatusCode. Queries should use these Property constants rather than retyped
         * names.
         */
        public final static Property PMStatusCode = new Property(13, String.class, "pMStatusCode", false, "P_MSTATUS_CODE");
        public final static Property DEVStatusCode = new Property(14, String.class, "dEVStatusCode", false, "D_EVSTATUS_CODE");
        /**
         * WorkHours and the four score properties are String, so ordering or comparing on them in
         * a query is done as text: "10" sorts before "9".
         */
        public final static Property WorkHours = new Property(15, String.class, "workHours", false, "WORK_HOURS");
        public final static Property Memo = new Property(16, String.class, "memo", false, "MEMO");
        public final static Property HistoryJson = new Property(17, String.class, "historyJson", false, "HISTORY_JSON");
        public final static Property QualityScore = new Property(18, String.class, "qualityScore", false, "QUALITY_SCORE");
        public final static Property SpeedScore = new Property(19, String.class, "speedScore", false, "SPEED_SCORE");
        public final static Property CooperateScore = new Property(20, String.class, "cooperateScore", false, "COOPERATE_SCORE");
        public final static Property FeedbackScore = new Property(21, String.class, "feedbackScore", false, "FEEDBACK_SCORE");
        /**
         * UpdateTime and DetailUpdateTime are Long, so ordering on them in a query compares
         * numbers.
         */
        public final static Property UpdateTime = new Property(22, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property DetailUpdateTime = new Property(23, Long.class, "detailUpdateTime", false, "DETAIL_UPDATE_TIME");
    }

    public TaskDao(DaoConfig config) {
        super(config);
    }

    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing TASK table is left as it is, even if its columns
        // differ from this list. With false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TASK_ID is INTEGER PRIMARY KEY NOT NULL without AUTOINCREMENT. The id is supplied by the
        // caller, and SQLite uses that value as the row id.
        db.execSQL("CREATE TABLE " + constraint + "'TASK' (" + //
                "'TASK_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: taskId
                "'TASK_NAME' TEXT ," + // 1: taskName
                "'PROJECT_ID' INTEGER ," + // 2: projectId
                "'PERSON_ID' INTEGER ," + // 3: personId
                "'PERSON_EMAIL' TEXT ," + // 4: personEmail
                "'CREATOR_ID' INTEGER ," + // 5: creatorId
                "'CREATOR_EMAIL' TEXT ," + // 6: creatorEmail
                "'APPROVER_EMAIL' TEXT ," + // 7: approverEmail
                "'APPROVE_TIME' INTEGER ," + // 8: approveTime
                "'DUE_START_DATE' INTEGER ," + // 9: dueStartDate
                "'DUE_END_DATE' INTEGER ," + // 10: dueEndDate
                "'PRIORITY_CODE' TEXT ," + // 11: priorityCode
                "'TASK_STATUS_CODE' TEXT ," + // 12: taskStatusCode
                "'P_MSTATUS_CODE' TEXT ," + // 13: pMStatusCode
                "'D_EVSTATUS_CODE' TEXT ," + // 14: dEVStatusCode
                "'WORK_HOURS' TEXT ," + // 15: workHours
                "'MEMO' TEXT ," + // 16: memo
                "'HISTORY_JSON' TEXT ," + // 17: historyJson
                "'QUALITY_SCORE' TEXT ," + // 18: qualityScore
                "'SPEED_SCORE' TEXT ," + // 19: speedScore
                "'COOPERATE_SCORE' TEXT ," + // 20: cooperateScore
                "'FEEDBACK_SCORE' TEXT ," + // 21: feedbackScore
                "'UPDATE_TIME' INTEGER ," + // 22: updateTime
                "'DETAIL_UPDATE_TIME' INTEGER);"); // 23: detailUpdateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes every stored task. With ifExists false, dropping a table that is not there
        // raises an SQL error; with true it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Task entity) {
        // The statement is reused across entities. Clearing first makes every null field bind as
        // NULL instead of keeping the value bound for the previous task.
        stmt.clearBindings();

        Long taskId_ = entity.getTaskId();
        // Every field is null-checked before binding, which also avoids unboxing a null Long into
        // bindLong. A null taskId stays unbound and writes NULL, which the NOT NULL key rejects on
        // insert.
        if (taskId_ != null) {
            // Bind indexes are one-based, each being the property ordinal plus one: taskId binds
            // at 1, memo (ordinal 16) at 17, and detailUpdateTime (ordinal 23) at 24.
            stmt.bindLong(1, taskId_);
        }

        String taskName_ = entity.getTaskName();
        if (taskName_ != null) {
            stmt.bindString(2, taskName_);
        }

        Long projectId_ = entity.getProjectId();
        if (projectId_ != null) {
            stmt.bindLong(3, projectId_);
        }

        Long personId_ = entity.getPersonId();
        if (personId_ != null) {
            stmt.bindLong(4, personId_);
        }

        String personEmail_ = entity.getPersonEmail();
        if (personEmail_ != null) {
            stmt.bindString(5, personEmail_);
        }

        Long creatorId_ = entity.getCreatorId();
        if (creatorId_ != null) {
            stmt.bindLong(6, creatorId_);
        }

        String creatorEmail_ = entity.getCreatorEmail();
        if (creatorEmail_ != null) {
            stmt.bindString(7, creatorEmail_);
        }

        String approverEmail_ = entity.getApproverEmail();
        if (approverEmail_ != null) {
            stmt.bindString(8, approverEmail_);
        }

        Long approveTime_ = entity.getApproveTime();
        if (approveTime_ != null) {
            stmt.bindLong(9, approveTime_);
        }

        Long dueStartDate_ = entity.getDueStartDate();
        if (dueStartDate_ != null) {
            stmt.bindLong(10, dueStartDate_);
        }

        Long dueEndDate_ = entity.getDueEndDate();
        if (dueEndDate_ != null) {
            stmt.bindLong(11, dueEndDate_);
        }

        String priorityCode_ = entity.getPriorityCode();
        if (priorityCode_ != null) {
            stmt.bindString(12, priorityCode_);
        }

        String taskStatusCode_ = entity.getTaskStatusCode();
        if (taskStatusCode_ != null) {
            stmt.bindString(13, taskStatusCode_);
        }

        // The two codes with unusual column names bind at 14 and 15, matching their ordinals 13
        // and 14 in Properties.
        String pMStatusCode_ = entity.getPMStatusCode();
        if (pMStatusCode_ != null) {
            stmt.bindString(14, pMStatusCode_);
        }

        String dEVStatusCode_ = entity.getDEVStatusCode();
        if (dEVStatusCode_ != null) {
            stmt.bindString(15, dEVStatusCode_);
        }

        String workHours_ = entity.getWorkHours();
        if (workHours_ != null) {
            stmt.bindString(16, workHours_);
        }

        String memo_ = entity.getMemo();
        if (memo_ != null) {
            stmt.bindString(17, memo_);
        }

        String historyJson_ = entity.getHistoryJson();
        if (historyJson_ != null) {
            stmt.bindString(18, historyJson_);
        }

        String qualityScore_ = entity.getQualityScore();
        if (qualityScore_ != null) {
            stmt.bindString(19, qualityScore_);
        }

        String speedScore_ = entity.getSpeedScore();
        if (speedScore_ != null) {
            stmt.bindString(20, speedScore_);
        }

        String cooperateScore_ = entity.getCooperateScore();
        if (cooperateScore_ != null) {
            stmt.bindString(21, cooperateScore_);
        }

        String feedbackScore_ = entity.getFeedbackScore();
        if (feedbackScore_ != null) {
            stmt.bindString(22, feedbackScore_);
        }

        Long updateTime_ = entity.getUpdateTime();
        if (updateTime_ != null) {
            stmt.bindLong(23, updateTime_);
        }

        Long detailUpdateTime_ = entity.getDetailUpdateTime();
        if (detailUpdateTime_ != null) {
            // Index 24 is the last parameter, matching the 24 columns created by createTable; a
            // new column needs a new bind after this one.
            stmt.bindLong(24, detailUpdateTime_);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the offset, which lets the DAO get the key without building
        // a whole Task.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Task readEntity(Cursor cursor, int offset) {
        // The arguments follow the order of Task's 24-parameter constructor, which is also the
        // column order. Swapping two String columns here would compile but would put, for example,
        // an email into a name field. With offset 2, taskId comes from column 2 and
        // detailUpdateTime from column 25.
        Task entity = new Task( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // taskId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // projectId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // personId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // personEmail
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // creatorId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // creatorEmail
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // approverEmail
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // approveTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // dueStartDate
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // dueEndDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // priorityCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // taskStatusCode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pMStatusCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // dEVStatusCode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // workHours
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // memo
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // historyJson
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // qualityScore
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // speedScore
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cooperateScore
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // feedbackScore
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // updateTime
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23) // detailUpdateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Task entity, int offset) {
        // Refills the given task in place using the same offsets as the constructor form. Every
        // field, taskId included, is overwritten, and a NULL column sets its field to null rather
        // than keeping the old value.
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProjectId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPersonId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setPersonEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatorId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreatorEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApproverEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setApproveTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDueStartDate(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setDueEndDate(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setPriorityCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTaskStatusCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPMStatusCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDEVStatusCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setWorkHours(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMemo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setHistoryJson(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setQualityScore(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSpeedScore(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCooperateScore(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFeedbackScore(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUpdateTime(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setDetailUpdateTime(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
    }

    @Override
    protected Long updateKeyAfterInsert(Task entity, long rowId) {
        // rowId is ignored, and the key stays the taskId the entity already holds. Because TASK_ID
        // is an INTEGER PRIMARY KEY, SQLite's row id equals that value anyway.
        return entity.getTaskId();
    }

    @Override
    public Long getKey(Task entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Task has a setter for every column, so the DAO may write into existing instances.
        return true;
    }

}
