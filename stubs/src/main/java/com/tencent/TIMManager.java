// Stand-in for the old Tencent IM SDK 1.x/2.x (package com.tencent), which no registry serves.
// Only the members the app calls. Login checks nothing remote: it succeeds when a user signature is given.
package com.tencent;

import android.content.Context;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private TIMUserStatusListener userStatusListener;
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setEnv(int env) {
    }

    public void setLogLevel(TIMLogLevel level) {
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callback) {
        if (userSig == null || userSig.length() == 0) {
            callback.onError(70001, "empty user signature");
            return;
        }
        loginUser = user.getIdentifier();
        callback.onSuccess();
    }

    public void logout(TIMCallBack callback) {
        loginUser = null;
        callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }
}
