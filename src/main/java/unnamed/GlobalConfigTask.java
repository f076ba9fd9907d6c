package unnamed;

import com.fensaro.jf.mobile.manager.user.UserSettingManager;

/**
 * 取全局配置（与登录用户无关的开关、客服信息等）存到全局库。
 */
public class GlobalConfigTask implements Runnable {

    private final UserSettingManager manager;

    public GlobalConfigTask(UserSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getGlobalConfigUrl());
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger2.d("GlobalConfigTask url:" + request);
                Logger2.d("GlobalConfigTask code:" + code);
                Logger2.d("GlobalConfigTask body:" + body);
            }
            if (code != 200) {
                throw new ServerException("code=" + code);
            }
            org.json.JSONObject json = new org.json.JSONObject(body);
            if (json.optInt("resultcode") != 0) {
                throw new ServerException("resultcode=" + json.optInt("resultcode"));
            }
            UserSettingManager.saveGlobalConfig(manager, json.optJSONObject("data") == null ? new org.json.JSONObject() : json.optJSONObject("data"));
        } catch (Exception e) {
            Logger2.e("GlobalConfigTask error", e);
        }
    }
}
