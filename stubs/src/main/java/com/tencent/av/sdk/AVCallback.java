// Stand-in for the old Tencent AV SDK (QAVSDK, com.tencent.av.sdk), which no registry serves:
// a local "room" without media. Result callback of AVContext.start.
package com.tencent.av.sdk;

public interface AVCallback {
    void onComplete(int result, String errInfo);
}
