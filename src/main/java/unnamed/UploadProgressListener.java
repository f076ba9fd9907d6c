package unnamed;

import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.github.kevinsawicki.http.HttpRequest.UploadProgress;

/**
 * 演示文档上传的进度：记下百分比。
 */
public class UploadProgressListener implements UploadProgress {

    private final SymposiumManager manager;

    public UploadProgressListener(SymposiumManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUpload(long uploaded, long total) {
        int percent = total > 0 ? (int) (uploaded * 100 / total) : 0;
        Logger2.d("share file upload " + percent + "% in " + manager.getCurJoinInRoom());
    }
}
