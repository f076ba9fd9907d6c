/*
 * Turns upload byte counts into a whole percentage and posts it as a ProgressEvent on the default
 * EventBus, logging the room the manager reports as joined.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.github.kevinsawicki.http.HttpRequest.UploadProgress;

/**
 * 演示文档上传的进度：按百分比发 ProgressEvent（选文件页显示）。
 */
public class UploadProgressListener implements UploadProgress {

    private final SymposiumManager manager;

    public UploadProgressListener(SymposiumManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUpload(long uploaded, long total) {
        // Multiplying before dividing keeps precision, and the integer division truncates: 512 of
        // 2048 bytes gives 25. A zero or unknown total reports 0 instead of dividing by zero.
        int percent = total > 0 ? (int) (uploaded * 100 / total) : 0;
        Logger.d("share file upload " + percent + "% in " + manager.getCurJoinInRoom());
        EventBus.getDefault().post(new ProgressEvent(percent));
    }
}
