package unnamed;

/**
 * 聊天列表要重画（如头像、名字更新）。
 */
public class ChatRefreshEvent {
}
