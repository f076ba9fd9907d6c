/*
 * VoIP call status change: the call id, which may be null, and a status code.
 */
package unnamed;

/**
 * VoIP 通话状态变化。
 */
public class CallStatusEvent {

    private String callId;
    private int status;

    public CallStatusEvent(String callId, int status) {
        this.callId = callId;
        this.status = status;
    }

    public String getCallId() {
        return callId;
    }

    public int getStatus() {
        return status;
    }
}
