/*
 * Carries one Gson JsonArray, showLocations, as request data; the getter hands back the stored
 * array itself, so edits made to it change this bean.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

import com.google.gson.JsonArray;

/**
 * @Title: RequestBannerDataBean
 * @Package com.fensaro.jf.mobile.model.bean.api.request
 */
public class RequestBannerDataBean {
    private JsonArray showLocations;

    public JsonArray getShowLocations() {
        return showLocations;
    }

    public void setShowLocations(JsonArray showLocations) {
        this.showLocations = showLocations;
    }
}
