/*
 * Runnable run in the background when the welcome page opens. It calls each directory getter and
 * opens the global key-value store's DAO session ahead of time; their return values are discarded.
 */
package unnamed;

import android.app.Activity;

/**
 * 欢迎页打开时在后台预备：建好下载、图片、语音、图片缓存目录，打开全局数据库。
 */
public class PreloadTask implements Runnable {

    private final Activity activity;

    public PreloadTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // One exception skips every step after it; it is logged with the activity's class name.
        try {
            AppConfig.getDownloadDir();
            AppConfig.getImagesDir();
            AppConfig.getVoiceDir();
            AppConfig.getPicCacheDir();
            KeyValueStore.getGlobalInstance().getDaoSession();
        } catch (Exception e) {
            Logger.e("PreloadTask error " + activity.getClass().getSimpleName(), e);
        }
    }
}
