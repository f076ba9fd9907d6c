/*
 * Holds one TASK row of 24 nullable fields and serves two purposes beyond storage: building the
 * JSON body sent when a task is created or changed, and acting as a search result through
 * Searchable. TaskDao fills and reads the fields, while json4Create and the getSearchResult
 * methods only read them. The search URL is built by the JTaskManager singleton, so that manager
 * must be reachable whenever a result's URL is requested.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "TASK".
 */
public class Task implements java.io.Serializable, Searchable {

    /**
     * This is the primary key in TaskDao. The table declares it NOT NULL with no generated value,
     * so it must be set before a task is stored.
     */
    private Long taskId;
    private String taskName;
    private Long projectId;
    private Long personId;
    private String personEmail;
    private Long creatorId;
    private String creatorEmail;
    private String approverEmail;
    /**
     * approveTime, the two due dates and the two update times are held as Long numbers; this class
     * never converts or compares them.
     */
    private Long approveTime;
    private Long dueStartDate;
    private Long dueEndDate;
    /**
     * The priority and status codes are kept as text, and this class never checks them against any
     * set of values.
     */
    private String priorityCode;
    private String taskStatusCode;
    private String pMStatusCode;
    private String dEVStatusCode;
    /**
     * workHours and the four scores are strings, so json4Create sends workHours as a JSON string
     * rather than a number.
     */
    private String workHours;
    private String memo;
    private String historyJson;
    private String qualityScore;
    private String speedScore;
    private String cooperateScore;
    private String feedbackScore;
    /**
     * updateTime and detailUpdateTime are plain stored values; nothing in this class sets or
     * compares them.
     */
    private Long updateTime;
    private Long detailUpdateTime;

    public Task() {
    }

    public Task(Long taskId) {
        this.taskId = taskId;
    }

    public Task(Long taskId, String taskName, Long projectId, Long personId, String personEmail, Long creatorId, String creatorEmail, String approverEmail, Long approveTime, Long dueStartDate, Long dueEndDate, String priorityCode, String taskStatusCode, String pMStatusCode, String dEVStatusCode, String workHours, String memo, String historyJson, String qualityScore, String speedScore, String cooperateScore, String feedbackScore, Long updateTime, Long detailUpdateTime) {
        this.taskId = taskId;
        this.taskName = taskName;
        this.projectId = projectId;
        this.personId = personId;
        this.personEmail = personEmail;
        this.creatorId = creatorId;
        this.creatorEmail = creatorEmail;
        this.approverEmail = approverEmail;
        this.approveTime = approveTime;
        this.dueStartDate = dueStartDate;
        this.dueEndDate = dueEndDate;
        this.priorityCode = priorityCode;
        this.taskStatusCode = taskStatusCode;
        this.pMStatusCode = pMStatusCode;
        this.dEVStatusCode = dEVStatusCode;
        this.workHours = workHours;
        this.memo = memo;
        this.historyJson = historyJson;
        this.qualityScore = qualityScore;
        this.speedScore = speedScore;
        this.cooperateScore = cooperateScore;
        this.feedbackScore = feedbackScore;
        this.updateTime = updateTime;
        this.detailUpdateTime = detailUpdateTime;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public String getPersonEmail() {
        return personEmail;
    }

    public void setPersonEmail(String personEmail) {
        this.personEmail = personEmail;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Long creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorEmail() {
        return creatorEmail;
    }

    public void setCreatorEmail(String creatorEmail) {
        this.creatorEmail = creatorEmail;
    }

    public String getApproverEmail() {
        return approverEmail;
    }

    public void setApproverEmail(String approverEmail) {
        this.approverEmail = approverEmail;
    }

    public Long getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(Long approveTime) {
        this.approveTime = approveTime;
    }

    public Long getDueStartDate() {
        return dueStartDate;
    }

    public void setDueStartDate(Long dueStartDate) {
        this.dueStartDate = dueStartDate;
    }

    public Long getDueEndDate() {
        return dueEndDate;
    }

    public void setDueEndDate(Long dueEndDate) {
        this.dueEndDate = dueEndDate;
    }

    public String getPriorityCode() {
        return priorityCode;
    }

    public void setPriorityCode(String priorityCode) {
        this.priorityCode = priorityCode;
    }

    public String getTaskStatusCode() {
        return taskStatusCode;
    }

    public void setTaskStatusCode(String taskStatusCode) {
        this.taskStatusCode = taskStatusCode;
    }

    public String getPMStatusCode() {
        return pMStatusCode;
    }

    public void setPMStatusCode(String pMStatusCode) {
        this.pMStatusCode = pMStatusCode;
    }

    public String getDEVStatusCode() {
        return dEVStatusCode;
    }

    public void setDEVStatusCode(String dEVStatusCode) {
        this.dEVStatusCode = dEVStatusCode;
    }

    public String getWorkHours() {
        return workHours;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getHistoryJson() {
        return historyJson;
    }

    public void setHistoryJson(String historyJson) {
        this.historyJson = historyJson;
    }

    public String getQualityScore() {
        return qualityScore;
    }

    public void setQualityScore(String qualityScore) {
        this.qualityScore = qualityScore;
    }

    public String getSpeedScore() {
        return speedScore;
    }

    public void setSpeedScore(String speedScore) {
        this.speedScore = speedScore;
    }

    public String getCooperateScore() {
        return cooperateScore;
    }

    public void setCooperateScore(String cooperateScore) {
        this.cooperateScore = cooperateScore;
    }

    public String getFeedbackScore() {
        return feedbackScore;
    }

    public void setFeedbackScore(String feedbackScore) {
        this.feedbackScore = feedbackScore;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getDetailUpdateTime() {
        return detailUpdateTime;
    }

    public void setDetailUpdateTime(Long detailUpdateTime) {
        this.detailUpdateTime = detailUpdateTime;
    }

    // CUSTOM
    /** 新建或修改任务时提交的任务信息（JSON）：只带有值的字段 */
    public String json4Create() {
        // putOpt skips any key whose value is null, so the output carries only set fields. A task
        // with only taskName "Design" and projectId 3 yields a JSON object holding just taskName
        // "Design" and projectId 3, in an order JSONObject does not guarantee.
        org.json.JSONObject json = new org.json.JSONObject();
        // Only ten fields are sent. The emails, status codes, approval time, scores, history and
        // both update times are never included.
        try {
            json.putOpt("taskId", taskId);
            json.putOpt("taskName", taskName);
            json.putOpt("projectId", projectId);
            json.putOpt("personId", personId);
            json.putOpt("creatorId", creatorId);
            json.putOpt("dueStartDate", dueStartDate);
            json.putOpt("dueEndDate", dueEndDate);
            json.putOpt("priorityCode", priorityCode);
            json.putOpt("workHours", workHours);
            json.putOpt("memo", memo);
        } catch (org.json.JSONException e) {
            // JSONException is checked, so it is rethrown unchecked and callers need no try block.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public Group getSearchGroup() {
        // Places every task in the GROUP_TASK group from Searchable, whatever its fields hold.
        return GROUP_TASK;
    }

    @Override
    public String getSearchResultTitle() {
        // The title is the task name and the content is the memo; either may be null.
        return taskName;
    }

    @Override
    public String getSearchResultIcon() {
        // Tasks have no icon, so null is returned for every task.
        return null;
    }

    @Override
    public String getSearchResultContent() {
        return memo;
    }

    @Override
    public String getSearchResultURL() {
        // taskId is turned into text first. A null id becomes the string "null", because
        // String.valueOf takes its Object overload for a Long.
        return com.fensaro.jf.mobile.manager.JTaskManager.getInstance().createTaskURL(String.valueOf(taskId));
    }
}
