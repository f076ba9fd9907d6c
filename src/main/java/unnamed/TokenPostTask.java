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
        if (token == null || token.length() == 0) {
            return;
        }
        KeyValueStore.getInstance().updateKV(AnalyticsManager.KEY_PUSH_DEVICE_TOKEN, token);
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getPushTokenUrl());
            request.part("token", token);
            request.part("versionType", versionType);
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger2.d("TokenPostTask url:" + request);
                Logger2.d("TokenPostTask code:" + code);
                Logger2.d("TokenPostTask body:" + body);
            }
            if (code != 200) {
                throw new ServerException("code=" + code);
            }
            org.json.JSONObject json = new org.json.JSONObject(body);
            if (json.optInt("resultcode") != 0) {
                throw new ServerException("resultcode=" + json.optInt("resultcode"));
            }
        } catch (Exception e) {
            Logger2.e("TokenPostTask error", e);
        }
    }
}
