/*
 * Describes a labelled node that can hold child nodes of the same type, forming a tree of any
 * depth. Each node carries a code, name, image, description and a checked flag.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

public class KCMenuBean implements Serializable {
    private String labelCode;
    private String labelName;
    /**
     * Children use this same class, so depth is unbounded; a leaf has null here unless an empty
     * list was set.
     */
    private List<KCMenuBean> list;
    /**
     * Kept per node and not inherited, so checking a parent does not change its children.
     */
    private boolean checked;
    private String imageUrl;
    private String labelDesc;

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public List<KCMenuBean> getList() {
        return list;
    }

    public void setList(List<KCMenuBean> list) {
        this.list = list;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLabelDesc() {
        return labelDesc;
    }

    public void setLabelDesc(String labelDesc) {
        this.labelDesc = labelDesc;
    }
}
