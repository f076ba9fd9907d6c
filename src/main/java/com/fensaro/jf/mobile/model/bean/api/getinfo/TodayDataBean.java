/*
 * Carries two integer counts that Gson reads from the JSON keys named in the annotations, exposed
 * through plain accessors.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

public class TodayDataBean {

    /**
     * Both fields are primitive ints, so a missing or null key reads as 0.
     */
    @SerializedName("noticeData")
    private int noticeData;

    @SerializedName("openData")
    private int openData;

    public int getNoticeData() {
        return noticeData;
    }

    public void setNoticeData(int noticeData) {
        this.noticeData = noticeData;
    }

    public int getOpenData() {
        return openData;
    }

    public void setOpenData(int openData) {
        this.openData = openData;
    }
}
