/*
 * Immutable carrier for one upload progress value, stored exactly as given.
 */
package unnamed;

/**
 * 演示文档上传的进度（百分比）。
 */
public class ProgressEvent {

    private final int progress;

    public ProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
