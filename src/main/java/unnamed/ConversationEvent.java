/*
 * The payload is typed Object, so subscribers must check its runtime type before casting.
 */
package unnamed;

/**
 * 会话数据变化事件，携带变化的对象（消息、群聊等）。
 */
public class ConversationEvent {

    private final Object data;

    public ConversationEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
