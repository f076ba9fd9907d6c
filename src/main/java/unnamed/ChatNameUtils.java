/*
 * Resolves display names for chat parties from the local DAO session: contacts, group rooms and
 * service chats each get one lookup by jid. Each lookup falls back to a readable name when the row
 * or its name field is missing or empty. parse builds on these lookups to replace {jid}
 * placeholders inside text, using ChatTypeUtils.isGroupchat to choose between the group and
 * contact lookup.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.ServiceChat;

/**
 * 聊天里显示的名字：联系人（备注名 > 昵称 > 姓名）、群聊主题、服务号名称，
 * 本地库里没有时退回 jid 的用户名部分。
 */
public class ChatNameUtils {

    /**
     * The first non-empty value of remark name, nickname and person name wins, and an empty string
     * counts as missing, so a contact with only a person name shows that. A null jid skips the
     * lookup and yields "".
     */
    public static String userName(String jid) {
        Contact c = jid == null ? null : KeyValueStore.getInstance().getDaoSession().getContactDao().load(jid);
        if (c != null) {
            if (notEmpty(c.getRemarkName())) {
                return c.getRemarkName();
            }
            if (notEmpty(c.getNickname())) {
                return c.getNickname();
            }
            if (notEmpty(c.getPersonName())) {
                return c.getPersonName();
            }
        }
        return localPart(jid);
    }

    public static String groupchatSubjet(String room) {
        Groupchat g = room == null ? null : KeyValueStore.getInstance().getDaoSession().getGroupchatDao().load(room);
        // Unlike the other lookups, the fallback here is a fixed label, not part of the room jid.
        return g != null && notEmpty(g.getSubject()) ? g.getSubject() : "群聊";
    }

    public static String serviceChatName(String room) {
        ServiceChat s = room == null ? null : KeyValueStore.getInstance().getDaoSession().getServiceChatDao().load(room);
        return s != null && notEmpty(s.getName()) ? s.getName() : localPart(room);
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }

    private static String localPart(String jid) {
        if (jid == null) {
            return "";
        }
        int at = jid.indexOf('@');
        // Because the test is at > 0, a leading "@" keeps the string whole: "@x" comes back
        // unchanged, while "u1@host" gives "u1".
        return at > 0 ? jid.substring(0, at) : jid;
    }

    /** 会议时间显示：月-日 时:分 */
    public static String time(long time) {
        return new java.text.SimpleDateFormat("M-d HH:mm", java.util.Locale.CHINA).format(new java.util.Date(time));
    }

    /**
     * 把文字里的 {jid} 换成名字：群聊房间换成群主题，其余换成联系人名；null 为空串。
     */
    public static String parse(String text) {
        if (text == null) {
            return "";
        }
        // Matches braces holding one "@" with a non-empty part before it, so "{u1@host} joined"
        // becomes "<name> joined"; braces without an "@" stay as written.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{([^{}@]+@[^{}]+)\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String jid = m.group(1);
            String name = ChatTypeUtils.isGroupchat(jid) ? groupchatSubjet(jid) : userName(jid);
            // quoteReplacement keeps any "$" or "\" inside a name literal instead of letting it be
            // read as a group reference.
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(name));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
