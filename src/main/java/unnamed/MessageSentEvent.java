/*
 * Event carrying the message that was just sent, set at construction.
 */
package unnamed;

import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 消息已交给 XMPP 发出，后台再存库。
 */
public class MessageSentEvent {

    private UIMessage uiMessage;

    public MessageSentEvent(UIMessage uiMessage) {
        this.uiMessage = uiMessage;
    }

    public UIMessage getUiMessage() {
        return uiMessage;
    }
}
