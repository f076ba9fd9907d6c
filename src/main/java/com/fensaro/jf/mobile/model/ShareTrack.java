/*
 * Serializable stroke of a presented page: a key plus the ordered points that make it up.
 */
package com.fensaro.jf.mobile.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档演示页上的一笔：笔迹的键（橡皮按它删）和它的点。
 */
public class ShareTrack implements java.io.Serializable {

    private String key;
    private List<SharePoint> sharePoints = new ArrayList<SharePoint>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<SharePoint> getSharePoints() {
        return sharePoints;
    }

    public void setSharePoints(List<SharePoint> sharePoints) {
        // Stores the argument as given, so passing null makes getSharePoints return null even
        // though the field starts as an empty list.
        this.sharePoints = sharePoints;
    }
}
