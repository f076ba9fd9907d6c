package com.fensaro.jf.mobile.model;

/**
 * greenDAO entity of table "COMMUNITY_ARCTICLE".
 */
public class CommunityArcticle implements java.io.Serializable {

    private String url;
    private String catalogId;
    private Boolean isReaded;

    public CommunityArcticle() {
    }

    public CommunityArcticle(String url) {
        this.url = url;
    }

    public CommunityArcticle(String url, String catalogId, Boolean isReaded) {
        this.url = url;
        this.catalogId = catalogId;
        this.isReaded = isReaded;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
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
