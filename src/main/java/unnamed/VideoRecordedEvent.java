/*
 * Immutable event carrying one recorded file path, or null when nothing was captured.
 */
package unnamed;

/**
 * 会议/面试里拍摄结束：path 为拍下的画面文件，没拍到时为 null。
 */
public class VideoRecordedEvent {

    private final String path;

    public VideoRecordedEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
