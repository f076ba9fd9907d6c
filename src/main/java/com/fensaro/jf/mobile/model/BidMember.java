package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "BID_MEMBER".
 */
public class BidMember implements java.io.Serializable {

    private Long id;
    private String resumeUrl;

    public BidMember() {
    }

    public BidMember(Long id) {
        this.id = id;
    }

    public BidMember(Long id, String resumeUrl) {
        this.id = id;
        this.resumeUrl = resumeUrl;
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

    // CUSTOM

}
