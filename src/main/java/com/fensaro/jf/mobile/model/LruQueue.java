/*
 * Bounded FIFO: with maxSize 3, adding a, b, c, d drops a, so poll then returns b. Both methods
 * lock the instance, so calls from several threads do not interleave.
 */
package com.fensaro.jf.mobile.model;

import java.util.LinkedList;

/**
 * 有容量上限的先进先出队列：满了以后加入新元素会挤掉最早的一个。
 */
public class LruQueue {

    private final int maxSize;
    private final LinkedList<Object> items = new LinkedList<Object>();

    public LruQueue(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void add(Object o) {
        if (items.size() >= maxSize) {
            items.removeFirst();
        }
        items.addLast(o);
    }

    /** 取出最早的元素；空时为 null */
    public synchronized Object poll() {
        return items.isEmpty() ? null : items.removeFirst();
    }
}
