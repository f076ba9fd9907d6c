// Stand-in for the Umeng SDK 6.x (com.umeng), which no registry serves in this API: records locally, sends nothing.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
