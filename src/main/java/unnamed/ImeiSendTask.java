/*
 * Posts the device IMEI, the given channel and the analytics manager's version type as multipart
 * fields to the IMEI URL. Any failure, including network errors, is logged and swallowed, so the
 * caller gets no result.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.DeviceManager;

/**
 * 把本机设备号与渠道提交给服务器。
 */
public class ImeiSendTask implements Runnable {

    private final AnalyticsManager manager;
    private final String channel;

    public ImeiSendTask(AnalyticsManager manager, String channel) {
        this.manager = manager;
        this.channel = channel;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getImeiUrl());
            request.part("imei", DeviceManager.getIMEI());
            request.part("channel", channel);
            request.part("versionType", manager.getVersionType());
            OldApi.call(request, "ImeiSendTask", 0);
        } catch (Exception e) {
            Logger.e("ImeiSendTask error", e);
        }
    }
}
