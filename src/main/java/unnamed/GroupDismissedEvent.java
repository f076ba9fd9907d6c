/*
 * Carries only the fromId, set once at construction, of the conversation that was dismissed or
 * deleted.
 */
package unnamed;

/**
 * 群聊/轻应用/订阅号已解散或删除：会话 fromId。
 */
public class GroupDismissedEvent {

    private String fromId;

    public GroupDismissedEvent(String fromId) {
        this.fromId = fromId;
    }

    public String getFromId() {
        return fromId;
    }
}
