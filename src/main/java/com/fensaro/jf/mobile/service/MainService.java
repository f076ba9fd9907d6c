/*
 * A started service that runs in the foreground and registers itself on EventBus. On creation it
 * replays the one-shot new-version event held by UpdateManager, then asks for a light-app refresh.
 * It keeps running until a CacheResetEvent arrives, and it unregisters when destroyed.
 */
package com.fensaro.jf.mobile.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fensaro.jf.mobile.manager.UpdateManager;

import de.greenrobot.event.EventBus;

import unnamed.CacheResetEvent;
import unnamed.LightAppRefreshEvent;
import unnamed.Logger;

/**
 * app常驻后台的服务
 */
public class MainService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus eventBus = EventBus.getDefault();
        eventBus.register(this);
        startForeground(0, new Notification());
        Logger.d("MainService onCreate");
        if (UpdateManager.newVersionFirstStartEvent != null) {
            eventBus.post(UpdateManager.newVersionFirstStartEvent);
            // The field is cleared after posting so that a later re-creation of the service does
            // not post the same event again.
            UpdateManager.newVersionFirstStartEvent = null;
        }
        eventBus.post(new LightAppRefreshEvent());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("MainService onStartCommand");
        // START_STICKY asks the system to re-create the service after killing it, which runs
        // onCreate and its posts again.
        return START_STICKY;
    }

    /**
     * EventBus invokes this by its onEvent name because the service registered itself in onCreate.
     */
    public void onEvent(CacheResetEvent event) {
        stopSelf();
        Logger.d("MainService stop");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
