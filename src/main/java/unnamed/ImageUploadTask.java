/*
 * Blocking upload of an image message's local file. It posts the file as the multipart part
 * "file", stores the returned fileid as the message source, saves the message and hands it to the
 * manager to send.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.message.ImageMessage;
import java.io.File;

/**
 * 上传图片消息的本地图片，得到图片 id 后发出消息；失败时把消息标记为发送失败。
 */
public class ImageUploadTask implements Runnable {

    private final IMManager manager;
    private final ImageMessage message;

    public ImageUploadTask(IMManager manager, ImageMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            File file = new File(message.getLocalFile());
            HttpRequest request = HttpRequest.post(AppConfig.getUploadUrl("image"));
            request.part("file", file.getName(), file);
            // A response without a data object throws in the next lines and, like any network or
            // parse error, ends in the catch, which marks the message as failed.
            org.json.JSONObject json = OldApi.call(request, "ImageUploadTask", 0);
            org.json.JSONObject data = json.optJSONObject("data");
            message.setSrc(data.optString("fileid"));
            IMManager.getInstance().saveChatMsg(message);
            IMManager.sendUploaded(manager, message);
        } catch (Exception e) {
            Logger.e("ImageUploadTask error", e);
            IMManager.markUploadFailed(manager, message);
        }
    }
}
