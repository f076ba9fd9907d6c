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
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger2.d("ImeiSendTask url:" + request);
                Logger2.d("ImeiSendTask code:" + code);
                Logger2.d("ImeiSendTask body:" + body);
            }
            if (code != 200) {
                throw new ServerException("code=" + code);
            }
            org.json.JSONObject json = new org.json.JSONObject(body);
            if (json.optInt("resultcode") != 0) {
                throw new ServerException("resultcode=" + json.optInt("resultcode"));
            }
        } catch (Exception e) {
            Logger2.e("ImeiSendTask error", e);
        }
    }
}
