/*
 * Holds the fragment_chat view ids shared by the chat helper classes; the private constructor
 * prevents instances.
 */
package unnamed;

import com.fensaro.jf.mobile.R;

/**
 * 聊天页布局（fragment_chat）里几个控件的 id：帮手类同 BaseChatFragment 用这几个值。
 */
final class ChatViews {

    static final int BTN_SEND = R.id.btn_chat_send;
    static final int BTN_MULTIMEDIA = R.id.btn_chat_multimedia;
    static final int NEW_MESSAGE_TIP = R.id.layout_new_message_tip;

    private ChatViews() {
    }
}
