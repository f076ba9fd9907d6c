/*
 * Connection callbacks for the Huawei API client. Once connected, it asks the analytics manager to
 * fetch the push token asynchronously. On suspension it logs the cause and calls connect again on
 * the manager's client.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.huawei.hms.api.HuaweiApiClient;

/**
 * 华为推送服务连上后取设备令牌；断开时重连。
 */
public class HuaweiConnectionCallbacks implements HuaweiApiClient.ConnectionCallbacks {

    private final AnalyticsManager manager;

    public HuaweiConnectionCallbacks(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnected() {
        AnalyticsManager.getTokenAsync(manager);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.d("HuaweiConnectionCallbacks.onConnectionSuspended cause:" + cause);
        AnalyticsManager.getHuaweiClient(manager).connect();
    }
}
