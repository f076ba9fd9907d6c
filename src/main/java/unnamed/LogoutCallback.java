/*
 * Callback for the SDK logout. Both success and error mark SymposiumManager as no longer logged
 * in, so a failed logout still resets the flag; errors are also logged.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.tencent.TIMCallBack;

/**
 * 音视频 IM 退出后标记为未登录。
 */
public class LogoutCallback implements TIMCallBack {

    private final SymposiumManager manager;

    public LogoutCallback(SymposiumManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        SymposiumManager.setQavsdkLogined(manager, false);
    }

    @Override
    public void onError(int code, String desc) {
        Logger.d("LogoutCallback.onError " + code + " " + desc);
        SymposiumManager.setQavsdkLogined(manager, false);
    }
}
