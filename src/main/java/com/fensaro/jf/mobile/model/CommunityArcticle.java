/*
 * Holds one COMMUNITY_ARCTICLE row, made up of a database id, a url, the catalogId of its catalog
 * and a nullable isReaded flag; it has no DAO link of its own, so reads and writes go through
 * CommunityArcticleDao.
 */
package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "COMMUNITY_ARCTICLE".
 */
public class CommunityArcticle implements java.io.Serializable {

    /**
     * Null until inserted; the DAO then fills in the new row id.
     */
    private Long id;
    private String url;
    private Long catalogId;
    private Boolean isReaded;

    public CommunityArcticle() {
    }

    public CommunityArcticle(Long id) {
        this.id = id;
    }

    public CommunityArcticle(Long id, String url, Long catalogId, Boolean isReaded) {
        this.id = id;
        this.url = url;
        this.catalogId = catalogId;
        this.isReaded = isReaded;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Long catalogId) {
        this.catalogId = catalogId;
    }

    public Boolean getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(Boolean isReaded) {
        this.isReaded = isReaded;
    }

    // CUSTOM
}
