/*
 * Holds one monthly figure: a number, a title, a percent and an up flag, all set through setters.
 */
package com.fensaro.jf.mobile.model.home;

import java.io.Serializable;

public class BuyNewMonthBean implements Serializable {
    private String num;
    private String title;
    /**
     * percent is text and the direction is kept apart in up, so the sign is never derived from the
     * percent string. up reads false until set.
     */
    private String percent;
    private boolean up;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }
}
