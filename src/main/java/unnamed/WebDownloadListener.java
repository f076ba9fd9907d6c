/*
 * Download handler for the Cordova web view that hands every download link to another app through
 * an ACTION_VIEW intent; the size, type and user agent are ignored.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import org.apache.cordova.CordovaWebView;

/**
 * 网页里点到要下载的文件：交给系统（浏览器/下载）打开该地址。
 */
public class WebDownloadListener implements DownloadListener {

    private final CordovaWebView webView;
    private final Context context;

    public WebDownloadListener(CordovaWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an Activity, and Android requires a new task when
        // an activity is started from outside one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("WebDownloadListener no activity for " + url + " from " + webView.getUrl(), e);
        }
    }
}
