/*
 * Carries a room name and the command to run there; both are set once in the constructor and only
 * read afterward.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Command;

/**
 * 要在某房间执行的 <jf-cmd> 命令（IMManager 后台发送）。
 */
public class CommandEvent {

    private String room;
    private Command cmd;

    public CommandEvent(String room, Command cmd) {
        this.room = room;
        this.cmd = cmd;
    }

    public String getRoom() {
        return room;
    }

    public Command getCmd() {
        return cmd;
    }
}
