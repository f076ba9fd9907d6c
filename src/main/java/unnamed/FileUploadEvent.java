/*
 * Tells the page that started image picking that the cropped image is saved. from holds that
 * page's simple class name, and fileName holds the saved file.
 */
package unnamed;

/**
 * 裁剪好的图片（头像、群图标）已存成文件：发起选图的页面（from 为它的类简名）接着上传。
 */
public class FileUploadEvent {

    private final String from;
    private final String fileName;

    public FileUploadEvent(String from, String fileName) {
        this.from = from;
        this.fileName = fileName;
    }

    /** 发起选图的页面的类简名 */
    public String isFrom() {
        return from;
    }

    public String getFileName() {
        return fileName;
    }
}
