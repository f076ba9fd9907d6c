// Stand-in for Crashlytics (com.crashlytics.android), which no registry serves: writes to the local log instead of a crash service.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static Crashlytics instance;

    public final Core core = new Core();

    public Crashlytics() {
        instance = this;
    }

    public static Crashlytics getInstance() {
        return instance;
    }

    public static class Core {
        private String userIdentifier;

        public void log(String msg) {
            Log.i("Crashlytics", msg);
        }

        public void setUserIdentifier(String identifier) {
            userIdentifier = identifier;
        }

        public void logException(Throwable e) {
            Log.w("Crashlytics", "user " + userIdentifier, e);
        }
    }
}
