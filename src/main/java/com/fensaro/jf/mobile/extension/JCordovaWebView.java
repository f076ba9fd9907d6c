/*
 * A Cordova WebView subclass that writes cookies into the global CookieManager before loading a
 * URL. securityLoadUrl wipes all cookies, then turns each header entry into a URL-encoded cookie
 * under two domains, adds the stored initCookies verbatim, syncs, and loads. Three of the four
 * constructors also attach a download listener and enable remote content debugging on
 * non-production builds. An optional host fragment reference is held for other code to fetch.
 */
package com.fensaro.jf.mobile.extension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaWebView;

import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.WebDownloadListener;

public class JCordovaWebView extends CordovaWebView {
	// 初始cookie
	private List<String> initCookies;

	public List<String> getInitCookies() {
		return this.initCookies;
	}

	public void setInitCookies(List<String> initCookies) {
		this.initCookies = initCookies;
	}

	// 承载本网页的片段（插件从它取网页信息、遮罩和菜单）
	private com.fensaro.jf.mobile.fragment.WebViewFragment webViewFragment;

	public com.fensaro.jf.mobile.fragment.WebViewFragment getWebViewFragment() {
		return this.webViewFragment;
	}

	public void setWebViewFragment(com.fensaro.jf.mobile.fragment.WebViewFragment webViewFragment) {
		this.webViewFragment = webViewFragment;
	}

	/**
	 * The three constructors taking attributes call configureWebView, but the single-argument
	 * constructor below does not.
	 */
	public JCordovaWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing)
    {
        super(context, attrs, defStyle, privateBrowsing);
        configureWebView(context);
    }

    public JCordovaWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        configureWebView(context);
    }

    public JCordovaWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        configureWebView(context);
    }

    @SuppressLint("NewApi")
    private void configureWebView(Context context) {
    	this.setDownloadListener(new WebDownloadListener(this, context));
    	// setWebContentsDebuggingEnabled is a static WebView setting, so it applies to every
    	// WebView in the process. The SDK check guards the API level-19 call.
    	if(Build.VERSION.SDK_INT >=19 && !AppConfig.isProductionMode()){
			this.setWebContentsDebuggingEnabled(true);
		}
	}

    public JCordovaWebView(Context context)
    {
        super(context);
    }

    @Override
    public boolean backHistory() {
	    return super.backHistory();
    }

	/**
	 * 安全加载URL地址，设置cookie
	 * @param url
	 * @param map
     */
    public void securityLoadUrl(String url,Map<String,String> map)
	{
		//如果header 不为空，设置cookie，并同步cookie
		if(map!=null){
			// Both branches start by removing all cookies, so cookies from earlier loads do not
			// survive.
			CookieSyncManager cookieSyncManager=CookieSyncManager.createInstance(getContext());
			CookieManager cookieManager=CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.setAcceptCookie(true);
			boolean https=false;

			if(url.toLowerCase().contains("https://"))
				https=true;

			// Example: for an https URL, key "token" with value "a b" yields "token=a+b; path=/;
			// secure; HttpOnly; domain=.portal.example", because URLEncoder turns the space into
			// "+".
			for (Map.Entry<String, String> entry : map.entrySet()) {
				StringBuilder sb =new StringBuilder();
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(urlEncode(entry.getValue()));
				sb.append("; ");

				sb.append("path");
				sb.append("=");
				sb.append("/");
				sb.append("; ");
				if(https)
					sb.append("secure; ");
				sb.append("HttpOnly; ");
				sb.append("domain");
				sb.append("=");
				sb.append(".portal.example");
				String cookie=sb.toString();

				cookieManager.setCookie(url,cookie);
				// 同一cookie也写入第二个域名
				String cookie2=cookie.replace("domain=.portal.example", "domain=.portalhub.example");
				// Both cookie strings are set against the same url; only their domain attribute
				// differs.
				cookieManager.setCookie(url,cookie2);
			}

			// 加入初始cookie
			if (initCookies != null && initCookies.size() > 0) {
				for (int i = 0; i < initCookies.size(); i++) {
					cookieManager.setCookie(url, initCookies.get(i));
				}
			}

			// Syncing happens before loadUrl, so the page request sees the new cookies.
			cookieSyncManager.sync();
		}
		else {
			CookieSyncManager cookieSyncManager=CookieSyncManager.createInstance(getContext());
			CookieManager cookieManager=CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.setAcceptCookie(true);

			// 加入初始cookie
			if (initCookies != null && initCookies.size() > 0) {
				for (int i = 0; i < initCookies.size(); i++) {
					cookieManager.setCookie(url, initCookies.get(i));
				}
			}

			cookieSyncManager.sync();
		}

		// The same map also goes to loadUrl, which receives null when no headers were given.
		this.loadUrl(url, map);

	}

	/**
	 * URL编码cookie的值
	 * @param input
     * @return
     */
	private static String urlEncode(String input) {
		try {
			// If encoding throws, the error is logged and the unencoded value is returned.
			input = URLEncoder.encode(input, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Logger.e("JCordovaWebView.urlEncode error", e);
		}
		return input;
	}
}
