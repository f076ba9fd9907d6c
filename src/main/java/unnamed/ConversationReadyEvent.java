/*
 * Wraps an optional conversation. The static factory and the constructor do the same thing, so a
 * null argument from either gives the list-loaded form of the event.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Conversation;

/**
 * 会话列表可用了：ConversationManager 读完库时发（不带会话），某个会话新建好时也发（带它）。
 */
public class ConversationReadyEvent {

    private final Conversation conversation;

    public ConversationReadyEvent(Conversation conversation) {
        this.conversation = conversation;
    }

    public static ConversationReadyEvent fromConversation(Conversation conversation) {
        return new ConversationReadyEvent(conversation);
    }

    /** 新建好的会话；读完整个列表时为 null */
    public Conversation getConversation() {
        return conversation;
    }
}
