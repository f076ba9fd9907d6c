/*
 * A chrome client for a Cordova web view inside WebViewFragment. Progress updates drive the
 * fragment's progress bar and hide its mask once loading reaches 100. When useHtmlTitle is set,
 * page titles replace the action bar title. File inputs open a chooser offering the camera and a
 * content picker. The pending callback and camera output URI are kept so the fragment can deliver
 * the result for REQUEST_FILE_CHOOSER.
 */
package unnamed;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fensaro.jf.mobile.fragment.WebViewFragment;

import org.apache.cordova.CordovaWebView;

import java.io.File;

/**
 * 网页片段的页面外观：进度条（载完时收起，连同加载遮罩），用网页标题作页面标题（没给标题时），
 * 以及网页里的文件选择：打开“拍照或选文件”（请求码 5173），拍照的文件地址留作 getImageUri，
 * 结果由网页片段交回网页。
 */
public class JWebChromeClient extends WebChromeClient {

    public static final int REQUEST_FILE_CHOOSER = 5173;

    private final WebViewFragment fragment;
    private final CordovaWebView webView;
    /**
     * Defaults to false, so page titles are ignored until setUseHtmlTitle(true).
     */
    private boolean useHtmlTitle;
    /**
     * The pending callback from openFileChooser; the fragment reads it through its getter to
     * complete the selection.
     */
    private ValueCallback<Uri> valueCallback;
    /**
     * The pending callback from onShowFileChooser; an earlier one is cancelled with null before it
     * is replaced.
     */
    private ValueCallback<Uri[]> valueCallbackAboveL;
    /**
     * The URI the camera writes to; a new one is made for each chooser, so only the latest photo
     * can be returned.
     */
    private Uri imageUri;

    public JWebChromeClient(WebViewFragment fragment, CordovaWebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    public void setUseHtmlTitle(boolean useHtmlTitle) {
        this.useHtmlTitle = useHtmlTitle;
    }

    public ValueCallback<Uri> getValueCallback() {
        return valueCallback;
    }

    public ValueCallback<Uri[]> getValueCallbackAboveL() {
        return valueCallbackAboveL;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ProgressBar bar = fragment.getProgressBar();
        if (bar != null) {
            bar.setProgress(newProgress);
            // The bar shows while progress is below 100 and hides at 100 or more.
            bar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        if (newProgress >= 100) {
            // The mask is hidden even when there is no progress bar.
            fragment.showMask(false);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (useHtmlTitle && fragment.getActivity() != null) {
            ActionBar actionBar = fragment.getActivity().getActionBar();
            // A null action bar or null title leaves the current title.
            if (actionBar != null && title != null) {
                actionBar.setTitle(title);
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (valueCallbackAboveL != null) {
            // WebView expects each callback to be answered; null cancels the old one before a new
            // chooser opens.
            valueCallbackAboveL.onReceiveValue(null);
        }
        valueCallbackAboveL = callback;
        openChooser("*/*");
        // True tells WebView the app now owns the callback and will answer it later.
        return true;
    }

    /** 老系统的文件选择入口 */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        valueCallback = callback;
        // A null or empty accept type falls back to all types.
        openChooser(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
    }

    private void openChooser(String type) {
        // The timestamp keeps each capture file name distinct.
        File photo = new File(AppConfig.getTempPhotoDir(), "web_" + TimeUtils.currentTimeMillis() + ".jpg");
        imageUri = ImageFileUtils.getUriFromFile(photo);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Grants the camera app write access to the output URI.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(type);
        Intent chooser = Intent.createChooser(pick, "选择文件");
        // The camera intent is added as an extra option beside the picker targets.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        // Started from the fragment so that its onActivityResult receives the result.
        fragment.startActivityForResult(chooser, REQUEST_FILE_CHOOSER);
    }
}
