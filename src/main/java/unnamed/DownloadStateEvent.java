/*
 * Wraps a single DownloadTask so subscribers can read which task changed; the reference is fixed
 * at construction.
 */
package unnamed;

import com.fensaro.jf.mobile.model.DownloadTask;

/**
 * DownloadTask 的状态或进度变化。
 */
public class DownloadStateEvent {

    private final DownloadTask task;

    public DownloadStateEvent(DownloadTask task) {
        this.task = task;
    }

    public DownloadTask getDownloadTask() {
        return task;
    }
}
