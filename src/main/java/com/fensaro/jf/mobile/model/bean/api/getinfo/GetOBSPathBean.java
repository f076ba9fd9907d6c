/*
 * Holds a signed URL together with an object key, an access domain, an access URL, and a nested
 * PicHeader of three header-style values. Only the three PicHeader fields carry @SerializedName,
 * because their JSON keys contain hyphens or capitals that differ from the field names. The five
 * outer fields are bound by their own names.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetOBSPathBean  implements Serializable {

    /**
     * Set from a nested JSON object. The outer bean stays serializable through Java serialization
     * only because PicHeader also implements Serializable.
     */
    private PicHeader actualSignedRequestHeaders;
    private String signedUrl;
    private String objectKey;
    private String accessDomain;
    private String accessUrl;

    public PicHeader getActualSignedRequestHeaders() {
        return actualSignedRequestHeaders;
    }

    public void setActualSignedRequestHeaders(PicHeader actualSignedRequestHeaders) {
        this.actualSignedRequestHeaders = actualSignedRequestHeaders;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    public void setSignedUrl(String signedUrl) {
        this.signedUrl = signedUrl;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getAccessDomain() {
        return accessDomain;
    }

    public void setAccessDomain(String accessDomain) {
        this.accessDomain = accessDomain;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    /**
     * Declared static so a parser or Java serialization can build it without a GetOBSPathBean. It
     * must stay Serializable, or serializing the outer bean fails once this field is set.
     */
    public static class PicHeader implements Serializable {
        /**
         * x-obs-acl : private
         * Content-Type : image/png
         * Host : bucket.obs.example
         */

        @SerializedName("x-obs-acl")
        private String acl;
        /**
         * A Java identifier cannot contain a hyphen, so this annotation is the only link between
         * cType and its key. Removing the annotation leaves cType null after parsing.
         */
        @SerializedName("Content-Type")
        private String cType;
        @SerializedName("Host")
        private String host;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getAcl() {
            return acl;
        }

        public void setAcl(String acl) {
            this.acl = acl;
        }

        public String getcType() {
            return cType;
        }

        public void setcType(String cType) {
            this.cType = cType;
        }
    }

}
