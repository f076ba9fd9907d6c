/*
 * Serializable greenDAO entity for one KVTABLE row. It holds a String k, which is the table's
 * primary key and must be set before insert, and a nullable String v.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "KVTABLE".
 */
public class KVTable implements java.io.Serializable {

    private String k;
    private String v;

    public KVTable() {
    }

    public KVTable(String k) {
        this.k = k;
    }

    public KVTable(String k, String v) {
        this.k = k;
        this.v = v;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    // CUSTOM

}
