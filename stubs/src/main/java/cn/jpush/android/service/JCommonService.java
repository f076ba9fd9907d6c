// Stand-in for the JPush SDK (cn.jpush.android, jiguang), which no registry serves; no push service is reached.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push SDK's long-running service. With no push connection to keep, it binds nothing and is
 * not restarted when stopped.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
