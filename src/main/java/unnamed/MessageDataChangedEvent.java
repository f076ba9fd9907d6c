package unnamed;

/**
 * 某条消息的数据变了（如下载完），聊天页重画。
 */
public class MessageDataChangedEvent {
}
