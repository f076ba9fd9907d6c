// Stand-in for Huawei HMS 2.x push (com.huawei.hms), which no registry serves: connects locally and hands out a local token.
package com.huawei.hms.support.api.client;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
