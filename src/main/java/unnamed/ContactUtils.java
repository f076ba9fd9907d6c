package unnamed;

import com.fensaro.jf.mobile.model.User;

/**
 * 用户 id 与聊天 jid 的互换；订单/项目会话 jid 中的 id。
 */
public class ContactUtils {

    public static String getJidFromUserId(String userId) {
        return User.assembleJidFromUserId(userId);
    }

    public static String getUserIdFromJid(String jid) {
        return User.toUserIdFromJid(jid);
    }

    /** jid 的 id 部分：@ 之前，去掉前缀（如 "order_123@..." 得 "123"） */
    public static String getIdFromJid(String jid) {
        String node = User.toUserIdFromJid(jid);
        if (node == null) {
            return null;
        }
        int u = node.lastIndexOf('_');
        return u >= 0 ? node.substring(u + 1) : node;
    }
}
