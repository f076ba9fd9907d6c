/*
 * Synchronized static map of saved marks. An entry's key is the page scope followed by the key
 * that the mark type selects, so saving the same element again with the same type and scope
 * replaces the earlier entry.
 */
package com.bratador.analysis;

import java.util.HashMap;

/**
 * 已命名（保存成功）的圈选，键为页面范围 + 统计键，例如 "0" + 元素键。
 */
public class MarkCacheStore {

    private static final HashMap<String, MarkViewBean> MARKS = new HashMap<String, MarkViewBean>();

    /** 已保存圈选的副本 */
    public static synchronized HashMap<String, MarkViewBean> getMarks() {
        // Returns a shallow copy, so the beans themselves are shared.
        return new HashMap<String, MarkViewBean>(MARKS);
    }

    /** 存一条已保存的圈选（调用方给的是副本） */
    static synchronized void put(MarkViewBean bean) {
        String key = bean.getKeyForType();
        // A mark with no recognised type or no scope is dropped silently.
        if (key != null && bean.getPageScope() != null) {
            MARKS.put(bean.getPageScope() + key, bean);
        }
    }

    /** 圈选的副本：命名页之后还会改它手里的那一个 */
    static MarkViewBean copy(MarkViewBean bean) {
        MarkViewBean copy = new MarkViewBean(bean.getElementKey(), bean.getPositionKey(),
                bean.getSimilarKey(), bean.getContent());
        copy.setPage(bean.getPage());
        copy.setEventName(bean.getEventName());
        copy.setMarkType(bean.getMarkType());
        copy.setPageScope(bean.getPageScope());
        return copy;
    }
}
