package com;

import com.fensaro.jf.mobile.base.api.net.ApiHostInterceptor;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;

import stubs.apiserver.ApiServer;

/**
 * The application the tests run (robolectric.properties): before the app starts, its change_url
 * setting points both generations at the stand-ins a test class named in {@link #changeUrl}, else at
 * an in-process API stand-in. So no test sends the start-up requests to a host written in the code.
 */
public class TestApp extends App {

    private static ApiServer shared;

    /** The change_url each app of the test class starts with (null: the shared API stand-in). */
    public static String changeUrl;

    @Override
    public void onCreate() {
        wakeEventBusMainThreadPosters();
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // The analytics SDK's crash handler passes a crash on to the handler it found, or else
            // ends the process with System.exit(10), which would end the whole test run.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("uncaught in " + thread.getName());
                e.printStackTrace();
            });
        }
        getSharedPreferences(SharedPreferencesUtil.CONFIG, MODE_PRIVATE).edit().putString(ApiHostInterceptor.SETTING,
                changeUrl != null ? changeUrl : sharedStandIn().baseUrl()).commit();
        super.onCreate();
    }

    /**
     * Both EventBus generations deliver main-thread events through a Handler that posts itself one
     * message and sends no other while that one is pending. A message left in the main looper when
     * an earlier test ended is dropped with the looper's queue, and the handler would then wait for
     * ever. A message to it makes it deliver again.
     */
    private static void wakeEventBusMainThreadPosters() {
        for (Object bus : new Object[] {de.greenrobot.event.EventBus.getDefault(),
                org.greenrobot.eventbus.EventBus.getDefault()}) {
            try {
                java.lang.reflect.Field f = bus.getClass().getDeclaredField("mainThreadPoster");
                f.setAccessible(true);
                Object poster = f.get(bus);
                if (poster instanceof android.os.Handler) {
                    ((android.os.Handler) poster).sendEmptyMessage(0);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static synchronized ApiServer sharedStandIn() {
        if (shared == null) {
            shared = new ApiServer();
            try {
                shared.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("API stand-in did not start", e);
            }
        }
        return shared;
    }
}
