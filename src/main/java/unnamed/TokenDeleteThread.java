/*
 * When started, reads the Huawei push token from the global key-value store and asks HuaweiPush to
 * delete it through the manager's Huawei client, off the caller's thread.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.huawei.hms.support.api.push.HuaweiPush;

/**
 * 退出登录时删掉华为推送的设备令牌（本机不再收这个账号的推送）。
 */
public class TokenDeleteThread extends Thread {

    private final AnalyticsManager manager;

    public TokenDeleteThread(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            String token = KeyValueStore.getGlobalInstance().getV(AnalyticsManager.KEY_HUAWEI_PUSH_DEVICE_TOKEN);
            // A null or empty token skips the call; any exception is logged and ends the thread.
            if (token != null && token.length() > 0) {
                HuaweiPush.HuaweiPushApi.deleteToken(AnalyticsManager.getHuaweiClient(manager), token);
            }
        } catch (Exception e) {
            Logger.e("TokenDeleteThread error", e);
        }
    }
}
