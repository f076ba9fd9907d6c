package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议音视频事件：种类加一组数据（JSON）。
 */
public class AudioEvents {

    private static final int DROPPED = 1;
    private static final int QUIT = 2;
    private static final int LOGIN = 3;

    private final int kind;
    private final JSONObject data = new JSONObject();

    private AudioEvents(int kind) {
        this.kind = kind;
    }

    /** 成员掉线 */
    public static AudioEvents DROPPED() {
        return new AudioEvents(DROPPED);
    }

    public AudioEvents putData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            Logger2.e("AudioEvents.putData error", e);
        }
        return this;
    }

    public JSONObject getData() {
        return data;
    }

    public boolean isDropped() {
        return kind == DROPPED;
    }

    public boolean isQuit() {
        return kind == QUIT;
    }

    public boolean isLogin() {
        return kind == LOGIN;
    }
}
