package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "COMMUNITY_CATALOG".
 */
public class CommunityCatalog implements java.io.Serializable {

    private String id;
    private String contents;

    public CommunityCatalog() {
    }

    public CommunityCatalog(String id) {
        this.id = id;
    }

    public CommunityCatalog(String id, String contents) {
        this.id = id;
        this.contents = contents;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    // CUSTOM

}
