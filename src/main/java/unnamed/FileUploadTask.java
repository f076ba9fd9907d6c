package unnamed;

import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.message.FileMessage;
import java.io.File;

/**
 * 上传文件消息的本地文件，得到文件 id 后发出消息；失败时把消息标记为发送失败。
 */
public class FileUploadTask implements Runnable {

    private final IMManager manager;
    private final FileMessage message;

    public FileUploadTask(IMManager manager, FileMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            File file = new File(message.getLocalSendFile());
            HttpRequest request = HttpRequest.post(AppConfig.getUploadUrl("file"));
            request.part("file", file.getName(), file);
            org.json.JSONObject json = OldApi.call(request, "FileUploadTask", 0);
            org.json.JSONObject data = json.optJSONObject("data");
            message.setFileid(data.optString("fileid"));
            IMManager.getInstance().saveChatMsg(message);
            IMManager.sendUploaded(manager, message);
        } catch (Exception e) {
            Logger2.e("FileUploadTask error", e);
            IMManager.markUploadFailed(manager, message);
        }
    }
}
