package unnamed;

/**
 * 按 jid 判断会话类型：群聊房间在 conference.&lt;服务&gt; 下，服务号在 service.im.example 下。
 */
public class ChatTypeUtils {

    public static final String SERVICE_DOMAIN = "@service.im.example";

    public static boolean isGroupchat(String jid) {
        return jid != null && jid.contains("@conference.");
    }

    public static boolean isServiceChat(String jid) {
        return jid != null && jid.endsWith(SERVICE_DOMAIN);
    }
}
