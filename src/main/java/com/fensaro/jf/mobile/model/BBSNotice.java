/*
 * Serializable holder for one forum notice, with a message count, text, a URL to open and a long
 * dateLine. BBSBridgeManager fills it from JSON, and BBSNoticeEvent carries it.
 */
package com.fensaro.jf.mobile.model;

import java.io.Serializable;

public class BBSNotice implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 3032912938450403234L;

    private int msgCount;
    private String msgContent;
    private String openUrl;
    private long dateLine;

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public long getDateLine() {
        return dateLine;
    }

    public void setDateLine(long dateLine) {
        this.dateLine = dateLine;
    }

    /**
     * Static accessor that only returns the serialVersionUID constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
