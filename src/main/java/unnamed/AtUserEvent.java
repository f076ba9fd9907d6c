/*
 * Pairs a display name with the member's jid; both are set once in the constructor and only read
 * back afterwards.
 */
package unnamed;

/**
 * 选中了要 @ 的群成员：draft 为显示的名字，userJid 为其 jid；群聊页把它插进输入框。
 */
public class AtUserEvent {

    private final String draft;
    private final String userJid;

    public AtUserEvent(String draft, String userJid) {
        this.draft = draft;
        this.userJid = userJid;
    }

    public String getDraft() {
        return draft;
    }

    public String getUserJid() {
        return userJid;
    }
}
