/*
 * Routes link loads and page events for a page shown in a WebViewFragment. Phone, mail and SMS
 * links go to a system activity through an ACTION_VIEW intent, links with the Navigator.SCHEME
 * prefix go to Navigator.go, and any other link is loaded by the WebView itself. Page start, page
 * finish and load errors are each forwarded as a named message through the CordovaWebView; the
 * error message carries a JSON object with code, description and URL.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensaro.jf.mobile.fragment.WebViewFragment;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

/**
 * 网页片段的页面事件：开始、载完、出错都作为消息交给插件和网页片段（onPageStarted、onPageFinished、
 * onReceivedError）；tel:、mailto:、sms: 地址交给系统，应用内地址（jointforce://）由导航打开，其余在网页里打开。
 */
public class JWebViewClient extends WebViewClient {

    /**
     * Used only for its activity, which starts the system intent for tel:, mailto: and sms: links.
     */
    private final WebViewFragment fragment;
    private final CordovaWebView webView;

    public JWebViewClient(WebViewFragment fragment, CordovaWebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("sms:")) {
            try {
                fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Logger.e("JWebViewClient no activity for " + url, e);
            }
            // Returning true tells the WebView the load is handled, even when no activity could
            // take the intent, so the page never tries to open such a link itself.
            return true;
        }
        if (url.startsWith(Navigator.SCHEME + "://")) {
            Navigator.go(url, null);
            return true;
        }
        // False lets the WebView load every other URL in place, for example an http or https page.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.postMessage("onPageStarted", url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.postMessage("onPageFinished", url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        JSONObject data = new JSONObject();
        // If a put fails, the error is logged and the object is still posted with whatever fields
        // were already set.
        try {
            data.put("errorCode", errorCode);
            data.put("description", description);
            data.put("url", failingUrl);
        } catch (Exception e) {
            Logger.e("JWebViewClient.onReceivedError", e);
        }
        webView.postMessage("onReceivedError", data);
    }
}
