/*
 * Handles Huawei push callbacks. A new device token is saved in the global key-value store, and it
 * is uploaded only when the app is certificated. A tapped notification is cleared, and the message
 * payload becomes a sticky HuaweiPushEvent on EventBus. Raw pass-through messages and push-state
 * changes are only logged.
 */
package com.fensaro.jf.mobile.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.huawei.hms.support.api.push.PushReceiver;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HuaweiPushEvent;
import unnamed.KeyValueStore;
import unnamed.Logger;

public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        Logger.d("HuaweiPushReceiver.onToken belongId:" + belongId);
        Logger.d("HuaweiPushReceiver.onToken token:" + token);
        // The token is saved whether or not the app is certificated; the upload below is the only
        // step that waits on certification.
        KeyValueStore.getGlobalInstance().updateKV(AnalyticsManager.KEY_HUAWEI_PUSH_DEVICE_TOKEN, token);

        if (JSecurityManager.isCertificated()) {
            AnalyticsManager.getInstance().tryPostClientToken(AnalyticsManager.getInstance().getVersionType(), token);
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
        try {
            String content = new String(bytes, "UTF-8");
            Logger.d("HuaweiPushReceiver.onPushMsg content:" + content);
        } catch (Exception e) {
            Logger.e("HuaweiPushReceiver.onPushMsg error", e);
        }
        // The payload is only logged, and false is returned in every case, including when decoding
        // fails.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            Logger.d("HuaweiPushReceiver.onEvent notifyId:" + notifyId);
            // A missing pushNotifyId reads as the default 0, so nothing is cancelled in that case.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.
                        getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        String message = extras.getString("pushMsg");
        Logger.d("HuaweiPushReceiver.onEvent message:" + message);
        // The base handling runs for every event type, before any parsing, so a missing or
        // malformed pushMsg cannot skip it.
        super.onEvent(context, event, extras);
        if (message == null) {
            return;
        }

        try {
            // The payload must be a JSON array whose first object holds jid and type; for example
            // [{"jid":"a1","type":"chat"}] gives the map {jid=a1, type=chat}, while a missing key
            // gives an empty string and an empty array or non-JSON text throws into the catch.
            JSONArray jsonArray = new JSONArray(message);
            JSONObject msgBody = jsonArray.getJSONObject(0);
            Map<String, String> map = new HashMap<String, String>();
            map.put("jid", msgBody.optString("jid"));
            map.put("type", msgBody.optString("type"));
            // The event is sticky so that a subscriber registering after this callback still
            // receives the latest payload.
            EventBus.getDefault().postSticky(new HuaweiPushEvent().setExtras(map));
        } catch (JSONException e) {
            Logger.e("HuaweiPushReceiver.onEvent error", e);
        }
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Logger.d("HuaweiPushReceiver.onPushState pushState:" + pushState);
    }
}
