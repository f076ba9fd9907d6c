/*
 * Carries one task's progress figures as a Serializable bean with no annotations, so a reflective
 * mapper using default naming reads and writes keys equal to the field names. Schedule values and
 * deviationRate are kept as text and no arithmetic is done on them, while the two checkpoint
 * counts are independent ints.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure;
 * adding or removing a field changes it, and reading older serialized instances then fails with
 * InvalidClassException.
 */
public class ProgressDevResponse implements Serializable {
    private int taskId;
    private String taskName;
    private int taskStatus;
    /**
     * expectSchedule, actualSchedule and deviationRate are Strings, so any comparison or
     * difference a caller needs has to be parsed from them first.
     */
    private String expectSchedule;
    private String actualSchedule;
    /**
     * Neither count is derived from the other, and their sum is not checked against any total.
     */
    private int passCheckPointCount;
    private int noFinishedCheckPointCount;
    private String deviationRate;

    public int getPassCheckPointCount() {
        return passCheckPointCount;
    }

    public void setPassCheckPointCount(int passCheckPointCount) {
        this.passCheckPointCount = passCheckPointCount;
    }

    public String getActualSchedule() {
        return actualSchedule;
    }

    public void setActualSchedule(String actualSchedule) {
        this.actualSchedule = actualSchedule;
    }

    public String getDeviationRate() {
        return deviationRate;
    }

    public void setDeviationRate(String deviationRate) {
        this.deviationRate = deviationRate;
    }

    public String getExpectSchedule() {
        return expectSchedule;
    }

    public void setExpectSchedule(String expectSchedule) {
        this.expectSchedule = expectSchedule;
    }

    public int getNoFinishedCheckPointCount() {
        return noFinishedCheckPointCount;
    }

    public void setNoFinishedCheckPointCount(int noFinishedCheckPointCount) {
        this.noFinishedCheckPointCount = noFinishedCheckPointCount;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }
}
