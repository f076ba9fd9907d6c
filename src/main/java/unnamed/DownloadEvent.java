/*
 * Wraps a single JFDownloadTask so subscribers can read which task changed; the reference is fixed
 * at construction.
 */
package unnamed;

import com.fensaro.jf.mobile.model.JFDownloadTask;

/**
 * JFDownloadTask 的状态或进度变化。
 */
public class DownloadEvent {

    private final JFDownloadTask task;

    public DownloadEvent(JFDownloadTask task) {
        this.task = task;
    }

    public JFDownloadTask getJFDownloadTask() {
        return task;
    }
}
