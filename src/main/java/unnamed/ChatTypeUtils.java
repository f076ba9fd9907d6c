/*
 * Classifies conversations by the domain part of a jid and reads server-supplied metadata from
 * incoming Smack messages. Group rooms match on a "@conference." substring, while service and
 * conversation-group chats match on a suffix. A message's time and serial number come from its
 * "jabber:private" x extension; for time, delay information and then the clock serve as fallbacks.
 */
package unnamed;

import org.jivesoftware.smackx.packet.DelayInformation;

import org.jivesoftware.smack.packet.PacketExtension;

import org.jivesoftware.smack.packet.Message;

import org.jivesoftware.smack.packet.DefaultPacketExtension;

/**
 * 按 jid 判断会话类型：群聊房间在 conference.&lt;服务&gt; 下，服务号在 service.im.example 下。
 */
public class ChatTypeUtils {

    public static final String SERVICE_DOMAIN = "@service.im.example";

    public static boolean isGroupchat(String jid) {
        // This uses contains, not endsWith, so any jid holding "@conference." anywhere counts,
        // whatever follows it. A null jid is never any of the types.
        return jid != null && jid.contains("@conference.");
    }

    public static boolean isServiceChat(String jid) {
        return jid != null && jid.endsWith(SERVICE_DOMAIN);
    }

    /** 会话分组（订单的投标会话归在一组）的 jid 后缀 */
    public static final String CONVERSATION_GROUP_DOMAIN = "@group.im.example";

    public static boolean isConversationGroup(String jid) {
        return jid != null && jid.endsWith(CONVERSATION_GROUP_DOMAIN);
    }

    /** jid 的用户名部分（@ 之前）；null 为空串 */
    public static String prettyName(String jid) {
        if (jid == null) {
            return "";
        }
        int at = jid.indexOf('@');
        // Same rule as the local-part helper in ChatNameUtils: "@x" is returned whole.
        return at > 0 ? jid.substring(0, at) : jid;
    }

    /** 消息的服务器时间：x jabber:private 的 time，或延迟投递（jabber:x:delay）的时间，都没有时取当前时间 */
    public static long getChatTime(Message message) {
        DefaultPacketExtension x = (DefaultPacketExtension) message.getExtension("x", "jabber:private");
        String time = x != null ? x.getValue("time") : null;
        // A private time that passes the numeric check wins even over a delay stamp.
        if (StringUtils.isNumeric(time)) {
            return Long.parseLong(time);
        }
        PacketExtension delay = message.getExtension("x", "jabber:x:delay");
        // The instanceof test lets any other extension class fall through to the current time
        // instead of failing a cast.
        if (delay instanceof DelayInformation) {
            return ((DelayInformation) delay).getStamp().getTime();
        }
        return TimeUtils.currentTimeMillis();
    }

    /** 消息的服务器序号（x jabber:private 的 seq）；没有时为 null */
    public static Long getSerialNumber(Message message) {
        DefaultPacketExtension x = (DefaultPacketExtension) message.getExtension("x", "jabber:private");
        String seq = x != null ? x.getValue("seq") : null;
        // A boxed Long is returned so callers can tell "no serial" (null) apart from zero.
        return StringUtils.isNumeric(seq) ? Long.valueOf(seq) : null;
    }
}
