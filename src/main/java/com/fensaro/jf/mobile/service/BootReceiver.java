/*
 * Reacts to any broadcast it receives: it starts MainService when JSecurityManager reports
 * certification, and otherwise kills the app's own process.
 */
package com.fensaro.jf.mobile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fensaro.jf.mobile.manager.JSecurityManager;

public class BootReceiver extends BroadcastReceiver {
    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JSecurityManager.isCertificated()) {
            context.startService(new Intent(context, MainService.class));
        } else {
            // Killing the process stops every component in it, not just this receiver.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
