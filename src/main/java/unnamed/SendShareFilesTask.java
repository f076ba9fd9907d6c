/*
 * Uploads one file for a symposium presentation, with image or document handling chosen by file
 * extension.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.SymposiumManager;
import java.io.File;

/**
 * 上传要演示的文件（图片或文档），服务器转好后发回文档列表；需要时传完删掉本地文件。
 */
public class SendShareFilesTask implements Runnable {

    private final SymposiumManager manager;
    private final String path;
    private final String context;
    private final boolean deleteFile;

    public SendShareFilesTask(SymposiumManager manager, String path, String context, boolean deleteFile) {
        this.manager = manager;
        this.path = path;
        this.context = context;
        this.deleteFile = deleteFile;
    }

    @Override
    public void run() {
        String lower = path.toLowerCase();
        // The check ignores case, e.g. PHOTO.JPG counts as an image; anything else, such as .pdf,
        // is sent with image false.
        boolean image = lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
        SymposiumManager.requestSendShareFiles(manager, path, context, image);
        // Deletion happens only after the upload call returns normally.
        if (deleteFile) {
            new File(path).delete();
        }
    }
}
