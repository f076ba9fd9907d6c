/*
 * Carries the message whose status changed; as a MessageStateChangedEvent it also reaches
 * subscribers of that type under EventBus's default event inheritance.
 */
package unnamed;

import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 消息状态（发送中、已发送、失败……）变化。
 */
public class MessageStatusChangedEvent extends MessageStateChangedEvent {

    private UIMessage uiMessage;

    public MessageStatusChangedEvent(UIMessage uiMessage) {
        this.uiMessage = uiMessage;
    }

    public UIMessage getUiMessage() {
        return uiMessage;
    }
}
