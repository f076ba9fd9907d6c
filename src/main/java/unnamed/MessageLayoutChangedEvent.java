/*
 * Event carrying the one message whose row height changed; the message is fixed at construction.
 */
package unnamed;

import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 一条消息的行高变了（如图片加载完）：它是最后一条时聊天页滚到底。
 */
public class MessageLayoutChangedEvent {

    private final UIMessage uiMessage;

    public MessageLayoutChangedEvent(UIMessage uiMessage) {
        this.uiMessage = uiMessage;
    }

    public UIMessage getUiMessage() {
        return uiMessage;
    }
}
