// Stand-in for Huawei HMS 2.x push (com.huawei.hms), which no registry serves: connects locally and hands out a local token.
package com.huawei.hms.api;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
