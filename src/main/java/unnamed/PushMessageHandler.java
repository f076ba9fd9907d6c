/*
 * Handles custom push messages: it logs the payload with the manager's push version type, then
 * posts a notification with the message's title and text under the system notification id.
 */
package unnamed;

import android.content.Context;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.NotifycationManager;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟推送的自定义（透传）消息：以系统通知显示，点开时按消息的附加数据跳转。
 */
public class PushMessageHandler extends UmengMessageHandler {

    private final AnalyticsManager manager;

    public PushMessageHandler(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        Logger.d("PushMessageHandler custom message:" + msg.custom + " push type:" + manager.getVersionType());
        // The url from the message's extra map is the notification's target; a message without
        // that key passes null.
        NotifycationManager.notify(msg.title, msg.text, NotifycationManager.ID_SYS, msg.extra.get("url"));
    }
}
