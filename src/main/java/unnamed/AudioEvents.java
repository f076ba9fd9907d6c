/*
 * Represents one conference audio/video event as a private int kind plus a JSON payload. Callers
 * create events only through the named static factories, each of which fixes the kind, then chain
 * putData to attach fields. Receivers test the kind with the is* methods and read fields through
 * getData. The kinds are private constants, so the factories and predicates are the only way to
 * set or test them.
 */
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
    private static final int OUTPUT_MODE_CHANGED = 4;
    private static final int ENABLE_CAMERA_COMPLETE = 5;
    private static final int MEMBER_CHANGED = 6;
    private static final int ENTER = 7;
    private static final int SIG_REQUESTED = 8;
    private static final int UPDATE_UI = 9;

    private final int kind;
    /**
     * Each event gets its own empty JSON object, so data attached to one event never shows up in
     * another; getData exposes it for further changes.
     */
    private final JSONObject data = new JSONObject();

    private AudioEvents(int kind) {
        this.kind = kind;
    }

    /** 成员掉线 */
    public static AudioEvents DROPPED() {
        return new AudioEvents(DROPPED);
    }

    /** 退出（或被挤出）会议房间：data 里 room 为房间 */
    public static AudioEvents QUIT() {
        return new AudioEvents(QUIT);
    }

    /** 音视频服务登录结果：data 里 success */
    public static AudioEvents LOGIN() {
        return new AudioEvents(LOGIN);
    }

    /** 声音输出（听筒/扬声器）变了 */
    public static AudioEvents OUTPUT_MODE_CHANGED() {
        return new AudioEvents(OUTPUT_MODE_CHANGED);
    }

    /** 打开/关闭摄像头完成：data 里 result（0 成功）与 enable */
    public static AudioEvents ENABLE_CAMERA_COMPLETE() {
        return new AudioEvents(ENABLE_CAMERA_COMPLETE);
    }

    /** 会议房间里的成员变了（有人进出、开关音视频） */
    public static AudioEvents MEMBER_CHANGED() {
        return new AudioEvents(MEMBER_CHANGED);
    }

    /** 进入了音视频房间 */
    public static AudioEvents ENTER() {
        return new AudioEvents(ENTER);
    }

    /** 音视频服务的身份与签名已取到，可以登录进房了 */
    public static AudioEvents SIG_REQUESTED() {
        return new AudioEvents(SIG_REQUESTED);
    }

    /** 视频画面的排布变了（全屏/小画面），页面要重画控制条 */
    public static AudioEvents UPDATE_UI() {
        return new AudioEvents(UPDATE_UI);
    }

    public boolean isEnter() {
        return kind == ENTER;
    }

    public boolean isSigRequested() {
        return kind == SIG_REQUESTED;
    }

    public boolean isUpdateUI() {
        return kind == UPDATE_UI;
    }

    public boolean isMemberChanged() {
        return kind == MEMBER_CHANGED;
    }

    /**
     * Returns this so calls can chain, e.g. QUIT().putData("room", r). A JSONException from put,
     * which org.json raises for example for a non-finite number, is logged and that key is left
     * out.
     */
    public AudioEvents putData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            Logger.e("AudioEvents.putData error", e);
        }
        return this;
    }

    public JSONObject getData() {
        return data;
    }

    public boolean isEnableCamaraComplete() {
        return kind == ENABLE_CAMERA_COMPLETE;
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
