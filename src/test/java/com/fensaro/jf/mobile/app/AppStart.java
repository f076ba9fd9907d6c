package com.fensaro.jf.mobile.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TestApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.apiserver.ApiServer;
import stubs.xmppserver.XmppServer;

/**
 * Start command (not part of the test run; its name matches no surefire pattern):
 * {@code mvn -q -o test -Dtest=AppStart}. Starts the stand-in API and chat servers on free ports, starts
 * the app pointed at them (the change_url preference), starts SplashActivity by its launcher Intent, follows the
 * activities the app itself starts, and prints the screen it lands on: class, title, visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final String LAUNCHER = "com.fensaro.jf.mobile.view.activity.login.SplashActivity";

    private static ApiServer server;
    private static XmppServer chat;

    @BeforeClass
    public static void startStandIns() throws Exception {
        server = new ApiServer();
        server.start(0);
        chat = new XmppServer(server.store());
        TestApp.changeUrl = server.baseUrl() + "?xmppPort=" + chat.start(0);
    }

    @AfterClass
    public static void stopStandIns() {
        TestApp.changeUrl = null;
        server.stop();
        chat.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // one frame per 16 ms of simulated time (the default, 1 ms, makes looping animations slow)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, Class.forName(LAUNCHER))
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity current = null;
        for (int hop = 0; hop < 6 && intent != null; hop++) {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("[start] " + cls.getName());
            intent = null;
            // let timers, server replies and posted work run for up to about 5 s
            for (int i = 0; i < 50 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("[landed] " + current.getClass().getName());
        System.out.println("[title] " + current.getTitle());
        List<String> texts = new ArrayList<>();
        collectTexts(current.getWindow().getDecorView(), texts);
        System.out.println("[texts] " + texts);
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
