// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), which no registry serves: keeps sent requests, no WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
