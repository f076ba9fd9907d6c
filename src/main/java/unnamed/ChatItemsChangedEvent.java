package unnamed;

/**
 * 聊天列表的条目内容变了，要重画。
 */
public class ChatItemsChangedEvent {
}
