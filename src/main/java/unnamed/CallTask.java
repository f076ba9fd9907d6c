/*
 * Background voice call. It makes sure the VoIP account is registered, places the call, then
 * records the new call id on the manager's current call.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.VOIPManager;

import de.greenrobot.event.EventBus;

/**
 * 后台发起语音通话：先确保已登记 VoIP 账户，再呼叫；失败时把当前通话标为已断开并发出失败状态。
 */
public class CallTask implements Runnable {

    private final VOIPManager manager;
    private final String jid;
    private final String roomJid;

    public CallTask(VOIPManager manager, String jid, String roomJid) {
        this.manager = manager;
        this.jid = jid;
        this.roomJid = roomJid;
    }

    @Override
    public void run() {
        try {
            // Must come before makeCall, because the call needs a registered VoIP account.
            manager.readyVoipServer();
            manager.getAdapter().makeCall(jid, roomJid);
            // The id is read from the adapter only after makeCall, so the current call gets the id
            // of the call just placed.
            VOIPManager.getCurrentCall(manager).setCallId(manager.getAdapter().getCurrentCallId());
        } catch (Exception e) {
            Logger.e("CallTask error", e);
            // Marks the current call as disconnected, then tells listeners the call failed. No
            // call id is known at this point, so the event carries null.
            VOIPManager.getCurrentCall(manager).setState(2);
            EventBus.getDefault().post(new CallStatusEvent(null, VoipAdapter.STATUS_FAILED));
        }
    }
}
