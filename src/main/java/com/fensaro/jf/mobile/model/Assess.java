/*
 * Serializable row object for the ASSESS table, mapped by AssessDao; the full constructor's
 * parameter order is the column order id, sid, orderId, projectId, assessor, score, content,
 * createTime.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "ASSESS": an assessment of a stage (sid) of an order or a project.
 */
public class Assess implements java.io.Serializable {

    /**
     * Null until the entity is inserted; AssessDao then stores the SQLite row id here, and getKey
     * returns it from then on.
     */
    private Long id;
    private String sid;
    private String orderId;
    private String projectId;
    private String assessor;
    /**
     * Kept as text here and in the SCORE column, so SQL ordering on it is textual: "10" sorts
     * before "9".
     */
    private String score;
    private String content;
    private Long createTime;

    public Assess() {
    }

    public Assess(Long id) {
        this.id = id;
    }

    /**
     * Used by AssessDao.readEntity, which passes columns offset+0 to offset+7 in this order.
     */
    public Assess(Long id, String sid, String orderId, String projectId, String assessor, String score, String content, Long createTime) {
        this.id = id;
        this.sid = sid;
        this.orderId = orderId;
        this.projectId = projectId;
        this.assessor = assessor;
        this.score = score;
        this.content = content;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getAssessor() {
        return assessor;
    }

    public void setAssessor(String assessor) {
        this.assessor = assessor;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
