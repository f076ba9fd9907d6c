/*
 * Hosts a Cordova-backed WebView in a fragment and serves as the Cordova interface and web-view
 * host for its clients and plugins. The Web bean read in onCreate drives all setup in
 * onViewCreated: the loading mask, cookies, user agent, back-button binding, web and chrome
 * clients, the jetchat2 bridge and the first load. Pages load through load, which attaches
 * security data for the app's own host. The mask is shown on load and refresh, and hidden on pause
 * or when onMessage reports an error. onActivityResult passes results to plugin callbacks and to
 * the chrome client's pending file-chooser callback, turning chosen content URIs into file paths
 * where it can.
 */
package com.fensaro.jf.mobile.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.WebViewActivity;
import com.fensaro.jf.mobile.extension.JCordovaWebView;
import com.fensaro.jf.mobile.jsplugin.Jetchat;
import com.fensaro.jf.mobile.jsplugin.Jetchat2;
import com.fensaro.jf.mobile.jsplugin.JsLightApp;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.Web;
import com.bratador.analysis.AopInterceptor;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import unnamed.DialogHelper;
import unnamed.WebViewHost;
import unnamed.Navigator;
import unnamed.ImageFileUtils;
import unnamed.UrlUtils;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.Logger;
import unnamed.JWebChromeClient;
import unnamed.JWebViewClient;

/**
 * Plugins reach the activity, thread pool and page events through this CordovaInterface.
 * startActivityForResult and setActivityResultCallback have empty bodies, so plugin results arrive
 * only through the static invokCallback calls in onActivityResult.
 */
public class WebViewFragment extends BaseFragment implements WebViewHost, CordovaInterface {
    private Web webBean;
    private ProgressDialog progressDialog;
    private JWebChromeClient chromeClient;
    private LinearLayout loadingMask;
    private String confirmCloseMessage;
    private GifImageView loadingImageView;
    /**
     * Stays null unless the loading mask is enabled and the GIF decodes without error.
     */
    public GifDrawable loadingDrawable;
    /**
     * Set only in onViewCreated, and only when a bean exists. load checks it for null, but
     * refresh, getrefresh and onMessage dereference it directly, so they need onViewCreated to
     * have run first.
     */
    private JCordovaWebView webView;
    /**
     * Non-null only when the first URL is on the app's own host. onMessage uses that to decide
     * whether to toggle the bridge at all.
     */
    private Jetchat2 jetchat2;

    @Override
    public CordovaWebView getCwv() {
        return  webView;
    }

    public Web getWebBean() {
        return this.webBean;
    }

    public WebViewFragment() {
        this.analyticsEnabled = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must be non-null here. webBean itself may be null if "web" is absent, and
        // every later use checks for that.
        this.webBean = ((Web) getArguments().getSerializable("web"));
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflating through a context built from the activity and this fragment means the views in
        // fragment_web, including the web view, are created with that context rather than the
        // plain activity.
        LayoutInflater localInflater = inflator.cloneInContext(new CordovaContext(getActivity(), this));
        View contentView = localInflater.inflate(R.layout.fragment_web, container, false);
        // Later id lookups for the mask, GIF view, web view and progress bar all go through this
        // AQuery root.
        this.$ = new AQuery(contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Portrait is requested on every resume for own-host URLs; other URLs leave the activity's
        // orientation as it is.
        if ((this.webBean != null) && (JSecurityManager.isJointForceHost(this.webBean.getUrl()))) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (this.webView != null)
            this.webView.handleResume(true, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The interceptor sees every selection first. When its start-mark status is true, the item
        // is consumed and no menu action runs.
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        if (AopInterceptor.getStartMarkStatus()) {
            return true;
        }
        // Menu handling applies only when the host is WebViewActivity; otherwise the item goes
        // straight to super.
        if ((getActivity() instanceof WebViewActivity))
            if (item.getItemId() == 16908332) {
                // A non-closeable bean still returns true here, so the item is consumed without
                // finishing.
                if ((this.webBean == null) || (this.webBean.isCloseable())) {
                    // A message set through setConfirmCloseMessage makes closing wait for the
                    // confirm listener; an empty or null message finishes at once.
                    if (!TextUtils.isEmpty(this.confirmCloseMessage)) {
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                WebViewFragment.this.getActivity().finish();
                            }
                        };
                        Navigator.confirm(getActivity(), this.confirmCloseMessage, listener);
                    } else {
                        getActivity().finish();
                    }
                }
                return true;
            } else if (item.getItemId() == R.id.menu_refresh) {
                // Refresh and open-browser do not return early, so super.onOptionsItemSelected
                // still runs after them.
                this.webView.reload();
            } else if (item.getItemId() == R.id.menu_openbrowser)
                DialogHelper.showDialog(getChildFragmentManager(), "MenuDialogFragment.WEBVIEW", this.webBean);
        result = super.onOptionsItemSelected(item);
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if ((getActivity() instanceof WebViewActivity)) {
            inflater.inflate(R.menu.webview, menu);
            // With a bean, exactly one of the two items stays visible. isMenu shows open-browser,
            // otherwise refresh. Without a bean, both are hidden.
            if ((this.webBean == null) || (!this.webBean.isMenu()))
                menu.findItem(R.id.menu_openbrowser).setVisible(false);
            if ((this.webBean == null) || (this.webBean.isMenu()))
                menu.findItem(R.id.menu_refresh).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (this.webBean != null) {
            Config.init(getActivity());

            // The mask turns on from the bean flag or from the URL parameter. For example,
            // "?_jfapp_isShowLoadingMask=true" enables it even when the bean flag is false, but
            // "TRUE" does not, because equals is case-sensitive.
            String jfappIsShowLoadingMask = UrlUtils.getParameter(this.webBean.getUrl(), "_jfapp_isShowLoadingMask");
            boolean isShowLoadingMask = (this.webBean.isShowLoadingMask()) || ("true".equals(jfappIsShowLoadingMask));
            // A failure while setting up the mask is only logged. The page still loads, possibly
            // with the mask visible and no drawable.
            try {
                if (isShowLoadingMask) {
                    this.loadingMask = ((LinearLayout) this.$.id(R.id.ll_loading_mask).getView());
                    this.loadingImageView = ((GifImageView) this.$.id(R.id.iv_loading_icon).getView());
                    this.loadingMask.setVisibility(View.VISIBLE);
                    this.loadingDrawable = new GifDrawable(getActivity().getAssets(), "web_loading.gif");
                    loadingDrawable.addAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {

                        }
                    });
                    this.loadingImageView.setImageDrawable(loadingDrawable);
                }
            } catch (Exception e) {
                Logger.e("initLoadingMask error", e);
            }

            java.util.List<String> cookie = this.webBean.getCookie();
            webView = (JCordovaWebView) this.$.id(R.id.webview).getView();

            // Cookies come from the bean and are handed over before the first load.
            this.webView.setInitCookies(cookie);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            // A fixed text zoom of 100 keeps page text from scaling with the system font size.
            this.webView.getSettings().setTextZoom(100);
            this.webView.setBackButtonBound(this.webBean.isBindButton());
            WebViewClient webViewClient = new JWebViewClient(this, this.webView);
            this.webView.setWebViewClient(webViewClient);
            String userAgent = this.webView.getSettings().getUserAgentString();
            // Example result: "<default UA>; <jfsembury value>; JointForce/Android/<app version>".
            // Every site the page reaches reads it, so it carries no device IMEI.
            userAgent = userAgent + "; " + AppConfig.getJfsemburyValue() + "; JointForce/Android/" + AppConfig.getAppversion();
            this.webView.getSettings().setUserAgentString(userAgent);
            this.chromeClient = new JWebChromeClient(this, this.webView);
            this.chromeClient.setUseHtmlTitle(this.webBean.isUseHtmlTitle());
            this.webView.setWebChromeClient(this.chromeClient);
            String url = this.webBean.getUrl();
            // The jetchat2 bridge is added only when the initial URL is on the app's own host. It
            // is registered before the first load, so that page can already see it; onMessage then
            // keeps it to the pages on the own host.
            if (JSecurityManager.isJointForceHost(url)) {
                this.jetchat2 = new Jetchat2(getActivity(), this.webBean);

                this.webView.addJavascriptInterface(this.jetchat2, "jetchat2");
            }
            // The web view receives this fragment before load is called, so it holds the reference
            // from the first page on.
            this.webView.setWebViewFragment(this);

            load(url);
            // Any extra script from the arguments is sent right after load returns, not after the
            // page finishes.
            String javaScript = getArguments().getString("javaScript");
            if (javaScript != null)
                this.webView.sendJavascript(javaScript);
            url.contains(AppConfig.getMyOrderUrl());
        }
    }

    /**
     * Does nothing before the web view exists. Own-host URLs go through securityLoadUrl with
     * JSecurityManager's data; any other URL loads plainly, without that data.
     */
    public void load(String url) {
        if (this.webView != null) {
            showMask(true);
            if (JSecurityManager.isJointForceHost(url)) {
                java.util.Map<String, String> security = JSecurityManager.getSecurityData();
                this.webView.securityLoadUrl(url, security);
            } else {
                this.webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null)
            this.webView.handlePause(true);
        // Hiding the mask on pause also stops the GIF animation.
        showMask(false);
    }


    @Override
    public void onDestroy() {
        // Cordova teardown via handleDestroy comes before the base fragment's onDestroy; the
        // WebView itself is destroyed after it.
        if (this.webView != null)
            this.webView.handleDestroy();
        super.onDestroy();
        if (this.webView != null)
            this.webView.destroy();
        if (this.loadingImageView != null)
            this.loadingImageView.destroyDrawingCache();
    }

    /**
     * Runs on the UI thread through App, so bridge or plugin threads can call it. One dialog is
     * created once and reused, with only its message updated.
     */
    public void showProgressDialog(final String msg) {
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                if (WebViewFragment.this.progressDialog == null)
                    WebViewFragment.this.progressDialog = DialogHelper.openProgressDialog(WebViewFragment.this.getActivity(), msg, true);
                else {
                    WebViewFragment.this.progressDialog.setMessage(msg);
                }
                WebViewFragment.this.progressDialog.show();
            }
        });
    }

    public void hideProgressDialog() {
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                // Dismissing keeps the dialog object, so the next showProgressDialog reuses it.
                if (WebViewFragment.this.progressDialog != null)
                    WebViewFragment.this.progressDialog.dismiss();
            }
        });
    }

    public void toaster(final String msg) {
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                toast(msg);
            }
        });
    }

    /**
     * With isLoad true, the bean URL is loaded afresh. That URL tracks the last finished page
     * through onMessage. With false, the work goes to refresh().
     */
    public void refresh(boolean isLoad) {
        String url = this.webBean.getUrl();
        if (isLoad) {
            load(url);
        } else
            refresh();
    }

    /**
     * Reloads without showing the mask, unlike refresh().
     */
    public void getrefresh() {
        this.webView.reload();
    }

    public void refresh() {
        // An empty web view URL means nothing has loaded yet, so a full load of the bean URL runs
        // instead of a reload.
        if (TextUtils.isEmpty(this.webView.getUrl())) {
            load(this.webBean.getUrl());
        } else {
            showMask(true);
            this.webView.reload();
        }
    }

    @Override
    public void startActivityForResult(CordovaPlugin paramCordovaPlugin, Intent intent, int requestCode) {
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin paramCordovaPlugin) {
    }

    @Override
    public Object onMessage(String id, Object data) {
        // "exit" matches case-insensitively; the other ids must match exactly. Every path returns
        // null.
        Logger.d("onMessage:" + id);
        if ("exit".equalsIgnoreCase(id)) {
            return null;
        }
        if ("onPageFinished".equals(id)) {
            // Keeping the bean URL in step with navigation makes refresh(true) and the
            // open-browser dialog use the current page.
            if (!TextUtils.isEmpty(this.webView.getUrl())) {
                this.webBean.setUrl(this.webView.getUrl());
            }
        } else if ("onReceivedError".equals(id)) {
            // Only an error hides the mask here; onPageFinished does not touch it.
            showMask(false);
        } else if ("onPageStarted".equals(id)) {
            // A page off the app's own host gets no jetchat2 bridge; an own-host page gets it back.
            if (this.jetchat2 != null) {
                // data is turned into a string, so a null value is checked as the text "null".
                if (JSecurityManager.isJointForceHost(String.valueOf(data)))
                    this.webView.addJavascriptInterface(this.jetchat2, "jetchat2");
                else
                    this.webView.removeJavascriptInterface("jetchat2");
            }
        }
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return App.getThreadPool();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.d("WebViewFragment.onActivityResult Incoming Result");
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.d("WebViewFragment.onActivityResult requestCode:" + requestCode);

        // Both helpers see every result, whatever the request code, before this fragment's own
        // checks.
        Jetchat.invokCallback(this, requestCode, resultCode, intent);
        JsLightApp.invokCallback(this, requestCode, resultCode, intent);

        // Request code 0 with RESULT_OK finishes the host activity. The file-chooser check below
        // still runs afterwards.
        if ((requestCode == 0) && (resultCode == Activity.RESULT_OK)) {
            getActivity().finish();
        }

        // 5173: result of the file chooser opened by the page's upload input
        if ((this.chromeClient != null) && (requestCode == JWebChromeClient.REQUEST_FILE_CHOOSER)) {
            // When the chrome client holds a multi-URI callback, handleChooserResult answers it.
            // Otherwise the single-Uri callback path below is used.
            if (this.chromeClient.getValueCallbackAboveL() != null) {
                handleChooserResult(requestCode, resultCode, intent);
            } else {
                ValueCallback<Uri> receivedFile = this.chromeClient.getValueCallback();
                Logger.d("WebViewFragment.onActivityResult did we get here?");
                if (receivedFile != null) {
                    Uri result = ((intent == null) || (resultCode != Activity.RESULT_OK)) ? null : intent.getData();
                    Logger.d("WebViewFragment.onActivityResult result:" + result);
                    if (result != null) {
                        // If getPath finds a filesystem path, the page gets a URI built from that
                        // file. For example, a primary external-storage document
                        // "primary:DCIM/a.jpg" becomes a file URI. Without a path, the original
                        // URI is passed through.
                        String filePath = getPath(getActivity().getApplicationContext(), result);
                        receivedFile.onReceiveValue(filePath != null ? ImageFileUtils.getUriFromFile(new File(filePath)) : result);
                    } else {
                        // With no result, even after a cancel, the callback receives the chrome
                        // client's image URI rather than null.
                        receivedFile.onReceiveValue(this.chromeClient.getImageUri());
                    }
                }
            }
        }
    }

    @TargetApi(16)
    private void handleChooserResult(int requestCode, int resultCode, Intent intent) {
        if ((this.chromeClient != null) && (requestCode == JWebChromeClient.REQUEST_FILE_CHOOSER)) {
            ValueCallback receivedFiles = this.chromeClient.getValueCallbackAboveL();
            if (receivedFiles != null) {
                Uri imageUri = this.chromeClient.getImageUri();
                Uri[] results = null;
                // On RESULT_OK: no intent gives [imageUri]; clip data gives one URI per item, so
                // three items make three URIs; a data string replaces that with one parsed URI;
                // and neither gives [imageUri]. Any other result code passes null, which WebView
                // takes as a cancelled chooser.
                if (resultCode == Activity.RESULT_OK) {
                    if (intent == null)
                        results = new Uri[]{imageUri};
                    else {
                        String dataString = intent.getDataString();
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }
                        // Checked after the clip data, so a data string wins when both are
                        // present.
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                    if (results != null)
                        receivedFiles.onReceiveValue(results);
                    else {
                        receivedFiles.onReceiveValue(new Uri[]{imageUri});
                    }
                } else
                    receivedFiles.onReceiveValue(null);
            }
        }
    }

    @SuppressLint({"NewApi"})
    @TargetApi(19)
    public static String getPath(final Context context, final Uri uri) {
        String filePath = null;
        // The document branch runs only on API 19 and later. Document URIs from other authorities
        // fall through it and return null, because the content and file branches belong to the
        // outer if.
        if ((Build.VERSION.SDK_INT >= 19) && (DocumentsContract.isDocumentUri(context, uri))) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // For "primary:DCIM/a.jpg", type is "primary" and the path becomes the external
                // storage directory plus "/DCIM/a.jpg". Other volume types leave the path null.
                String[] split = docId.split(":");
                String type = split[0];

                if ("primary".equalsIgnoreCase(type))
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId).longValue());
                filePath = getDataColumn(context, contentUri, null, null);
            }
        }
        else if ("content".equalsIgnoreCase(uri.getScheme()))
            filePath = getDataColumn(context, uri, null, null);
        else if ("file".equalsIgnoreCase(uri.getScheme()))
            filePath = uri.getPath();
        return filePath;
    }

    /**
     * Reads only the _data column of the first row. It returns null when there is no cursor or no
     * row, and the finally block closes the cursor even after the early return.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                // Throws IllegalArgumentException if the provider's result has no _data column.
                int index = cursor.getColumnIndexOrThrow(column);

                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    @Override
    public Fragment getFragment() {
        return this;
    }

    public void setConfirmCloseMessage(String message) {
        this.confirmCloseMessage = message;
    }

    /**
     * Looked up on each call rather than cached, so it needs the content view created in
     * onCreateView.
     */
    public ProgressBar getProgressBar() {
        return this.$.id(R.id.progressbar).getProgressBar();
    }

    public void showMask(boolean show) {
        // Visibility changes only when the mask was enabled in onViewCreated. The drawable is
        // guarded on its own, because decoding can fail after the views were found.
        if (this.loadingImageView != null) {
            this.loadingImageView.setVisibility(show ? View.VISIBLE : View.GONE);
            this.loadingMask.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (this.loadingDrawable != null)
            if (show)
                this.loadingDrawable.start();
            else
                this.loadingDrawable.stop();
    }
}
