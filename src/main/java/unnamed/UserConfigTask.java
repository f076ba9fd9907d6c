package unnamed;

import com.fensaro.jf.mobile.manager.user.UserSettingManager;

/**
 * 取当前用户的配置（会话置顶、免打扰、通知开关……）存到本地。
 */
public class UserConfigTask implements Runnable {

    private final UserSettingManager manager;

    public UserConfigTask(UserSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getUserConfigUrl());
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger2.d("UserConfigTask url:" + request);
                Logger2.d("UserConfigTask code:" + code);
                Logger2.d("UserConfigTask body:" + body);
            }
            if (code != 200) {
                throw new ServerException("code=" + code);
            }
            org.json.JSONObject json = new org.json.JSONObject(body);
            if (json.optInt("resultcode") != 0) {
                throw new ServerException("resultcode=" + json.optInt("resultcode"));
            }
            org.json.JSONObject data = json.optJSONObject("data") == null ? new org.json.JSONObject() : json.optJSONObject("data");
            UserSettingManager.setUserConfigJson(data);
            UserSettingManager.saveConfig(manager, data);
        } catch (Exception e) {
            Logger2.e("UserConfigTask error", e);
        }
    }
}
