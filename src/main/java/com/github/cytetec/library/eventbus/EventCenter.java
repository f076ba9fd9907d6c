/*
 * Event posted on EventBus. It carries an integer code that subscribers compare against, plus an
 * optional payload of type T. The code is fixed at construction, while the payload can be set
 * later.
 */
package com.github.cytetec.library.eventbus;

/**
 * EventBus 上传递的事件：事件码 + 可选数据
 */
public class EventCenter<T> {

    private int eventCode = -1;

    private T data;

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return this.eventCode;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
