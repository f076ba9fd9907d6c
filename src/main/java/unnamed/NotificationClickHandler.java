/*
 * Push click hook for the Umeng push library; only the custom action is handled, passing the
 * message's extra data to AnalyticsManager, which decides what to open.
 */
package unnamed;

import android.content.Context;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送通知被点开：交给 AnalyticsManager 按附加数据打开页面。
 */
public class NotificationClickHandler extends UmengNotificationClickHandler {

    private final AnalyticsManager manager;

    public NotificationClickHandler(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        manager.onNotificationClicked(context, msg.extra);
    }
}
