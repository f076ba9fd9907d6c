/*
 * Holds one solution record: two integer counters, an integer id, a text code and a display name.
 * No field is annotated, so the JSON keys must match the field names exactly, as in the sample
 * above the fields. A key missing from the JSON leaves an int at 0 and a String at null.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class ImgBannerBean implements Serializable {
    /**
     * {
     * "appointNum": 0,
     * "appointStatus": 0,
     * "showSolutionCode": "5EEZhRFr",
     * "showSolutionId": 139,
     * "showSolutionName": "排行榜001企业001软件方案001"
     * }
     */

    private int appointNum;
    private int appointStatus;
    private String showSolutionCode;
    /**
     * PlanListBean keeps showSolutionId as a String, but here it is an int, so the sample's 139 is
     * stored as a number.
     */
    private int showSolutionId;
    private String showSolutionName;

    public int getAppointNum() {
        return appointNum;
    }

    public void setAppointNum(int appointNum) {
        this.appointNum = appointNum;
    }

    public int getAppointStatus() {
        return appointStatus;
    }

    public void setAppointStatus(int appointStatus) {
        this.appointStatus = appointStatus;
    }

    public String getShowSolutionCode() {
        return showSolutionCode;
    }

    public void setShowSolutionCode(String showSolutionCode) {
        this.showSolutionCode = showSolutionCode;
    }

    public int getShowSolutionId() {
        return showSolutionId;
    }

    public void setShowSolutionId(int showSolutionId) {
        this.showSolutionId = showSolutionId;
    }

    public String getShowSolutionName() {
        return showSolutionName;
    }

    public void setShowSolutionName(String showSolutionName) {
        this.showSolutionName = showSolutionName;
    }
}
