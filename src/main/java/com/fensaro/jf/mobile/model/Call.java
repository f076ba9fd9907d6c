/*
 * Mutable holder for the current call's id, state, room and connect time, with isCalling deciding
 * from the state alone whether the call is live.
 */
package com.fensaro.jf.mobile.model;

/**
 * 当前的 VoIP 通话：通话 id 与状态（1 呼叫中、2 已断开），通话所在房间，接通时刻（elapsedRealtime，0 为未接通）。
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

    private String roomJid;
    private long startTimeStamp;

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    /** 通话还在进行（已开始、没断开） */
    public boolean isCalling() {
        // A new Call has state 0 and reports false; state 1 gives true and 2 gives false, and any
        // other value also counts as calling.
        return state != 0 && state != 2;
    }
}
