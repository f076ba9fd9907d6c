/*
 * An event holding a room name and that room's list of UI messages. It does nothing but return the
 * two values given to its constructor.
 */
package unnamed;

import com.fensaro.jf.mobile.model.message.UIMessage;
import java.util.List;

/**
 * 检查某房间本地消息的序号缺口。
 */
public class MissMessageCheckEvent {

    private String room;
    private List<UIMessage> data;

    public MissMessageCheckEvent(String room, List<UIMessage> data) {
        this.room = room;
        this.data = data;
    }

    public String getRoom() {
        return room;
    }

    public List<UIMessage> getData() {
        return data;
    }
}
