/*
 * Holds the single shared recorder for reply voice notes. start writes AMR to a new file in the
 * app cache; stop returns the file only if at least one second was recorded. cancel releases the
 * recorder and deletes any file in progress, and the page lifecycle hooks all call it, so a
 * partial recording never survives them.
 */
package unnamed;

import android.media.MediaRecorder;

import com.fensaro.jf.mobile.App;

import java.io.File;

/**
 * 协同列表回复栏的录音：按住开始录到缓存目录的 amr 文件，松开结束；页面暂停或销毁时丢掉没录完的。
 */
public class RecordManager {

    private static final RecordManager INSTANCE = new RecordManager();

    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /** 页面开始：上一个页面没录完的不再接着录 */
    public void onStart() {
        cancel();
    }

    public void onPause() {
        cancel();
    }

    public void onDestroyView() {
        cancel();
    }

    public void start() {
        // Any recording still in progress is discarded before a new one starts.
        cancel();
        // The name uses the current time in milliseconds, so each start makes a new file.
        file = new File(App.getInstance().getCacheDir(), "reply_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // startTime is set only after start succeeds.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            Logger.e("RecordManager.start error", e);
            // On failure, cancel releases the recorder and deletes the file, so a later stop
            // returns null.
            cancel();
        }
    }

    /** 结束录音，返回录好的文件；不到 1 秒或没在录返回 null */
    public File stop() {
        if (recorder == null) {
            return null;
        }
        File out = file;
        // For example, a recording stopped after 800 ms is too short: its file is deleted and null
        // is returned.
        boolean tooShort = System.currentTimeMillis() - startTime < 1000;
        try {
            recorder.stop();
        } catch (Exception e) {
            Logger.e("RecordManager.stop error", e);
            // A failing stop is treated like a too-short recording, so its file is deleted too.
            tooShort = true;
        }
        // Release happens on every path, and fields are cleared before the early return, so the
        // next start begins fresh.
        recorder.release();
        recorder = null;
        file = null;
        if (tooShort) {
            out.delete();
            return null;
        }
        return out;
    }

    public void cancel() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
                // 刚开始就取消时 stop 会抛
            }
            recorder.release();
            recorder = null;
        }
        // cancel never keeps a file; only stop hands one out.
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}
