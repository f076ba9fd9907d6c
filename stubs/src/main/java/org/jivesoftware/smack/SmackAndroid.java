// Stand-in for aSmack's org.jivesoftware.smack.SmackAndroid (not part of Smack 3.2.1 as served).
package org.jivesoftware.smack;

import android.content.Context;

/** aSmack's start-up hook: on a JVM Smack 3.2.1 needs no set-up, so init only keeps the context. */
public class SmackAndroid {

    private static SmackAndroid instance;
    private final Context context;

    private SmackAndroid(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SmackAndroid init(Context context) {
        if (instance == null) {
            instance = new SmackAndroid(context);
        }
        return instance;
    }

    public void onDestroy() {
        instance = null;
    }
}
