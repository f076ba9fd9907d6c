/*
 * Callback for the instant messaging SDK login. Success starts the audio and video context through
 * SymposiumManager. Failure logs the code and description and posts a LOGIN audio event with
 * success set to false.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.tencent.TIMCallBack;
import de.greenrobot.event.EventBus;

/**
 * 音视频 IM 登录结果：成功后启动音视频上下文，失败时发出登录失败。
 */
public class LoginCallback implements TIMCallBack {

    private final SymposiumManager manager;

    public LoginCallback(SymposiumManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        SymposiumManager.startAVContext(manager);
    }

    @Override
    public void onError(int code, String desc) {
        Logger.d("LoginCallback.onError " + code + " " + desc);
        EventBus.getDefault().post(AudioEvents.LOGIN().putData("success", false));
    }
}
