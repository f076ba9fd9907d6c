/*
 * Serializable row object for the BID_MEMBER table; it has only a no-argument and an id
 * constructor, so BidMemberDao fills it through the setters.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "BID_MEMBER": an applicant of an employer's order (name, company, apply time, resume page);
 * candidate is 1 when shortlisted.
 */
public class BidMember implements java.io.Serializable {

    /**
     * Null before insert; BidMemberDao stores the SQLite row id here afterwards.
     */
    private Long id;
    private String resumeUrl;
    private String orderId;
    private String jid;
    private String name;
    private String company;
    private Long applyTime;
    /**
     * Boxed so a NULL CANDIDATE column stays null rather than 0; the DAO reads it with getInt and
     * binds it as a long.
     */
    private Integer candidate;

    public BidMember() {
    }

    /**
     * Only the id is set; every other field stays null until its setter runs.
     */
    public BidMember(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResumeUrl() {
        return resumeUrl;
    }

    public void setResumeUrl(String resumeUrl) {
        this.resumeUrl = resumeUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Long applyTime) {
        this.applyTime = applyTime;
    }

    public Integer getCandidate() {
        return candidate;
    }

    public void setCandidate(Integer candidate) {
        this.candidate = candidate;
    }
}
