package unnamed;

/**
 * 会话标题解析：同 ChatNameUtils（聊天页用的另一个名字）。
 */
public class TitleParser extends ChatNameUtils {
}
