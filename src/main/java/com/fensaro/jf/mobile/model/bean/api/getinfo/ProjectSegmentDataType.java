/*
 * Describes one selectable type: an id, a display name and a select flag.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class ProjectSegmentDataType implements Serializable {
    private boolean select;
    private String typeId;
    private String typeName;

    /**
     * The empty constructor leaves both strings null and select false until setters run. The other
     * constructor sets all three fields at once, taking the id, then the name, then the flag.
     */
    public ProjectSegmentDataType() {
    }

    public ProjectSegmentDataType(String typeId, String typeName, boolean select) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
