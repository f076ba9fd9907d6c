/*
 * Holds three strings named for a date, a weekday and content, each null until set; being
 * Serializable with only String fields, it can be written by Java serialization as is.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class CalendarTaskListBean implements Serializable {
    private String dateTv;
    private String weekTv;
    private String contentTv;

    public String getDateTv() {
        return dateTv;
    }

    public void setDateTv(String dateTv) {
        this.dateTv = dateTv;
    }

    public String getWeekTv() {
        return weekTv;
    }

    public void setWeekTv(String weekTv) {
        this.weekTv = weekTv;
    }

    public String getContentTv() {
        return contentTv;
    }

    public void setContentTv(String contentTv) {
        this.contentTv = contentTv;
    }
}
