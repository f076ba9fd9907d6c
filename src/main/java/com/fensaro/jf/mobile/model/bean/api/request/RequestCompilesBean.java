/*
 * Carries jfid and buid as primitive ints, which read 0 when unset, plus an int array of
 * department ids.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

public class RequestCompilesBean {

    private int jfid;
    private int buid;
    private int[] departmentId;

    public int getJfid() {
        return jfid;
    }

    public void setJfid(int jfid) {
        this.jfid = jfid;
    }

    public int getBuid() {
        return buid;
    }

    public void setBuid(int buid) {
        this.buid = buid;
    }

    public int[] getDepartmentId() {
        return departmentId;
    }

    /**
     * The array is kept by reference, so later changes to the caller's array show up in this bean.
     */
    public void setDepartmentId(int[] departmentId) {
        this.departmentId = departmentId;
    }
}
