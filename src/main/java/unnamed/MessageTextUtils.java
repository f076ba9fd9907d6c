package unnamed;

/**
 * 消息文字处理（Base64、发前整理）：同 StringUtils（聊天页用的另一个名字）。
 */
public class MessageTextUtils extends StringUtils {
}
