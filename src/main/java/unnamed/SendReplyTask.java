/*
 * Builds a multipart reply request from the Reply's non-null fields, calls the old API expecting
 * code 200, and saves the reply locally before reporting. doInBackground returns null on success
 * or a user message on any exception, and onPostExecute branches on that. For voice replies, the
 * server's data.content replaces the local file path before the save.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Reply;
import com.github.kevinsawicki.wishlist.Toaster;

import org.json.JSONObject;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * 发出一条回复（文字，或语音文件作 multipart 的 file）：成功后存进本地回复表、清空输入框、
 * 发出 ReplyUpdateEvent；失败时提示。
 */
public class SendReplyTask extends ActivityAsyncTask<Void, Void, String> {

    private final RQDBaseListFragment fragment;
    private final Reply reply;

    public SendReplyTask(RQDBaseListFragment fragment, Activity activity, Reply reply) {
        super(activity);
        this.fragment = fragment;
        this.reply = reply;
    }

    /** 成功返回 null，失败返回提示 */
    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getSendReplyURL());
            part(request, "orderId", reply.getOrderId());
            part(request, "projectId", reply.getProjectId());
            part(request, "belongId", reply.getBelongId());
            // belongType is boxed and may be null; it is sent only when present, as its decimal
            // string.
            part(request, "belongType", reply.getBelongType() == null ? null : String.valueOf(reply.getBelongType()));
            part(request, "sender", reply.getSender());
            part(request, "receiver", reply.getReceiver());
            part(request, "type", String.valueOf(reply.getType()));
            if (Reply.TYPE_VOICE.equals(reply.getType())) {
                File file = new File(reply.getContent());
                // For voice, the content field holds a local file path, and that file is uploaded
                // as audio/amr under the part name file.
                request.part("file", file.getName(), "audio/amr", file);
            } else {
                part(request, "content", reply.getContent());
            }
            JSONObject json = OldApi.call(request, "SendReplyTask", 200);
            JSONObject data = json.optJSONObject("data");
            if (data != null && Reply.TYPE_VOICE.equals(reply.getType())) {
                // optString keeps the local path when data has no content key.
                reply.setContent(data.optString("content", reply.getContent()));
            }
            TeamWorkManager.getInstance().saveReply(reply);
            return null;
        } catch (Exception e) {
            Logger.e("SendReplyTask error", e);
            return "回复发送失败，请稍后再试";
        }
    }

    /**
     * Null values are skipped, so absent fields are left out of the form instead of being sent
     * empty.
     */
    private static void part(HttpRequest request, String name, String value) {
        if (value != null) {
            request.part(name, value);
        }
    }

    @Override
    protected void onPostExecute(String error) {
        if (getActivity() == null) {
            return;
        }
        if (error != null) {
            Toaster.showLong(getActivity(), error);
            return;
        }
        // Only text replies clear the input box; after a voice reply, any typed text stays.
        if (!Reply.TYPE_VOICE.equals(reply.getType())) {
            RQDBaseListFragment.getInputEditText(fragment).setText("");
        }
        // A null belongType reaches the event as the string "null", since String.valueOf is given
        // a null object.
        EventBus.getDefault().post(new ReplyUpdateEvent(String.valueOf(reply.getBelongType())));
    }
}
