/*
 * Runnable that posts the app version, the device IMEI and the channel as parts to the app-start
 * address through OldApi.call. Any exception thrown while building or sending the request is
 * logged rather than allowed to escape the thread running the task.
 */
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
            OldApi.call(request, "AppStartTask", 0);
        } catch (Exception e) {
            Logger.e("AppStartTask error", e);
        }
    }
}
