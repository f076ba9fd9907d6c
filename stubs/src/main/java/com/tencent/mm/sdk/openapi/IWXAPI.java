// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves: keeps sent requests, no WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
