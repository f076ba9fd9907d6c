/*
 * Lazily created singleton that records microphone input to AMR-NB files, one recording at a time.
 * startRecord cancels any recording in progress and starts a new MediaRecorder. stopRecord reports
 * the file and the elapsed milliseconds to the callback given at start, and cancelRecord deletes
 * the file. All three are synchronized, and release resets recorder, file and callback together,
 * so a null recorder means idle.
 */
package unnamed;

import android.media.MediaRecorder;

import java.io.File;

/**
 * 全应用共用的一个录音器（AMR）：开始、停止（回调文件与时长）、取消（删掉文件）。
 */
public class VoiceRecorder {

    private static VoiceRecorder instance;

    private MediaRecorder recorder;
    private File file;
    private RecordCallback callback;
    /**
     * Wall-clock start, set only after start() succeeds; the duration is stop time minus this
     * value, e.g. 12000 to 15500 gives 3500 ms.
     */
    private long startTime;

    public static synchronized VoiceRecorder getInstance() {
        if (instance == null) {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    public synchronized void startRecord(File file, RecordCallback callback) {
        // Starting while already recording throws the earlier file away without notifying its
        // callback.
        cancelRecord();
        this.file = file;
        this.callback = callback;
        try {
            // Creates any missing parent directories; the file must have a parent.
            file.getParentFile().mkdirs();
            recorder = new MediaRecorder();
            // The order follows MediaRecorder's state machine: source, format, encoder and output
            // file must all be set before prepare, and prepare before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.e("VoiceRecorder.startRecord error", e);
            // Released before the callback runs, so the callback sees an idle recorder.
            release();
            callback.onRecordFailed(e);
        }
    }

    public synchronized void stopRecord() {
        if (recorder == null) {
            return;
        }
        // Callback and file are copied before release() clears the fields.
        RecordCallback cb = callback;
        File f = file;
        // Measured before stop(), so the time spent stopping is not counted.
        long duration = System.currentTimeMillis() - startTime;
        try {
            recorder.stop();
            // Released before the callback, so a callback that starts a new recording finds the
            // recorder idle.
            release();
            cb.onRecordFinished(f, duration);
        } catch (Exception e) {
            Logger.e("VoiceRecorder.stopRecord error", e);
            release();
            cb.onRecordFailed(e);
        }
    }

    public synchronized void cancelRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (Exception e) {
            // 录得太短时 stop 会失败，取消时不需要结果
        }
        // The file reference is saved before release clears it, then the file is deleted.
        File f = file;
        release();
        if (f != null) {
            f.delete();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
        }
        recorder = null;
        file = null;
        callback = null;
    }
}
