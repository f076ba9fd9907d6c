package unnamed;

/**
 * jid 种类判断：同 ChatTypeUtils（聊天页用的另一个名字）。
 */
public class JidUtils extends ChatTypeUtils {
}
