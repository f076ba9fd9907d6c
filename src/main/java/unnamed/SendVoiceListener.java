package unnamed;

/**
 * 按住说话按钮（SendVoiceLayout）的使用者；按钮只持有它。
 */
public interface SendVoiceListener {
}
