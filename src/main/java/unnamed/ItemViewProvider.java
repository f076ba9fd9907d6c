package unnamed;

/**
 * 聊天列表里一种消息的行视图提供者（类型标记；由消息的 getItemViewProvider 给出）。
 */
public interface ItemViewProvider {
}
