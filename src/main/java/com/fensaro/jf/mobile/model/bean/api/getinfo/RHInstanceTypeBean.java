/*
 * Wraps one instance type name as a serializable object; the string is null until set and is not
 * checked.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class RHInstanceTypeBean implements Serializable {
    private String instanceType;

    public String getInstanceType() {
        return instanceType;
    }

    public void setInstanceType(String instanceType) {
        this.instanceType = instanceType;
    }
}
