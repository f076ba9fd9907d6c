/*
 * Carries a close flag and a room id, so subscribers can act only on events for their own room.
 */
package unnamed;

/**
 * 会议房间的文档演示已开始：为这个房间打开的选文件页都关掉。
 */
public class RoomCloseEvent {

    private final boolean close;
    private final String room;

    public RoomCloseEvent(boolean close, String room) {
        this.close = close;
        this.room = room;
    }

    public boolean isClose() {
        return close;
    }

    public String getRoom() {
        return room;
    }
}
