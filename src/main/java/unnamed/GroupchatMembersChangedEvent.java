/*
 * An immutable event carrying just the room id whose member list changed.
 */
package unnamed;

/**
 * 群聊成员变了（进群、退群、被移出）：聊天页据此决定输入栏是否还显示。
 */
public class GroupchatMembersChangedEvent {

    private final String room;

    public GroupchatMembersChangedEvent(String room) {
        this.room = room;
    }

    public String getRoom() {
        return room;
    }
}
