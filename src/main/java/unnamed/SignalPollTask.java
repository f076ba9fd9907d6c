/*
 * Reads the room's quality round-trip time on the timer's thread and asks the user settings
 * whether that value should raise the warning. It then switches to the UI thread to show or hide
 * the voice-signal hint for one side of the call.
 */
package unnamed;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;

import java.util.TimerTask;

/**
 * 每 10 秒看一次音视频房间的往返时延：超过设置的门限时提示“语音信号不稳定”（自己这端为 "mine"），
 * 恢复后收起提示。
 */
public class SignalPollTask extends TimerTask {

    private final GroupchatFragment fragment;
    private final boolean own;

    public SignalPollTask(GroupchatFragment fragment, String device) {
        this.fragment = fragment;
        // Only the exact string "mine" marks the local side; any other device value, null
        // included, means the remote side.
        this.own = "mine".equals(device);
    }

    @Override
    public void run() {
        // The check runs off the UI thread, and only its boolean result is carried into the UI
        // runnable.
        final boolean bad = UserSettingManager.getInstance().isShowRtt(SymposiumManager.getInstance().getRoomQualityRtt());
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached between scheduling and running; in that case
                // its views are left alone.
                if (!fragment.isAdded()) {
                    return;
                }
                if (bad) {
                    fragment.checkVoiceSignal(own);
                } else {
                    fragment.hideVoiceSignal(own);
                }
            }
        });
    }
}
