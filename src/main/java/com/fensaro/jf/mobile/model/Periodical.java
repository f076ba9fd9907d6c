/*
 * Holds one row of the PERIODICAL table, which has a single text column, the period, that is also
 * its primary key.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "PERIODICAL".
 */
public class Periodical implements java.io.Serializable {

    private String period;

    public Periodical() {
    }

    public Periodical(String period) {
        this.period = period;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    // CUSTOM

}
