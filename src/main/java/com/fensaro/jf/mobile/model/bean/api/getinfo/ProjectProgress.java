/*
 * Holds one service's progress, blas and threshold values as a Serializable bean whose field names
 * serve as the keys for reflective mapping.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class ProjectProgress implements Serializable {

    private int serviceId;
    /**
     * No range is enforced on progress or blas. Because threshold is an int, comparing it with
     * either double promotes threshold to double, so 80 compares as 80.0.
     */
    private double progress ;
    private double blas;
    private int threshold;

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public double getBlas() {
        return blas;
    }

    public void setBlas(double blas) {
        this.blas = blas;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
