/*
 * Carries the conversation picked or created in the chat picker, as the forwarding target.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Conversation;

/**
 * 在“选择聊天”里选定或新建了一个聊天（转发的目标）。
 */
public class ChatCreatedEvent {

    private final Conversation conversation;

    public ChatCreatedEvent(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
