/*
 * Uploads a voice message's recording as the multipart "file" part together with its voiceId, then
 * saves the message and sends it through IMManager. Any exception, from reading the file through
 * to a missing "data" object, marks the message as failed instead.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.message.VoiceMessage;
import java.io.File;

/**
 * 上传语音消息的录音（以 voiceId 为名），传完后发出消息；失败时把消息标记为发送失败。
 */
public class VoiceUploadTask implements Runnable {

    private final IMManager manager;
    private final VoiceMessage message;

    public VoiceUploadTask(IMManager manager, VoiceMessage message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            File file = new File(message.getVoiceFile());
            HttpRequest request = HttpRequest.post(AppConfig.getUploadUrl("voice"));
            // The part keeps the file's own name; the voice is identified by the separate voiceId
            // part.
            request.part("file", file.getName(), file);
            request.part("voiceId", message.getVoiceId());
            org.json.JSONObject json = OldApi.call(request, "VoiceUploadTask", 0);
            org.json.JSONObject data = json.optJSONObject("data");
            // 语音以 voiceId 存取，服务器应答里只有确认
            data.optString("fileid");
            // The message is saved before sendUploaded runs.
            IMManager.getInstance().saveChatMsg(message);
            IMManager.sendUploaded(manager, message);
        } catch (Exception e) {
            Logger.e("VoiceUploadTask error", e);
            IMManager.markUploadFailed(manager, message);
        }
    }
}
