/*
 * Mutable serializable record for one process-list item, which can be marked as a title, as
 * complete, or as showing its content; it offers two constructors and plain accessors.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class ProcessListBean implements Serializable {
    private boolean contentShow;
    private String id;
    private String key;
    /**
     * A String, so ordering by it compares text: "10" sorts before "2" unless the caller parses it
     * first.
     */
    private String order;
    private boolean complete;
    private String serviceName;
    private String briefMemo;
    private boolean title;

    /**
     * Leaves every field at its default: null Strings and false flags.
     */
    public ProcessListBean() {
    }

    /**
     * Sets only key, title and order; id, serviceName and briefMemo stay null and contentShow and
     * complete stay false.
     */
    public ProcessListBean(String key, boolean title, String order) {
        this.key = key;
        this.title = title;
        this.order = order;
    }

    public boolean isContentShow() {
        return contentShow;
    }

    public void setContentShow(boolean contentShow) {
        this.contentShow = contentShow;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getBriefMemo() {
        return briefMemo;
    }

    public void setBriefMemo(String briefMemo) {
        this.briefMemo = briefMemo;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }
}
