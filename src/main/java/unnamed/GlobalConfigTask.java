/*
 * A job that fetches the global config URL, passes the response's data object to the settings
 * manager to save, and logs any exception instead of throwing it.
 */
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
            org.json.JSONObject json = OldApi.call(request, "GlobalConfigTask", 0);
            // A missing data object is saved as an empty JSON object rather than skipped.
            UserSettingManager.saveGlobalConfig(manager, json.optJSONObject("data") == null ? new org.json.JSONObject() : json.optJSONObject("data"));
        } catch (Exception e) {
            Logger.e("GlobalConfigTask error", e);
        }
    }
}
