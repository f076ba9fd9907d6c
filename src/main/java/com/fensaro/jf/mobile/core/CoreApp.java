/*
 * An Application subclass that records itself as the process-wide instance in onCreate,
 * initialises NetWorkUtil, and makes sure a device id is stored in the config preferences.
 * getInstance returns null until onCreate has run.
 */
package com.fensaro.jf.mobile.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.github.cytetec.library.utils.NetWorkUtil;

import java.util.UUID;

/**
 * 应用对象的根：全应用只有一个实例（manifest 中的 com.App），
 * com.App、com.fensaro.jf.mobile.App、MyApplication 与本类的 getInstance() 都返回它
 */
public class CoreApp extends Application {

    private static CoreApp instance;

    public static CoreApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the calls below, so any of them that reach getInstance see this object.
        instance = this;
        NetWorkUtil.init(this);
        ensureDeviceId();
    }

    /** 网络请求头里的 deviceId：第一次启动时取 ANDROID_ID（取不到用随机 UUID）存入 config */
    @SuppressLint("HardwareIds")
    private void ensureDeviceId() {
        SharedPreferences sp = getSharedPreferences(SharedPreferencesUtil.CONFIG, Context.MODE_PRIVATE);
        // Only a missing or empty value triggers generation, so once an id is written it stays the
        // same across launches.
        if (TextUtils.isEmpty(sp.getString("deviceId", null))) {
            String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                // Random fallback when the system gives no ANDROID_ID; it is stored like a real id
                // and never regenerated afterwards.
                id = UUID.randomUUID().toString();
            }
            // apply writes to disk asynchronously, so onCreate does not wait for storage.
            sp.edit().putString("deviceId", id).apply();
        }
    }
}
