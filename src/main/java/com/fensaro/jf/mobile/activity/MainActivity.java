package com.fensaro.jf.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;
import com.fensaro.jf.mobile.service.MainService;

import de.greenrobot.event.EventBus;

import unnamed.BaseActivity;
import unnamed.BusinessPushEvent;
import unnamed.EasterEggEvent;
import unnamed.Navigator;

/**
 * 老版本的主页面（通知点开、退出登录后回到的页面）：页签宿主，当前页签是需求市场。打开时还打开
 * Intent 带来的地址（extra "url"、"title"），或应用未启动时记下的地址。登录后的会话从这里开始：启动常驻服务
 * MainService；管理器发来的粘性彩蛋、商机推送事件打开彩蛋页、商机推送弹窗。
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
        startService(new Intent(this, MainService.class));
        EventBus.getDefault().registerSticky(this);
    }

    public void onEventMainThread(EasterEggEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        startActivity(new Intent(this, EasterEggActivity.class).putExtra("easterEggEvent", event));
    }

    public void onEventMainThread(BusinessPushEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        startActivity(new Intent(this, BusinessPushDialogActivity.class).putExtra("title", event.getTitle())
                .putExtra("amount", event.getContent()).putExtra("deadline", event.getDeadline()).putExtra("url", event.getUrl()));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
