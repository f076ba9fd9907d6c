/*
 * Applies configuration changes and keeps a clock offset in step with a server. Registering as a
 * sticky subscriber at app start lets a ConfigChangedEvent posted earlier still reach
 * onEventMainThread. That handler applies the properties, creates the app's working directories
 * from the new paths and then removes the sticky event. Separately, each LightAppRefreshEvent
 * triggers a background GET to the time-sync URL, and the returned delta is passed to TimeUtils.
 */
package com.fensaro.jf.mobile.manager;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.ConfigChangedEvent;
import unnamed.HttpRequest;
import unnamed.LightAppRefreshEvent;
import unnamed.Logger;
import unnamed.TimeUtils;

public class ConfigManager extends BaseManager {

    @Override
    public void onAppStart() {
        EventBus.getDefault().registerSticky(this);
    }

    public void onEventMainThread(ConfigChangedEvent event) {
        AppConfig.configure(event.getProperties());
        // Directories are created only after configure because their paths are read from
        // AppConfig, which the new properties may change.
        checkAppDir();
        // Removing the sticky event stops it from being delivered again to any subscriber that
        // registers as sticky later.
        EventBus.getDefault().removeStickyEvent(ConfigChangedEvent.class);
    }

    /**
     * 确保所有的APP目录存在
     */
    private void checkAppDir() {

        // Each of the five directories is created with mkdirs, which also builds missing parent
        // directories; directories that already exist are left as they are.
        File emotionDir = new File(AppConfig.getImagesDir());
        if (!emotionDir.exists()) {
            emotionDir.mkdirs();
        }
        File downloadDir = new File(AppConfig.getDownloadDir());
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        File imageDir = new File(AppConfig.getPicCacheDir());
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }

        File tempCameraDir = new File(AppConfig.getTempPhotoDir());
        if (!tempCameraDir.exists()) {
            tempCameraDir.mkdirs();
        }

        File emoticonSafeDir = new File(AppConfig.getEmojDownloadSafeDir());
        if (!emoticonSafeDir.exists()) {
            emoticonSafeDir.mkdirs();
        }
    }

    /**
     * Runs on an EventBus async thread, so the blocking HTTP call stays off the UI thread.
     */
    public void onEventAsync(LightAppRefreshEvent event) {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getTimeSyncURL());
            int responseCode = request.code();
            String response = request.body();

            if (AppConfig.isDebug()) {
                Logger.d("ConfigManager.timeSync url:" + request);
                Logger.d("ConfigManager.timeSync code:" + responseCode);
                Logger.d("ConfigManager.timeSync body:" + response);
            }

            // Only a 200 response is parsed; for example, a body of {"data":{"delta":1500}} passes
            // 1500 to TimeUtils.setDelta. Any other code is only logged.
            if (responseCode == 200) {
                JSONObject root = new JSONObject(response);
                JSONObject data = root.getJSONObject("data");
                if (data != null) {
                    TimeUtils.setDelta(data.getLong("delta"));
                }
            } else {
                Logger.e(String.format("ConfigManager.timeSync resopnseCode=%s", responseCode));
            }

        } catch (Exception e) {
            // Any failure, whether network or JSON (including a missing "data" or "delta" key), is
            // logged and setDelta is not called, so the previous delta stays in effect.
            Logger.e("ConfigManager.timeSync error", e);
        }
    }
}
