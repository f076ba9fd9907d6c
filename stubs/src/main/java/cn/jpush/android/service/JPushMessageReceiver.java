// Stand-in for the JPush SDK (cn.jpush.android, jiguang), which no registry serves; no push service is reached.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of push callbacks. No push service sends any here, so a broadcast is taken and dropped.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
