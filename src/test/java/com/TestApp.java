package com;

import java.util.Properties;

import stubs.apiserver.ApiServer;
import unnamed.AppConfig;

/**
 * The application the tests run (robolectric.properties): before the old managers start, the old
 * API settings point at an in-process API stand-in, unless a test class pointed them somewhere
 * already. So no test sends the start-up requests to the host written into AppConfig.
 */
public class TestApp extends App {

    private static ApiServer shared;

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
        if (AppConfig.DEFAULT_SERVER.equals(AppConfig.getServer())) {
            Properties p = new Properties();
            p.setProperty("server", "http://127.0.0.1:" + sharedStandIn().port());
            AppConfig.configure(p);
        }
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
