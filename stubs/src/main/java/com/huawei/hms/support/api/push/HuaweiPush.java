// Stand-in for Huawei HMS 2.x push (com.huawei.hms), which no registry serves: connects locally and hands out a local token.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public class HuaweiPush {

    public static final Object PUSH_API = new Object();

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static class HuaweiPushApi {
        private String token;

        public synchronized PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            return new PendingResult<>(new TokenResult(token));
        }

        public synchronized void deleteToken(HuaweiApiClient client, String t) {
            if (t != null && t.equals(token)) {
                token = null;
            }
        }
    }
}
