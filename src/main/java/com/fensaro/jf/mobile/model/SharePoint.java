/*
 * A single point of a presentation stroke as a float x and y pair, serializable along with the
 * ShareTrack that holds it.
 */
package com.fensaro.jf.mobile.model;

/**
 * 文档演示笔迹上的一个点（页面内的比例坐标）。
 */
public class SharePoint implements java.io.Serializable {

    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
