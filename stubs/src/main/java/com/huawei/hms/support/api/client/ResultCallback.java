// Stand-in for Huawei HMS 2.x push (com.huawei.hms), which no registry serves: connects locally and hands out a local token.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
