/*
 * Carries no data, so one shared instance from getInstance() is posted each time; the private
 * constructor prevents others.
 */
package unnamed;

/**
 * 上传/下载进度变化（无数据，单例）。
 */
public class ProgressChangedEvent {

    private static final ProgressChangedEvent INSTANCE = new ProgressChangedEvent();

    private ProgressChangedEvent() {
    }

    public static ProgressChangedEvent getInstance() {
        return INSTANCE;
    }
}
