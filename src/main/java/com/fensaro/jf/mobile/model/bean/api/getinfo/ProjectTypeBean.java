/*
 * Holds a project count together with a nested unit carrying its own name, id and count, both as
 * Serializable beans whose field names act as keys. Nothing links the outer projectNum with
 * unit.projectNum.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

/**
 * buType does not appear in the sample above, so when a response leaves it out it stays 0.
 */
public class ProjectTypeBean implements Serializable {
    /**
     * {
     *     "projectNum": "数量",
     *     "unit": {
     *       "buName": "板块名称",
     *       "buid": "板块ID",
     *       "projectNum": "数量"
     *     }
     *   }
     */

    private int buType;
    /**
     * Separate from unit.projectNum; neither is summed into or checked against the other.
     */
    private int projectNum;
    /**
     * null when the unit key is missing, so callers must check before reading buName, buid or
     * projectNum through it.
     */
    private UnitBean unit;

    public int getBuType() {
        return buType;
    }

    public void setBuType(int buType) {
        this.buType = buType;
    }

    public int getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(int projectNum) {
        this.projectNum = projectNum;
    }

    public UnitBean getUnit() {
        return unit;
    }

    public void setUnit(UnitBean unit) {
        this.unit = unit;
    }

    /**
     * Must stay Serializable: serializing a ProjectTypeBean also writes this field, and a non-null
     * unit of a type that does not implement Serializable would make it throw
     * NotSerializableException.
     */
    public static class UnitBean implements Serializable {
        private String buName;
        private int buid;
        private int projectNum;

        public int getBuid() {
            return buid;
        }

        public void setBuid(int buid) {
            this.buid = buid;
        }

        public String getBuName() {
            return buName;
        }

        public void setBuName(String buName) {
            this.buName = buName;
        }

        public int getProjectNum() {
            return projectNum;
        }

        public void setProjectNum(int projectNum) {
            this.projectNum = projectNum;
        }
    }

}
