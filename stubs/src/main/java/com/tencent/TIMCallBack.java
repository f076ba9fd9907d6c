// Stand-in for the old Tencent IM SDK 1.x/2.x (package com.tencent), which no registry serves:
// result of login/logout.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
