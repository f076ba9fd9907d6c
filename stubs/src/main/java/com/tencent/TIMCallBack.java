// Stand-in for the old Tencent IM SDK (com.tencent): result of login/logout.
package com.tencent;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
