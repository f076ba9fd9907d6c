package com.fensaro.jf.mobile.model;

/**
 * 当前的 VoIP 通话：通话 id 与状态（VOIPManager 的 STATE_*）。
 */
public class Call {

    private String callId;
    private int state;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
