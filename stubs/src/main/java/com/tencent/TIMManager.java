// Stand-in for the old Tencent IM SDK 1.x/2.x (package com.tencent), which no registry serves.
// No Tencent server: login succeeds locally when the user, identifier and signature are given
// and init was called (else it reports the SDK's error codes); callbacks come on the main thread.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private int env;
    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;
    private TIMUserStatusListener userStatusListener;
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setLogLevel(TIMLogLevel level) {
        this.logLevel = level;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
    }

    public void login(int sdkAppId, final TIMUser user, String userSig, final TIMCallBack callback) {
        final int code;
        final String desc;
        if (context == null) {
            code = 6013;
            desc = "sdk not initialized";
        } else if (user == null || TextUtils.isEmpty(user.getIdentifier()) || TextUtils.isEmpty(userSig)) {
            code = 6017;
            desc = "invalid parameters";
        } else {
            code = 0;
            desc = "";
            loginUser = user.getIdentifier();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, desc);
                }
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        loginUser = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
