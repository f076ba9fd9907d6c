// Stand-in for the old Tencent IM SDK 1.x/2.x (package com.tencent), which no registry serves:
// notices about the logged-in user (kicked off by another device, signature expired).
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
