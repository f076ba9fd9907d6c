/*
 * Completion listener for one voice playback. It settles the read state, frees the player if it
 * still holds this voice, posts the given event, writes chat voice messages back through
 * IMManager, and finally schedules the caller's runnable on the UI thread.
 */
package unnamed;

import android.media.MediaPlayer;

import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.VOIPManager;
import com.fensaro.jf.mobile.model.Voice;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.model.message.VoiceMessage;

import de.greenrobot.event.EventBus;

/**
 * 一条语音播完：标为已读（原来就已读的保持原状态）、放开播放器、通知界面，再执行调用方的回调。
 */
public class PlayCallback implements MediaPlayer.OnCompletionListener {

    private final VOIPManager manager;
    private final VoicePlayer player;
    private final Voice voice;
    private final int originState;
    private final VoiceMessageEvent event;
    private final Runnable after;

    public PlayCallback(VOIPManager manager, VoicePlayer player, Voice voice, int originState, VoiceMessageEvent event, Runnable after) {
        this.manager = manager;
        this.player = player;
        this.voice = voice;
        this.originState = originState;
        this.event = event;
        this.after = after;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A message still in the normal state becomes read; any other state, such as one already
        // read, is kept as it was.
        voice.setStatus(originState == UIMessage.STATUS_NOMRAL ? UIMessage.STATUS_READED : originState);
        // Releases only when the player is still on this voice; if playback has moved to another
        // voice in the meantime, that playback is left alone.
        if (player.getVoiceMessage() == voice) {
            player.release();
        }
        EventBus.getDefault().post(event);
        // Only chat voice messages are saved back; other Voice kinds just get their status changed
        // in memory.
        if (voice instanceof VoiceMessage) {
            IMManager.getInstance().updateChatMsgByUIMessage((UIMessage) voice);
        }
        // The optional follow-up always runs on the UI thread, whichever thread delivered the
        // completion.
        if (after != null) {
            com.fensaro.jf.mobile.App.getInstance().runOnUiTread(after);
        }
    }
}
