/*
 * Tracks one VoIP session. login stores the account, makeCall gets a call id from the server, and
 * acceptCall, releaseCall and rejectCall update the calling flag and post CallStatusEvents. Shared
 * fields are read through synchronized getters, while the audio helpers go straight to the system
 * AudioManager. shutDown ends any active call and clears the account and call id, so makeCall
 * fails until login runs again.
 */
package unnamed;

import android.media.AudioManager;
import android.content.Context;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.model.User;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 语音通话（VoIP）：用账号登记后，经服务器发起、接听、挂断通话；通话状态变化以 CallStatusEvent 发出
 * （1 呼叫中，3 通话中，6 已挂断，0 失败）。麦克风静音、免提直接设到系统音频。
 */
public class VoipAdapter {

    /**
     * Status codes carried by CallStatusEvent. VoipCallingActivity closes on 0 or 6 and restarts
     * its timer on 3.
     */
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_CALLING = 1;
    public static final int STATUS_ANSWERED = 3;
    public static final int STATUS_RELEASED = 6;

    private String account;
    private String currentCallId;
    private boolean calling;

    /** 用账号里的 VoIP 账户登记 */
    public synchronized void login(User user) {
        this.account = user.getVoipAccount();
    }

    /** 呼叫 jid（群聊里呼叫时带 roomJid）；服务器给出通话 id */
    public void makeCall(String jid, String roomJid) throws Exception {
        // Fails before any network traffic if login has not run, or if shutDown has cleared the
        // account.
        if (account == null) {
            throw new ServerException("voip not logged in");
        }
        HttpRequest request = HttpRequest.post(AppConfig.getVoipCallUrl());
        request.part("from", account);
        request.part("to", jid);
        // The room part is sent only when roomJid is given, so one-to-one calls leave it out.
        if (roomJid != null) {
            request.part("room", roomJid);
        }
        int code = request.code();
        String body = request.body();
        // The body is read even on a bad status, but it is parsed only after a 200.
        if (code != 200) {
            throw new ServerException("code=" + code);
        }
        JSONObject json = new JSONObject(body);
        if (json.optInt("resultcode") != 0) {
            throw new ServerException("resultcode=" + json.optInt("resultcode"));
        }
        // Call id and flag are set together under the lock, so the synchronized getters see both
        // values updated at once.
        synchronized (this) {
            currentCallId = json.optJSONObject("data").optString("callId");
            calling = true;
        }
        // Posted outside the lock, so subscribers that call back into this object are not blocked.
        EventBus.getDefault().post(new CallStatusEvent(currentCallId, STATUS_CALLING));
    }

    public void acceptCall() {
        calling = true;
        // Uses the current call id, which is null if no makeCall has succeeded yet.
        EventBus.getDefault().post(new CallStatusEvent(currentCallId, STATUS_ANSWERED));
    }

    public void rejectCall(int reason) {
        Logger.d("VoipAdapter.rejectCall reason:" + reason);
        // The reason is only logged; rejecting ends the call the same way as hanging up.
        releaseCall();
    }

    public void releaseCall() {
        String id;
        synchronized (this) {
            id = currentCallId;
            calling = false;
        }
        // The released event carries the id read under the lock; the id itself is kept until
        // shutDown.
        EventBus.getDefault().post(new CallStatusEvent(id, STATUS_RELEASED));
    }

    private static AudioManager audio() {
        return (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setMute(boolean mute) {
        audio().setMicrophoneMute(mute);
    }

    public boolean getMuteStatus() {
        return audio().isMicrophoneMute();
    }

    public void enableLoudSpeaker(boolean enable) {
        audio().setSpeakerphoneOn(enable);
    }

    public synchronized boolean isCalling() {
        return calling;
    }

    public synchronized String getCurrentCallId() {
        return currentCallId;
    }

    /** 退出登录：挂断并清掉账户 */
    public void shutDown() {
        // Ends an active call first, so listeners get STATUS_RELEASED before the account is
        // cleared.
        if (isCalling()) {
            releaseCall();
        }
        synchronized (this) {
            account = null;
            currentCallId = null;
        }
    }
}
