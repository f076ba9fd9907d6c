package unnamed;

/**
 * 协同新消息页的行要重画（正在播的语音停了）。
 */
public class NewMessageEvent {
}
