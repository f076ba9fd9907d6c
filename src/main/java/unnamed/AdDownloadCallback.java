/*
 * Completion callback for the ad image download. It only logs the outcome: the file path, or the
 * status code on failure, plus whether EasterEggManager now reports an egg for the manager.
 */
package unnamed;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.fensaro.jf.mobile.manager.EasterEggManager;

import java.io.File;

/**
 * 启动广告图下载完成：图片进了缓存，下次启动即可显示（EasterEggManager 见到缓存文件才发广告）。
 */
public class AdDownloadCallback extends AjaxCallback<File> {

    private final EasterEggManager manager;

    public AdDownloadCallback(EasterEggManager manager) {
        this.manager = manager;
    }

    @Override
    public void callback(String url, File file, AjaxStatus status) {
        Logger.d("AdDownloadCallback " + url + " -> " + (file != null ? file.getAbsolutePath() : "failed " + status.getCode())
                + " egg:" + EasterEggManager.hasEasterEgg(manager));
    }
}
