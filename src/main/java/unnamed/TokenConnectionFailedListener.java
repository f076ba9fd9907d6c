/*
 * Handles a failed HuaweiApiClient connection by writing a debug log line with the
 * ConnectionResult and the manager's push version type; nothing is retried.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;

/**
 * 华为推送服务连接失败：记下原因。
 */
public class TokenConnectionFailedListener implements HuaweiApiClient.OnConnectionFailedListener {

    private final AnalyticsManager manager;

    public TokenConnectionFailedListener(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Logger.d("HuaweiApiClient connect failed:" + result + " push type:" + manager.getVersionType());
    }
}
