/*
 * A background task that posts the account to the invite URL and parses the reply as JSON. The
 * request is signed with the logged-in user's id and password when a user exists. onPostExecute
 * toasts by outcome: null means a network or parse failure, resultcode 0 means success, and
 * anything else shows the server's message.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;
import com.github.kevinsawicki.wishlist.Toaster;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 按账号邀请：已注册的账号收到好友请求，邮箱收到邀请；服务器不认的账号提示其原因。
 * 发出后通知邀请记录（InviteRecordChangedEvent）和联系人（ContactChangedEvent）。
 */
public class InviteAccountTask extends ActivityAsyncTask<Void, Void, JSONObject> {

    private final String account;

    public InviteAccountTask(Activity activity, String account) {
        super(activity);
        this.account = account;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getInviteAccountUrl());
            User user = JSecurityManager.getCurrentLoginUser();
            // With no logged-in user the request still goes out, unsigned.
            if (user != null) {
                request.security(user.getUserId(), user.getPassword());
            }
            request.form("account", account);
            return new JSONObject(request.body());
        } catch (Exception e) {
            Logger.e("InviteAccountTask error", e);
            // Null tells onPostExecute there was a failure, which shows the network toast.
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        Activity activity = getActivity();
        // With no activity the result is dropped entirely, including the change events.
        if (activity == null) {
            return;
        }
        if (json == null) {
            Toaster.showShort(activity, "网络不给力，请稍后再试");
        } else if (json.optInt("resultcode", -1) == 0) {
            // Example: data {"type":"friend"} gives the friend-request toast; missing data or any
            // other type gives the generic invite toast.
            boolean friend = "friend".equals(json.optJSONObject("data") == null ? null : json.optJSONObject("data").optString("type"));
            Toaster.showShort(activity, friend ? "好友请求已发送" : "邀请已发送");
            // Both change events go out only on success.
            EventBus.getDefault().post(new InviteRecordChangedEvent());
            EventBus.getDefault().post(new ContactChangedEvent());
        } else {
            // Falls back to the fixed failure text when the reply has no message.
            Toaster.showShort(activity, json.optString("message", "邀请失败"));
        }
    }
}
