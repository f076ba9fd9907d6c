/*
 * Downloads the current user's settings and hands the "data" object to UserSettingManager twice:
 * once as the in-memory config JSON and once to persist through the given manager. Errors from the
 * request or from OldApi.call are logged and dropped.
 */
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
            org.json.JSONObject json = OldApi.call(request, "UserConfigTask", 0);
            // A missing "data" object becomes an empty one, so both calls below get a non-null
            // object.
            org.json.JSONObject data = json.optJSONObject("data") == null ? new org.json.JSONObject() : json.optJSONObject("data");
            UserSettingManager.setUserConfigJson(data);
            UserSettingManager.saveConfig(manager, data);
        } catch (Exception e) {
            Logger.e("UserConfigTask error", e);
        }
    }
}
