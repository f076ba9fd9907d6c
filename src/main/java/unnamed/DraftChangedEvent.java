/*
 * Pairs a room id with the unsent input text. The text is a CharSequence rather than a String, so
 * spans in it travel along.
 */
package unnamed;

/**
 * 某房间输入框里没发出的文字（带 @提到）：会话管理把它存为该会话的草稿。
 */
public class DraftChangedEvent {

    private final String room;
    private final CharSequence draft;

    public DraftChangedEvent(String room, CharSequence draft) {
        this.room = room;
        this.draft = draft;
    }

    public String getRoom() {
        return room;
    }

    public CharSequence getDraft() {
        return draft;
    }
}
