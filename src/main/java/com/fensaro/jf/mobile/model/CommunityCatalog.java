/*
 * Holds one COMMUNITY_CATALOG row, which stores only the id, plus a contents list that maps to no
 * column but is not transient, so it is included when the object is serialized.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "COMMUNITY_CATALOG".
 */
public class CommunityCatalog implements java.io.Serializable {

    private Long id;

    public CommunityCatalog() {
    }

    public CommunityCatalog(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // CUSTOM
    /** 目录下的文章（不存库；服务器列表里带着，读库后由 CommunityManager 按 catalogId 填上） */
    private java.util.List<CommunityArcticle> contents;

    public java.util.List<CommunityArcticle> getContents() {
        return contents;
    }

    public void setContents(java.util.List<CommunityArcticle> contents) {
        this.contents = contents;
    }

}
