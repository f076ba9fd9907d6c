package unnamed;

/**
 * 聊天页布局（fragment_chat）里几个控件的 id：BaseChatFragment 以数字写出，帮手类同用这几个值。
 */
final class ChatViews {

    static final int BTN_SEND = 2131755312;
    static final int BTN_MULTIMEDIA = 2131755315;
    static final int NEW_MESSAGE_TIP = 2131755421;

    private ChatViews() {
    }
}
