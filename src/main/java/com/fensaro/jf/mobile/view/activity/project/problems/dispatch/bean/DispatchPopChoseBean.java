/*
 * Holds five string values as a mutable holder with a plain getter and setter for each and no
 * checks, so any field stays null until its setter is called.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean;

public class DispatchPopChoseBean {

    private String categoryCode;
    private String sourceNo;
    private String typeNo;
    private String typeNot;
    private String segmentId;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getSourceNo() {
        return sourceNo;
    }

    public void setSourceNo(String sourceNo) {
        this.sourceNo = sourceNo;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public String getTypeNot() {
        return typeNot;
    }

    public void setTypeNot(String typeNot) {
        this.typeNot = typeNot;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(String segmentId) {
        this.segmentId = segmentId;
    }

    @Override
    public String toString() {
        // Puts each value in single quotes after concatenation, so an unset field prints as
        // 'null', which looks the same as the literal text null.
        return "DispatchPopChoseBean{" +
                "categoryCode='" + categoryCode + '\'' +
                ", sourceNo='" + sourceNo + '\'' +
                ", typeNo='" + typeNo + '\'' +
                ", typeNot='" + typeNot + '\'' +
                ", segmentId='" + segmentId + '\'' +
                '}';
    }
}
