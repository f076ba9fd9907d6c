/*
 * Single shared instance. Each lifecycle hook only stops playback, and the redraw event is posted
 * only when something was actually playing, so an idle page triggers no redraw.
 */
package unnamed;

import de.greenrobot.event.EventBus;

/**
 * 协同新消息页的生命周期：进入、暂停、离开时停下正在播的语音（全应用一个播放器），并让页面重画行（NewMessageEvent）。
 */
public class NewMessageNotifier {

    private static final NewMessageNotifier INSTANCE = new NewMessageNotifier();

    public static NewMessageNotifier getInstance() {
        return INSTANCE;
    }

    public void onStart() {
        stopVoice();
    }

    public void onPause() {
        stopVoice();
    }

    public void onDestroyView() {
        stopVoice();
    }

    private void stopVoice() {
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().release();
            EventBus.getDefault().post(new NewMessageEvent());
        }
    }
}
