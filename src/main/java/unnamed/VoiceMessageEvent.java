package unnamed;

import com.fensaro.jf.mobile.model.message.VoiceMessage;

/**
 * 语音消息的下载/播放状态变化。
 */
public class VoiceMessageEvent {

    private final VoiceMessage voiceMessage;

    public VoiceMessageEvent(VoiceMessage voiceMessage) {
        this.voiceMessage = voiceMessage;
    }

    public VoiceMessage getVoiceMessage() {
        return voiceMessage;
    }
}
