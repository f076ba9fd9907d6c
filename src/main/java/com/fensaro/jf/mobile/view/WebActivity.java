/*
 * Shows one web page in an in-app WebView, taking the address from the "web_load_url" intent
 * extra. onCreate wires the header buttons, turns on the WebView settings and installs two
 * clients. The WebViewClient hands tel: links to the dialer and shows or hides the progress bar
 * around each page load. The WebChromeClient copies the page title into the header. The header
 * back button and the system back key both go through back(), which walks the WebView history
 * before closing, and subclasses change only whether the progress bar appears, through
 * isShowLoading.
 */
package com.fensaro.jf.mobile.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensaro.jf.mobile.R;

/**
 * 通用网页页面：加载 "web_load_url" 传来的地址。返回键先退网页历史，退到底再关闭；关闭键直接关闭。
 */
public class WebActivity extends AppCompatActivity {

    /**
     * Protected so subclasses work on the same WebView; it is destroyed in onDestroy and must not
     * be used after that.
     */
    protected WebView webView;
    private TextView titleText;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = findViewById(R.id.web_view);
        titleText = findViewById(R.id.tv_web_title);
        progressBar = findViewById(R.id.pb_web_loading);
        findViewById(R.id.ll_back).setOnClickListener(v -> back());
        findViewById(R.id.tv_web_close).setOnClickListener(v -> finish());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 电话链接交给拨号盘
                if (url.startsWith("tel:")) {
                    // Returning true below stops the WebView from loading the tel: URL itself; if
                    // no app accepts ACTION_DIAL, the exception is caught and the tap does nothing
                    // visible.
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Every other URL, including ordinary http links, is loaded inside this WebView
                // rather than in an outside browser.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showLoading(false);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleText.setText(title);
            }
        });

        // With a missing or empty extra nothing is loaded and the page stays blank, with only the
        // header usable.
        String url = getIntent().getStringExtra("web_load_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 页面加载中是否显示进度条
     */
    protected boolean isShowLoading() {
        return true;
    }

    private void showLoading(boolean loading) {
        // Visible only while a page loads and only if the subclass allows it; GONE otherwise, so
        // the bar also gives up its layout space.
        progressBar.setVisibility(loading && isShowLoading() ? View.VISIBLE : View.GONE);
    }

    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
