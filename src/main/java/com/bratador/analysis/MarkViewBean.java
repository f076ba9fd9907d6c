/*
 * Serializable record of one selected element, passed to MarkActivity as an Intent extra. The
 * three keys and the text are fixed at construction. Page, event name, mark type and page scope
 * are filled in later through setters. getKeyForType chooses which key a saved mark is counted by.
 */
package com.bratador.analysis;

import java.io.Serializable;

/**
 * 圈选的一个元素：三种统计键（元素本身、所在位置、同类元素）、元素文字，以及命名时选的
 * 页面、事件名、统计方式（"1" 元素 / "2" 位置 / "3" 同类）和页面范围（"0" 当前页 / "1" 所有页）。
 */
public class MarkViewBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String elementKey;
    private final String positionKey;
    private final String similarKey;
    private final String content;

    private String page;
    private String eventName;
    private String markType;
    private String pageScope;

    public MarkViewBean(String elementKey, String positionKey, String similarKey, String content) {
        this.elementKey = elementKey;
        this.positionKey = positionKey;
        this.similarKey = similarKey;
        // Null text becomes an empty string, so getContent never returns null.
        this.content = content == null ? "" : content;
    }

    public String getElementKey() {
        return elementKey;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public String getSimilarKey() {
        return similarKey;
    }

    public String getContent() {
        return content;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getMarkType() {
        return markType;
    }

    public void setMarkType(String markType) {
        this.markType = markType;
    }

    public String getPageScope() {
        return pageScope;
    }

    public void setPageScope(String pageScope) {
        this.pageScope = pageScope;
    }

    /** 按统计方式取键："1" 元素、"2" 位置、"3" 同类，其它为 null */
    public String getKeyForType() {
        // The type is compared as a string, so a null or any other value yields null, and
        // MarkCacheStore then skips the mark.
        if ("1".equals(markType)) {
            return elementKey;
        } else if ("2".equals(markType)) {
            return positionKey;
        } else if ("3".equals(markType)) {
            return similarKey;
        }
        return null;
    }
}
