package unnamed;

import java.io.File;

/**
 * 按住说话按钮（SendVoiceLayout）的使用者；按钮只持有它。
 */
public interface SendVoiceListener {

    /** 松开时录好的语音：文件与时长（毫秒） */
    void onSendVoice(File file, long durationMillis);
}
