// Stand-in for the old Tencent AV SDK (com.tencent.av.sdk), which no registry serves: result callback.
package com.tencent.av.sdk;

public interface AVCallback {

    void onComplete(int result, String errorInfo);
}
