package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "REPORT_MESSAGE".
 */
public class ReportMessage implements java.io.Serializable {

    private Long id;

    public ReportMessage() {
    }

    public ReportMessage(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // CUSTOM

}
