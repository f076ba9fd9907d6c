/*
 * Singleton that starts emoticon downloads on the app thread pool and exposes the download URL and
 * downloading flag kept in KeyValueStore. Both event handlers have empty bodies, so downloads
 * start only through doDownload.
 */
package com.fensaro.jf.mobile.manager;

import com.fensaro.jf.mobile.App;

import unnamed.BaseManager;
import unnamed.EmojiconDownloadTask;
import unnamed.KeyValueStore;
import unnamed.LightAppRefreshEvent;
import unnamed.ServiceAdsRefreshEvent;

public class EmojiconManager extends BaseManager {
    public static String KEY_EMOJICON_DOWNLOAD_URL = "key.emojicon.download.url";
    public static String KEY_DOWNLOADING = "key.emojicon.downloading";
    private static EmojiconManager instance;

    public EmojiconManager() {
        if (instance != null) {
            throw new RuntimeException("using getInstance");
        }
        instance = this;
    }

    public static EmojiconManager getInstance() {
        return instance;
    }

    public static boolean isDownloading(EmojiconManager manager) {
        // True only when the stored flag is exactly "true"; a missing or different value gives
        // false.
        return "true".equals(KeyValueStore.getInstance().getV(KEY_DOWNLOADING));
    }

    public static String getDownloadUrl(EmojiconManager manager) {
        return KeyValueStore.getInstance().getV(KEY_EMOJICON_DOWNLOAD_URL);
    }

    public void doDownload() {
        App.getThreadPool().execute(new EmojiconDownloadTask(this));
    }

    public void onEventAsync(LightAppRefreshEvent event) { //启动的时候 不下载了
    }

    public void onEventAsync(ServiceAdsRefreshEvent event) { //配置广告的时候 不下载了
    }
}
