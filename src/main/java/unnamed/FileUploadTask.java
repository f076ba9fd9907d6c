/*
 * Does one of two jobs, chosen by the constructor and the entry point. The message constructor is
 * used with run: it posts the message's local file to the "file" upload URL, stores the returned
 * fileid on the message, then saves and sends it, or marks it failed. The path constructor is used
 * with execute: it posts the image to the group icon URL for jid, or to the file URL, clears the
 * cached icon for jid, and reports to the listener on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.message.FileMessage;
import java.io.File;

/**
 * 上传文件：文件消息的本地文件（run：得到文件 id 后发出消息；失败时把消息标记为发送失败），
 * 或群聊图标（execute：把本地图片传作房间 jid 的图标，成功后作废旧图标的缓存，结果交给监听者）。
 */
public class FileUploadTask extends AsyncTask<Void, Void, Boolean> implements Runnable {

    private final IMManager manager;
    private final FileMessage message;
    private final Activity activity;
    private final String localPath;
    private final String jid;
    /**
     * Only picks which upload URL doInBackground posts to.
     */
    private final boolean groupIcon;
    private FileUploadListener listener;

    public FileUploadTask(IMManager manager, FileMessage message) {
        this.manager = manager;
        this.message = message;
        this.activity = null;
        this.localPath = null;
        this.jid = null;
        this.groupIcon = false;
    }

    public FileUploadTask(Activity activity, String localPath, String jid, boolean groupIcon) {
        this.manager = null;
        this.message = null;
        this.activity = activity;
        this.localPath = localPath;
        this.jid = jid;
        this.groupIcon = groupIcon;
    }

    public void setListener(FileUploadListener listener) {
        this.listener = listener;
    }

    public String getJid() {
        return jid;
    }

    @Override
    public void run() {
        try {
            File file = new File(message.getLocalSendFile());
            HttpRequest request = HttpRequest.post(AppConfig.getUploadUrl("file"));
            request.part("file", file.getName(), file);
            org.json.JSONObject json = OldApi.call(request, "FileUploadTask", 0);
            // A missing "data" object gives null here, so the next line throws and the catch marks
            // the message as failed.
            org.json.JSONObject data = json.optJSONObject("data");
            message.setFileid(data.optString("fileid"));
            // The fileid is saved with the message before it is sent.
            IMManager.getInstance().saveChatMsg(message);
            IMManager.sendUploaded(manager, message);
        } catch (Exception e) {
            Logger.e("FileUploadTask error", e);
            IMManager.markUploadFailed(manager, message);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            File file = new File(localPath);
            HttpRequest request = HttpRequest.post(groupIcon ? AppConfig.getGroupIconUploadUrl(jid) : AppConfig.getUploadUrl("file"));
            request.part("file", file.getName(), file);
            OldApi.call(request, "FileUploadTask", 0);
            // This runs after any successful post, even when groupIcon is false.
            ConversationItemBinder.invalidateCache(AppConfig.getGeneralUseIconURL(jid));
            return true;
        } catch (Exception e) {
            Logger.e("FileUploadTask icon error", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // The result is dropped if there is no listener or the activity is finishing; the message
        // constructor leaves activity null, so that form never reports.
        if (listener != null && activity != null && !activity.isFinishing()) {
            listener.onResult(ok);
        }
    }
}
