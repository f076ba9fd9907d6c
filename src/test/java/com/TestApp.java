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
        if (AppConfig.DEFAULT_SERVER.equals(AppConfig.getServer())) {
            Properties p = new Properties();
            p.setProperty("server", "http://127.0.0.1:" + sharedStandIn().port());
            AppConfig.configure(p);
        }
        super.onCreate();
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
