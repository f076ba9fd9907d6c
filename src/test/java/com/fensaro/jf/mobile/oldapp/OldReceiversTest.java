package com.fensaro.jf.mobile.oldapp;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.UpdateManager;
import com.fensaro.jf.mobile.service.MainService;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.HuaweiPushEvent;
import unnamed.KeyValueStore;
import unnamed.NewVersionEvent;

/** Boot and push receivers fed their broadcasts, as the system and the push services send them. */
@RunWith(RobolectricTestRunner.class)
public class OldReceiversTest extends WithOldStandIns {


    /** Boot with a logged-in account starts MainService, which posts the event left for the first start. */
    @Test
    public void bootStartsMainServiceWhichPostsPendingEvents() throws Exception {
        standIns.login();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());

        VersionEvents subscriber = new VersionEvents();
        EventBus.getDefault().register(subscriber);
        NewVersionEvent pending = new NewVersionEvent("3.0.8", true);
        UpdateManager.newVersionFirstStartEvent = pending;
        Robolectric.buildService(MainService.class, service).create();
        EventBus.getDefault().unregister(subscriber);
        assertEquals(1, subscriber.seen.size());
        assertNull(UpdateManager.newVersionFirstStartEvent);
        IMManager.getInstance().stop();
    }

    public static class VersionEvents {
        final List<NewVersionEvent> seen = new ArrayList<NewVersionEvent>();

        public void onEvent(NewVersionEvent e) {
            seen.add(e);
        }
    }

    /** Huawei: the token is kept and, when logged in, posted to the server; an opened notification posts its target. */
    @Test
    public void huaweiTokenAndOpenedNotification() throws Exception {
        standIns.login();
        Application app = RuntimeEnvironment.getApplication();
        Intent token = new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("device_token", "hw-token-1".getBytes("UTF-8")).putExtra("belongId", "1");
        app.sendBroadcast(token);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("hw-token-1", KeyValueStore.getGlobalInstance().getV(AnalyticsManager.KEY_HUAWEI_PUSH_DEVICE_TOKEN));
        // the login may post another push id too: the Huawei token is among the stored ones
        StandIn.waitFor(() -> standIns.store.copy("old.pushTokens").stream()
                .anyMatch(t -> "hw-token-1".equals(t.get("token").getAsString())));

        EventBus.getDefault().removeStickyEvent(HuaweiPushEvent.class);
        Bundle extras = new Bundle();
        extras.putString("pushMsg", "[{\"jid\":\"13900000000@127.0.0.1\",\"type\":\"0\"}]");
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.CLICK").setPackage(app.getPackageName()).putExtras(extras));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        HuaweiPushEvent event = EventBus.getDefault().getStickyEvent(HuaweiPushEvent.class);
        if (event != null) {
            assertEquals("13900000000@127.0.0.1", event.getExtras().get("jid"));
        } else {
            // no screen open: AnalyticsManager took the sticky event and kept the chat for the first screen
            assertTrue(unnamed.BaseActivity.takeInitURL().contains("13900000000"));
        }
        IMManager.getInstance().stop();
    }

    /** Huawei: an opened notification that carries no push message posts no target. */
    @Test
    public void huaweiOpenedNotificationWithoutMessagePostsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().removeStickyEvent(HuaweiPushEvent.class);
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.CLICK").setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(EventBus.getDefault().getStickyEvent(HuaweiPushEvent.class));
    }

    /** Xiaomi: a clicked notification launches the app; when no screen is open yet, with the chat the message names. */
    @Test
    public void xiaomiClickedNotificationLaunchesAppAtChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        boolean running = unnamed.BaseActivity.getTopActivity() != null;
        MiPushMessage message = new MiPushMessage();
        message.setPassThrough(0);
        message.getExtra().put("type", "0");
        message.getExtra().put("jid", "13900000000@127.0.0.1");
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("key_message", message));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launched.getComponent());
        if (!running) {
            assertTrue(launched.getStringExtra("url").contains("13900000000"));
        }
    }
}
