/*
 * Receives the outcome of OnlineServiceTask. When an account comes back it opens a chat with that
 * account; otherwise it shows the task's failure message as a short toast.
 */
package unnamed;

import com.fensaro.jf.im.fragment.ContactUsFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.github.kevinsawicki.wishlist.Toaster;

import org.json.JSONObject;

/**
 * 在线客服找到了：打开与客服账号的会话；没找到时提示原因。
 */
public class OnlineServiceListener {

    private final ContactUsFragment fragment;
    private final OnlineServiceTask task;

    public OnlineServiceListener(ContactUsFragment fragment, OnlineServiceTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void onResult(JSONObject service) {
        // A cancelled task or a detached fragment leaves no activity to toast into or navigate
        // from, so the result is dropped.
        if (task.isCancelled() || fragment.getActivity() == null) {
            return;
        }
        if (service == null) {
            Toaster.showShort(fragment.getActivity(), task.getMessage());
            return;
        }
        // The task only returns data with a non-empty jid; the chat title falls back to a default
        // label when the server sends no name.
        String jid = service.optString("jid");
        Navigator.go(IMManager.getInstance().createChatURL(jid, service.optString("name", "在线客服")), null);
    }
}
