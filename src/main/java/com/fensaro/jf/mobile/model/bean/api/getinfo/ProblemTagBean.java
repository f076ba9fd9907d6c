/*
 * Plain serializable holder for one tag's three strings, exposed only through getter and setter
 * pairs with no checks, so any field left unset reads as null.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

/**
 * 问题卡片上的一个标签：tagType 为 "source"（来源）或 "link"（环节，tagName2 为第二行）等。
 */
public class ProblemTagBean implements Serializable {

    private String tagName;
    private String tagName2;
    /**
     * Kept as a free string; nothing here restricts it to the values listed above.
     */
    private String tagType;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName2() {
        return tagName2;
    }

    public void setTagName2(String tagName2) {
        this.tagName2 = tagName2;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }
}
