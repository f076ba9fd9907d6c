/*
 * Posts a push device token and its channel type to the push-token URL, after saving the token
 * under KEY_PUSH_DEVICE_TOKEN in KeyValueStore.getInstance(), not the global store that holds the
 * Huawei token.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.AnalyticsManager;

/**
 * 把推送设备令牌与推送通道提交给服务器，并记在本地。
 */
public class TokenPostTask implements Runnable {

    private final AnalyticsManager manager;
    private final String token;
    private final String versionType;

    public TokenPostTask(AnalyticsManager manager, String token, String versionType) {
        this.manager = manager;
        this.token = token;
        this.versionType = versionType;
    }

    @Override
    public void run() {
        // A null or empty token returns before anything is stored or sent.
        if (token == null || token.length() == 0) {
            return;
        }
        // The token is saved before the request, so the local value stays even if the post then
        // fails.
        KeyValueStore.getInstance().updateKV(AnalyticsManager.KEY_PUSH_DEVICE_TOKEN, token);
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getPushTokenUrl());
            request.part("token", token);
            request.part("versionType", versionType);
            OldApi.call(request, "TokenPostTask", 0);
        } catch (Exception e) {
            Logger.e("TokenPostTask error", e);
        }
    }
}
