package com.fensaro.jf.mobile.model.bean.api.request;

import java.io.Serializable;

/**
 * Carries three string parameters, contentType, obsAcl and bucketNameMapping, each null until set
 * and passed through unchanged.
 */
public class RequestPicBean implements Serializable {
    private String contentType;
    /**
     * obsAcl and bucketNameMapping are kept as given; no value here is checked against an allowed
     * set.
     */
    private String obsAcl;
    private String bucketNameMapping;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getObsAcl() {
        return obsAcl;
    }

    public void setObsAcl(String obsAcl) {
        this.obsAcl = obsAcl;
    }

    public String getBucketNameMapping() {
        return bucketNameMapping;
    }

    public void setBucketNameMapping(String bucketNameMapping) {
        this.bucketNameMapping = bucketNameMapping;
    }
}
