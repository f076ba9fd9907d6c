/*
 * Immutable result of fetching an order's or a project's file list, holding the outcome, a message
 * for the user, and the fileMark flag. All three values are fixed by the constructor.
 */
package unnamed;

/**
 * 订单或项目的文件列表取回的结果：成败、提示，fileMark 为真时本地文件表已换成服务器的。
 */
public class FileEvent {

    private final boolean success;
    private final boolean fileMark;
    private final String message;

    public FileEvent(boolean success, boolean fileMark, String message) {
        this.success = success;
        this.fileMark = fileMark;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean getFileMark() {
        return fileMark;
    }

    public String getMessage() {
        return message;
    }
}
