/*
 * Receives the outcome of one recording: the file and its length in milliseconds, or the exception
 * that stopped it.
 */
package unnamed;

import java.io.File;

/**
 * 录音的结果：录好的文件与时长（毫秒），或失败。
 */
public interface RecordCallback {

    void onRecordFinished(File file, long durationMillis);

    void onRecordFailed(Exception e);
}
