/*
 * Takes the token from a Huawei TokenResult, saves it in the global store under the key that
 * TokenDeleteThread reads, and passes it to the manager's tryPostClientToken with the Huawei
 * version type.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.TokenResult;

/**
 * 华为推送的设备令牌：存到全局库，并提交给服务器。
 */
public class TokenResultCallback implements ResultCallback<TokenResult> {

    private final AnalyticsManager manager;

    public TokenResultCallback(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(TokenResult result) {
        // A null result or an empty token is ignored.
        String token = result == null ? null : result.getToken();
        if (token != null && token.length() > 0) {
            KeyValueStore.getGlobalInstance().updateKV(AnalyticsManager.KEY_HUAWEI_PUSH_DEVICE_TOKEN, token);
            manager.tryPostClientToken(AnalyticsManager.VERSIONTYPE_HUAWEI, token);
        }
    }
}
