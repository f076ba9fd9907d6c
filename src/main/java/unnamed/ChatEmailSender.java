/*
 * Emails the chat history to the user's own mailbox, using EmailSender unchanged.
 */
package unnamed;

import android.app.Activity;

/**
 * 把聊天记录发到我的邮箱：同 EmailSender（聊天页菜单用的另一个名字）。
 */
public class ChatEmailSender extends EmailSender {

    public ChatEmailSender(Activity activity, String roomJid) {
        super(activity, roomJid);
    }
}
