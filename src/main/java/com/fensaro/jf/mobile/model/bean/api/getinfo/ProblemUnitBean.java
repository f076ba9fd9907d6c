/*
 * Serializable holder for a unit's segment name, numeric id and name, with plain accessors and no
 * logic.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class ProblemUnitBean implements Serializable {
    private String segName;
    /**
     * Primitive int, so an id never set reads as 0 rather than null.
     */
    private int id;
    private String name;

    public String getSegName() {
        return segName;
    }

    public void setSegName(String segName) {
        this.segName = segName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
