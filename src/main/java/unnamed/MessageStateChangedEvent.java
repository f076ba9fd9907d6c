package unnamed;

/**
 * 消息状态变了（聊天页收它刷新列表）：IMManager 发的 MessageStatusChangedEvent 就是一种。
 */
public class MessageStateChangedEvent {
}
