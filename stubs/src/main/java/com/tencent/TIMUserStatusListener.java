// Stand-in for the old Tencent IM SDK (com.tencent): the account was logged in elsewhere.
package com.tencent;

public interface TIMUserStatusListener {

    void onForceOffline();
}
