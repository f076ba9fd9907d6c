/*
 * Lazily created singleton holding at most one MediaPlayer and the Voice it belongs to. setSource
 * replaces the player but keeps the remembered Voice, while release drops both. play needs a
 * prepared source from setSource; without one it reports completion immediately.
 */
package unnamed;

import android.media.MediaPlayer;

import com.fensaro.jf.mobile.model.Voice;

/**
 * 全应用共用的一个语音播放器：同时只播一条语音（记着正在播的那条）。
 */
public class VoicePlayer {

    private static VoicePlayer instance;

    private MediaPlayer player;
    private Voice voiceMessage;

    /**
     * synchronized so that concurrent first calls share one instance; the other methods take no
     * lock.
     */
    public static synchronized VoicePlayer getInstance() {
        if (instance == null) {
            instance = new VoicePlayer();
        }
        return instance;
    }

    /** 换成要播的文件（准备好，可取时长；仍记着要播的那条）；文件打不开时不播 */
    public void setSource(String path) {
        // release() clears voiceMessage, so the value is saved and restored around the call to
        // keep tracking the same message.
        Voice voice = voiceMessage;
        release();
        voiceMessage = voice;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            // prepare() is synchronous, so the duration is known once this returns. On failure
            // player is null, and later calls behave as if there were no source.
            player.prepare();
        } catch (Exception e) {
            Logger.e("VoicePlayer.setSource error " + path, e);
            player = null;
        }
    }

    /** 时长（毫秒）；没有可播的文件时为 0 */
    public int getMediaLength() {
        return player == null ? 0 : player.getDuration();
    }

    public Voice getVoiceMessage() {
        return voiceMessage;
    }

    public void setVoiceMessage(Voice voiceMessage) {
        this.voiceMessage = voiceMessage;
    }

    /** 开始播放，播完时回调 */
    public void play(MediaPlayer.OnCompletionListener listener) {
        if (player == null) {
            // With no source the listener is told at once, with null as the MediaPlayer, so
            // callers reset their UI just as after a normal end.
            listener.onCompletion(null);
            return;
        }
        player.setOnCompletionListener(listener);
        player.start();
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** 停止并放开播放器，不再记着正在播的语音 */
    public void release() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                Logger.e("VoicePlayer.release error", e);
            }
            player = null;
        }
        voiceMessage = null;
    }
}
