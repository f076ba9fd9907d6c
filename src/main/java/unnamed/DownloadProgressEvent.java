/*
 * Holds download progress in one shared instance: getEvent always returns it, and setProgress
 * changes it in place.
 */
package unnamed;

/**
 * 安装包下载进度（0-100，粘性事件）；同一时刻只有一个下载，共用一个事件对象。
 */
public class DownloadProgressEvent {

    private static final DownloadProgressEvent event = new DownloadProgressEvent();

    /**
     * Stays -1 until the first setProgress call.
     */
    private int progress = -1;

    public static DownloadProgressEvent getEvent() {
        return event;
    }

    public int getProgress() {
        return progress;
    }

    public DownloadProgressEvent setProgress(int progress) {
        this.progress = progress;
        return this;
    }
}
