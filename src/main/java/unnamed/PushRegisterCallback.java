/*
 * Takes the push registration outcome; on success the device token goes to the manager with the
 * Umeng version type.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.umeng.message.IUmengRegisterCallback;

/**
 * 友盟推送注册的结果：成功时把设备令牌提交给服务器。
 */
public class PushRegisterCallback implements IUmengRegisterCallback {

    private final AnalyticsManager manager;

    public PushRegisterCallback(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String deviceToken) {
        manager.tryPostClientToken(AnalyticsManager.VERSIONTYPE_UMENG, deviceToken);
    }

    @Override
    public void onFailure(String s, String s1) {
        // A failure is only logged, so no token is posted and nothing retries here.
        Logger.d("PushRegisterCallback.onFailure " + s + " " + s1);
    }
}
