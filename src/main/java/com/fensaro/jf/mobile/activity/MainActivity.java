package com.fensaro.jf.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import unnamed.BaseActivity;
import unnamed.Navigator;

/**
 * 老版本的主页面（通知点开、退出登录后回到的页面）。只做它被打开时的事：打开 Intent 带来的地址
 * （extra "url"、"title"），或应用未启动时记下的地址。页签由后续部分加入。
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        openUrl(getIntent());
        String pending = takeInitURL();
        if (pending != null) {
            Navigator.go(pending, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openUrl(intent);
    }

    private void openUrl(Intent intent) {
        String url = intent.getStringExtra("url");
        // "fake" 是回到本页面自己的地址
        if (url != null && !Navigator.isComponentURL(url, "fake")) {
            Navigator.go(url, intent.getStringExtra("title"));
        }
    }
}
