/*
 * Holds only the room identifier, which is read back through getRoom.
 */
package unnamed;

/**
 * 请求某个房间的未收消息。
 */
public class RoomEvent {

    private String room;

    public RoomEvent(String room) {
        this.room = room;
    }

    public String getRoom() {
        return room;
    }
}
