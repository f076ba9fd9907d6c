/*
 * Process-wide tracker of whether the chat page is in the foreground. Leaving the foreground
 * cancels any recording and releases voice playback.
 */
package unnamed;

/**
 * 聊天页的前后台：聊天页离开前台时停掉正在播的语音、取消正在录的语音（不留半截录音）。
 */
public class ChatLifecycleManager {

    private static ChatLifecycleManager instance;
    private boolean foreground;

    /**
     * Created lazily on first call. Synchronization makes sure only one instance is ever created.
     */
    public static synchronized ChatLifecycleManager getInstance() {
        if (instance == null) {
            instance = new ChatLifecycleManager();
        }
        return instance;
    }

    public void onStart() {
        foreground = true;
    }

    public void onPause() {
        // Stops voice only on the first pause after onStart, so repeated pauses do not repeat the
        // stop.
        if (foreground) {
            foreground = false;
            stopVoice();
        }
    }

    public void onDestroyView() {
        // Always stops voice, even if onPause already did.
        foreground = false;
        stopVoice();
    }

    private void stopVoice() {
        // Cancels rather than finishing, so no partial recording is kept.
        VoiceRecorder.getInstance().cancelRecord();
        VoicePlayer.getInstance().release();
    }
}
