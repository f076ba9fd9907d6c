/*
 * Event wrapping the Voice whose download or playback state changed; subscribers read it through
 * getVoiceMessage.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Voice;

/**
 * 语音（消息或回复）的下载/播放状态变化。
 */
public class VoiceMessageEvent {

    private final Voice voiceMessage;

    public VoiceMessageEvent(Voice voiceMessage) {
        this.voiceMessage = voiceMessage;
    }

    public Voice getVoiceMessage() {
        return voiceMessage;
    }
}
