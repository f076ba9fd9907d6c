package com.fensaro.jf.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;

import unnamed.BaseActivity;
import unnamed.Navigator;

/**
 * 老版本的主页面（通知点开、退出登录后回到的页面）：页签宿主，当前页签是需求市场。打开时还打开
 * Intent 带来的地址（extra "url"、"title"），或应用未启动时记下的地址。
 */
public class MainActivity extends BaseActivity {

    private static final String TAB_TAG = "main_tab";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.main_tab_content);
        setContentView(content);
        if (getSupportFragmentManager().findFragmentByTag(TAB_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_tab_content, new RequirementMarketFragment(), TAB_TAG).commit();
        }
        openUrl(getIntent());
        String pending = takeInitURL();
        if (pending != null) {
            Navigator.go(pending, null);
        }
    }

    /** 当前显示的页签是否需求市场 */
    public boolean isCurrentRequirementMarket() {
        Fragment tab = getSupportFragmentManager().findFragmentByTag(TAB_TAG);
        return tab instanceof RequirementMarketFragment && tab.isVisible();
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
