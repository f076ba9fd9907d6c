/*
 * Adds nothing to MessageSentEvent; only its type differs, and subscribers receive it under that
 * type.
 */
package unnamed;

import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天页要发出一条消息：同 MessageSentEvent（IMManager 收它存库并发出），聊天页用的另一个名字。
 */
public class SendMessageEvent extends MessageSentEvent {

    public SendMessageEvent(UIMessage uiMessage) {
        super(uiMessage);
    }
}
