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
            request.part("file", file.getName(), file);
            request.part("voiceId", message.getVoiceId());
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger2.d("VoiceUploadTask url:" + request);
                Logger2.d("VoiceUploadTask code:" + code);
                Logger2.d("VoiceUploadTask body:" + body);
            }
            if (code != 200) {
                throw new ServerException("code=" + code);
            }
            org.json.JSONObject json = new org.json.JSONObject(body);
            if (json.optInt("resultcode") != 0) {
                throw new ServerException("resultcode=" + json.optInt("resultcode"));
            }
            org.json.JSONObject data = json.optJSONObject("data");
            // 语音以 voiceId 存取，服务器应答里只有确认
            data.optString("fileid");
            IMManager.getInstance().saveChatMsg(message);
            IMManager.sendUploaded(manager, message);
        } catch (Exception e) {
            Logger2.e("VoiceUploadTask error", e);
            IMManager.markUploadFailed(manager, message);
        }
    }
}
