/*
 * Shows a web page described by a serialized Web extra inside a WebViewFragment that fills the
 * window content. A missing Web object or empty URL produces a toast and closes the screen. The
 * Web object's flags control fullscreen mode, the action bar's up and home display, and whether
 * Back closes the page.
 */
package com.fensaro.jf.mobile.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.fensaro.jf.mobile.fragment.WebViewFragment;
import com.fensaro.jf.mobile.model.Web;
import com.github.kevinsawicki.wishlist.Toaster;

import unnamed.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private Web web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnalyticsEnabled(true);
        // Cleared before super.onCreate, like the analytics flag above it.
        accessControl = false;
        super.onCreate(savedInstanceState);
        web = (Web) getIntent().getSerializableExtra("web");
        if (web != null && !TextUtils.isEmpty(web.getUrl())) {
            if (web.isFullScreen()) {
                // Window features must be requested before content is added, which this call does
                // since the fragment is attached later.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            ActionBar actionBar = getActionBar();
            String title = web.getTitle();
            // Guards against a null action bar, such as when the no-title feature was requested
            // above.
            if (actionBar != null) {
                actionBar.setTitle(title);
                actionBar.setDisplayHomeAsUpEnabled(web.isCloseable());
                actionBar.setDisplayShowHomeEnabled(web.isCloseable());
            }
            FragmentManager fm = getSupportFragmentManager();
            // After recreation the tagged fragment already exists, so no second one is added.
            if (fm.findFragmentByTag("webview") == null) {
                Fragment fg = new WebViewFragment();
                Bundle bundle = new Bundle();
                // The fragment receives the same Web object through its arguments bundle.
                bundle.putSerializable("web", web);
                fg.setArguments(bundle);
                fm.beginTransaction().replace(android.R.id.content, fg, "webview")
                        .commitAllowingStateLoss();
            }
        } else {
            Toaster.showShort(this, "URL地址不合法");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A non-closeable page ignores Back. Back passes through only when the page is closeable
        // or web is null.
        if (web == null || web.isCloseable()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
