package unnamed;

import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.manager.DeviceManager;

/**
 * 应用启动时向服务器报到（版本、设备、渠道），服务器据此统计启动。
 */
public class AppStartTask implements Runnable {

    private final UserSettingManager manager;

    public AppStartTask(UserSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getAppStartUrl());
            request.part("version", AppConfig.getAppversion());
            request.part("device", DeviceManager.getIMEI());
            request.part("channel", AppConfig.getUmengChannel());
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger2.d("AppStartTask url:" + request);
                Logger2.d("AppStartTask code:" + code);
                Logger2.d("AppStartTask body:" + body);
            }
            if (code != 200) {
                throw new ServerException("code=" + code);
            }
            org.json.JSONObject json = new org.json.JSONObject(body);
            if (json.optInt("resultcode") != 0) {
                throw new ServerException("resultcode=" + json.optInt("resultcode"));
            }
        } catch (Exception e) {
            Logger2.e("AppStartTask error", e);
        }
    }
}
