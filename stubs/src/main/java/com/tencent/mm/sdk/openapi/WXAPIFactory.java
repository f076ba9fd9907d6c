// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves: keeps sent requests, no WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    /** WeChat is taken as installed when the device has its package. Requests are kept in {@code sent}. */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new LocalApi(context);
    }

    public static class LocalApi implements IWXAPI {
        public final List<BaseReq> sent = new ArrayList<>();
        private final Context context;
        private String appId;

        LocalApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (appId == null) {
                return false;
            }
            sent.add(req);
            return true;
        }
    }
}
