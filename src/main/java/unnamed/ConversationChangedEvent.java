/*
 * Carries the one conversation whose state changed, so subscribers can redraw its row; it is set
 * only at construction.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Conversation;

/**
 * 某个会话的状态变了（如离开聊天时记下的输入方式），列表重画。
 */
public class ConversationChangedEvent {

    private final Conversation conversation;

    public ConversationChangedEvent(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
