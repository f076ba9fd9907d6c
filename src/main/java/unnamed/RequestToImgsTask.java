/*
 * Holds the arguments for SymposiumManager.requestToImgs so the request can be handed to an
 * executor. run forwards the stored manager, file name, file URL and URL file name on whichever
 * thread executes it.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.SymposiumManager;

/**
 * 后台让服务器把文档转成图片页。
 */
public class RequestToImgsTask implements Runnable {

    private final SymposiumManager manager;
    private final String filename;
    private final String fileUrl;
    private final String urlFileName;

    public RequestToImgsTask(SymposiumManager manager, String filename, String fileUrl, String urlFileName) {
        this.manager = manager;
        this.filename = filename;
        this.fileUrl = fileUrl;
        this.urlFileName = urlFileName;
    }

    @Override
    public void run() {
        SymposiumManager.requestToImgs(manager, filename, fileUrl, urlFileName);
    }
}
