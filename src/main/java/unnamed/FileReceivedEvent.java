/*
 * Carries a received file message to subscribers; the constructor sets the message once.
 */
package unnamed;

import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 收到一个文件消息。
 */
public class FileReceivedEvent {

    private UIMessage message;

    public FileReceivedEvent(UIMessage message) {
        this.message = message;
    }

    public UIMessage getMessage() {
        return message;
    }
}
