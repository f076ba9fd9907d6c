/*
 * Fetches the audio/video credentials over HTTP and stores the openId and sig in the key-value
 * store. It then sets them on the manager and posts AudioEvents.SIG_REQUESTED. When built with
 * join, it finally joins the manager's current room.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 向服务器取音视频服务的身份（openId）与签名，存到本地后交给 SymposiumManager；join 时随后进入当前房间。
 */
public class QueryRoomTask implements Runnable {

    private final SymposiumManager manager;
    private final boolean join;

    public QueryRoomTask(SymposiumManager manager, boolean join) {
        this.manager = manager;
        this.join = join;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getSymposiumSigUrl());
            org.json.JSONObject json = OldApi.call(request, "QueryRoomTask", 0);
            org.json.JSONObject data = json.optJSONObject("data");
            // optString with a null default yields null when data or the key is missing, and that
            // null is still stored and set.
            String openId = data == null ? null : data.optString("openId", null);
            String sig = data == null ? null : data.optString("sig", null);
            KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_QAV_OPEN_ID, openId);
            KeyValueStore.getInstance().updateKV(SymposiumManager.KEY_QAV_SIG, sig);
            SymposiumManager.setCredentials(manager, openId, sig);
            de.greenrobot.event.EventBus.getDefault().post(AudioEvents.SIG_REQUESTED());
            // Joining comes after setCredentials so the join runs with the fresh pair; it is
            // skipped when no current room is recorded.
            if (join && manager.getCurJoinInRoom() != null) {
                manager.joinRoom(manager.getCurJoinInRoom());
            }
        } catch (Exception e) {
            // Any exception ends the run where it occurred and is only logged; later steps,
            // including the event and the join, do not run.
            Logger.e("QueryRoomTask error", e);
        }
    }
}
