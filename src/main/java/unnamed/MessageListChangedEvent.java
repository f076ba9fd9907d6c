package unnamed;

/**
 * 消息列表变了（增删），聊天页重画。
 */
public class MessageListChangedEvent {
}
