/*
 * Shows a project web page in an AdvancedWebView and exposes this fragment's methods to page
 * JavaScript as jfhJsBridge. On setup, initViewsAndEvents leads to initWebView, which configures
 * the view and calls syncCookie; syncCookie resets the cookies, writes the login and city cookies,
 * and loads a page. loadUrl, called by the parent fragment, either asks MainVersionPresenter for
 * the project type (logged in) or re-syncs cookies at once (logged out). The onGetType reply calls
 * syncCookie again with business-unit values, which can switch to the general page. Bridge methods
 * open other activities, open the dialer or post EventBus events. webView is assigned only in
 * initView, so loadUrl and onResume need that setup to have run.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectTypeBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VersionBean;
import com.fensaro.jf.mobile.model.home.AttachBean;
import com.fensaro.jf.mobile.model.home.H5ToAppBean;
import com.fensaro.jf.mobile.present.contract.MainVersionContract;
import com.fensaro.jf.mobile.present.request.present.MainVersionPresenter;
import com.fensaro.jf.mobile.view.PDFActivity;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.WebNoLoadingActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewPicActivty;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.eventbus.EventCenter;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import im.delight.android.webview.AdvancedWebView;

import org.greenrobot.eventbus.EventBus;

public class ProjectsWebFragment extends BaseMvpFragment implements MainVersionContract.View {

    private AdvancedWebView webView = null;
    private LinearLayout ll_back;
    private MainVersionPresenter mainVersionPresenter;

    private void initView() {
        // The views are found through the activity's view hierarchy, and the back row is always
        // hidden.
        ll_back = (LinearLayout) getActivity().findViewById(R.id.ll_back);
        ll_back.setVisibility(View.GONE);

        webView = (AdvancedWebView) getActivity().findViewById(R.id.web_view);
        initWebView();
    }

    private static String loadUrl;

    public void loadUrl(String reqUrl) {
        // When logged in, the page load waits for onGetType, which calls syncCookie with the
        // user's unit data. When logged out, cookies are reset and the plain projects page loads
        // straight away.
        if (UserController.isLogin()) {
            mainVersionPresenter.requestType();
        } else {
            syncCookie(".company.example", 0, 0, 0, "");
        }

        // A non-empty reqUrl is a title, not a URL: it is percent-encoded into the title
        // parameter, e.g. "A B" becomes title=A%20B. This load may be overtaken by the later one
        // from onGetType.
        if (!TextUtils.isEmpty(reqUrl)) {
            webView.clearCache(true);
            webView.loadUrl("https://mobile.company.example/" + "projects.html" + "?title=" + Uri.encode(reqUrl));
            // The same URL is also reported to the analytics helper, as is done for every load in
            // this class.
            SensorsDataAutoTrackHelper.loadUrl2(webView, "https://mobile.company.example/" + "projects.html" + "?title=" + Uri.encode(reqUrl));
        }
    }

    /**
     * Rebuilds the cookie jar for the domain and then navigates, so each call both resets session
     * state and reloads the page.
     */
    private void syncCookie(String domain, int buType, int projectNum, int buid, String buName) {
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All cookies are cleared first, so a logged-out user keeps no token from an earlier
        // session.
        cookieManager.removeAllCookies(null);
        if (SharedPreferencesUtil.getIsLogin(mContext)) {
            // The two auth cookies are written only when logged in; the city cookie is written
            // either way.
            cookieManager.setCookie(domain, "jointforce=" + SharedPreferencesUtil.getJointForce() + ";");
            cookieManager.setCookie(domain, "jfh-jwt=" + SharedPreferencesUtil.getAccessToken() + ";");
        }
        cookieManager.setCookie(domain, "yjCity=" + SharedPreferencesUtil.getCityCode() + ";");
        cookieManager.setCookie(domain, "Domain=" + ".company.example;Path=/");
        // flush persists cookies on API 21 and above. Older versions need CookieSyncManager, which
        // is why createInstance is called at the top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
        webView.clearCache(true);
        // A buType of 1 or more with a non-zero project count loads the unit's general page, e.g.
        // buType 2, projectNum 3, buid 7 gives buid=7. Any other combination, including the zeros
        // used at setup, loads the plain projects page.
        if (buType >= 1 && projectNum != 0) {
            webView.loadUrl("https://mobile.company.example/" + "projectGeneral.html" + "?buid=" + buid + "&buname=" + Uri.encode(buName));
            SensorsDataAutoTrackHelper.loadUrl2(webView, "https://mobile.company.example/" + "projectGeneral.html" + "?buid=" + buid + "&buname=" + Uri.encode(buName));
        } else {
            webView.loadUrl("https://mobile.company.example/" + "projects.html");
            SensorsDataAutoTrackHelper.loadUrl2(webView, "https://mobile.company.example/" + "projects.html");
        }
    }

    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts are confirmed without showing a dialog, and returning true tells the
                // WebView the alert was handled.
                result.confirm();
                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.i("TAG", "onPageFinished: " + newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Claims the file-chooser request without showing a chooser.
                return true;
            }

            protected void openFileChooser(ValueCallback<Uri> uploadFile) {
            }

            protected void openFileChooser(ValueCallback uploadFile, String acceptType) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer instead of loading in the page. A failure to start
                // the dialer is ignored, and the URL is still treated as handled.
                if (url.startsWith("tel:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完成后回调
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            }
        });
        WebSettings set = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            set.setMixedContentMode(0);
        }
        set.setDomStorageEnabled(true);
        set.setJavaScriptEnabled(true);
        set.setUseWideViewPort(true);//设置webview推荐使用的窗口。使html界面自适应屏幕
        set.setBuiltInZoomControls(true);
        // A marker is appended to the default user agent so pages can tell they are running inside
        // the app.
        set.setUserAgentString(webView.getSettings().getUserAgentString() + " jfhMCityApp");
        // Page scripts reach the @JavascriptInterface methods below as window.jfhJsBridge.
        webView.addJavascriptInterface(this, "jfhJsBridge");
        webView.clearCache(true);
        // With the cache cleared and caching turned off, pages always reload from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The initial page load; buType 0 selects the plain projects page.
        syncCookie(".company.example", 0, 0, 0, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the loaded page to refresh itself each time the fragment resumes.
        webView.loadUrl("javascript:window.refreshPage()");
        SensorsDataAutoTrackHelper.loadUrl2(webView, "javascript:window.refreshPage()");
    }

    @JavascriptInterface
    public void webIntent(String params) {
        Log.i("------params", params);
        H5ToAppBean h5ToAppBean = new Gson().fromJson(params, H5ToAppBean.class);
        if (h5ToAppBean != null) {
            Log.i("------", "https://mobile.company.example/" + h5ToAppBean.getUrl());
        }
        // Gson returns null for empty input, hence the bean check. The url is appended directly to
        // the site root, so only one starting with "/", e.g. "/a.html", is opened.
        if (!TextUtils.isEmpty(params) && h5ToAppBean != null && !TextUtils.isEmpty(h5ToAppBean.getUrl())
                && h5ToAppBean.getUrl().startsWith("/")) {
            // For example {"url":"/a.html"} opens the site root followed by /a.html in
            // WebActivity.
            jumpToWebActivity("https://mobile.company.example" + h5ToAppBean.getUrl());
        }
    }

    /**
     * 拨打电话
     *
     * @param tel
     */
    @JavascriptInterface
    public void makePhone(String tel) {
        Log.i("------tel", tel);
        // ACTION_DIAL only fills in the number; the user still has to place the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        getActivity().startActivity(intent);

    }

    /**
     * 发送带标题的跳转事件
     *
     * @param params
     */
    @JavascriptInterface
    public void jumpToBaseProject(String params) {
        // The raw parameter is stored in the bundle under "title", where subscribers can read it
        // back.
        EventCenter eventCenter = new EventCenter<String>(Constants.EVENT_BACK_TO_PROJECT);
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", params);
        eventCenter.setData(bundle);
        EventBus.getDefault().post(eventCenter);
    }

    /**
     * 发送刷新事件
     */
    @JavascriptInterface
    public void refreshPageWhenNoDots() {
        // Posts a bare event that carries no data.
        EventCenter eventCenter = new EventCenter<String>(1004);
        EventBus.getDefault().post(eventCenter);
    }

    /**
     * 打开附件
     *
     * @param params
     */
    @JavascriptInterface
    public void openAttachFile(String params) {
        // The JSON is expected to carry fileUrl, fileName and endCode, and endCode alone picks the
        // viewer.
        AttachBean attachBean = new Gson().fromJson(params, AttachBean.class);
        if (attachBean != null) {
            Log.i("------", "" + attachBean.getFileUrl());
            Log.i("------", "" + attachBean.getFileName());
            Log.i("------", "" + attachBean.getEndCode());
        }
        if (!TextUtils.isEmpty(params) && attachBean != null) {
            jumpToAttach(attachBean.getFileUrl(), attachBean.getFileName(), attachBean.getEndCode());
        }
    }

    private void jumpToAttach(String fileUrl, String fileName, String endCode) {
        // Matching is exact and case-sensitive except for pdf/png/jpg/jpeg. "word" files also
        // open in PDFActivity.
        if (endCode == null) endCode = "";
        // For example "PDF" matches here but "Word" does not, and "Txt" falls through to the
        // online viewer.
        if (endCode.equalsIgnoreCase("pdf") || endCode.equals("word")) {
            Intent intent = new Intent(getActivity(), PDFActivity.class);
            intent.putExtra("url", fileUrl);
            getActivity().startActivity(intent);
        } else if (endCode.equals("txt") || endCode.equals("TXT")) {
            Intent intent = new Intent(getActivity(), ViewTextFileActivity.class);
            intent.putExtra("txtUrl", fileUrl);
            intent.putExtra("fileName", fileName);
            getActivity().startActivity(intent);
        } else if (endCode.equalsIgnoreCase("png") || endCode.equalsIgnoreCase("jpg") || endCode.equalsIgnoreCase("jpeg")) {
            Intent intent = new Intent(getActivity(), ViewPicActivty.class);
            intent.putExtra("url", fileUrl);
            getActivity().startActivity(intent);
        } else {
            // Any other type, including an empty one, is passed as an encoded src parameter to an
            // online office viewer and shown in WebNoLoadingActivity.
            String finalUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(fileUrl);
            Log.e("tag_finalUrl", "" + finalUrl);
            jumpToOpenFile(finalUrl);
        }
    }

    private void jumpToWebActivity(String load_url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // The URL goes under the key web_load_url, the same key jumpToOpenFile uses.
        intent.putExtra("web_load_url", load_url);
        startActivity(intent);
    }

    private void jumpToOpenFile(String load_url) {
        Intent intent = new Intent(getActivity(), WebNoLoadingActivity.class);
        intent.putExtra("web_load_url", load_url);
        startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // This fragment has no EventBus subscription; it only posts events.
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Kept in a field so loadUrl can request the project type.
        mainVersionPresenter = new MainVersionPresenter(getContext(), this);
        return mainVersionPresenter;
    }

    @Override
    public void onGetType(ProjectTypeBean bean) {
        Log.i("TAG", "onGetType: " + bean);
        // A null bean leaves the current page as it is. A missing unit falls back to buid 0 and an
        // empty name, so only buType and projectNum decide which page loads.
        if (bean != null) {
            int projectNum = bean.getProjectNum();
            int type = bean.getBuType();
            if (bean.getUnit() != null) {
                syncCookie(".company.example", type, projectNum, bean.getUnit().getBuid(), bean.getUnit().getBuName());
            } else {
                syncCookie(".company.example", type, projectNum, 0, "");
            }

        }
    }

    @Override
    public void onGetVersionList(VersionBean versionBean) {

    }

    @Override
    public void onGetVersionFail(String msg) {

    }
}
