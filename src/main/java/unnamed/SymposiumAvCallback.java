/*
 * Receives the result of starting the audio/video context. It records on the manager whether login
 * worked and broadcasts a login event whose "success" data holds the same result.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.SymposiumManager;
import de.greenrobot.event.EventBus;
import com.tencent.av.sdk.AVCallback;

/**
 * 音视频上下文启动结果：成功即登录完成，发出登录结果。
 */
public class SymposiumAvCallback implements AVCallback {

    private final SymposiumManager manager;

    public SymposiumAvCallback(SymposiumManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(int result, String errorInfo) {
        // Only result code 0 counts as success; every other code sets the flag and the event to
        // false.
        SymposiumManager.setQavsdkLogined(manager, result == 0);
        EventBus.getDefault().post(AudioEvents.LOGIN().putData("success", result == 0));
    }
}
