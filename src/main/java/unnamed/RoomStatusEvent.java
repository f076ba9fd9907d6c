/*
 * Holds a room name and a flag that is true when the room closed and false when it opened. There
 * are no setters, so both values are fixed at construction.
 */
package unnamed;

/**
 * 房间开启/关闭状态变化。
 */
public class RoomStatusEvent {

    private String room;
    private boolean close;

    public RoomStatusEvent(String room, boolean close) {
        this.room = room;
        this.close = close;
    }

    public String getRoom() {
        return room;
    }

    public boolean isClose() {
        return close;
    }
}
