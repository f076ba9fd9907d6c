/*
 * Click handler for one menu entry: it records an analytics event carrying the entry's url, then
 * passes the url to Navigator.go.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.im.fragment.chat.ServiceChatFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;

/**
 * 服务号聊天页顶部的一个菜单项：点了打开它的地址（网页或应用内地址）。
 */
public class UrlClickListener implements View.OnClickListener {

    private final ServiceChatFragment fragment;
    private final View itemView;
    private final String url;

    public UrlClickListener(ServiceChatFragment fragment, View itemView, String url) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Analytics runs first, so the click is recorded before Navigator.go takes over.
        AnalyticsManager.getInstance().onAnalyticEvent("0111ServiceChat", "menu", url);
        Navigator.go(url);
    }
}
