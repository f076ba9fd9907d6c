/*
 * Looks up an account in the background and, back on the main thread, either opens
 * ContactDetailFragment for the returned user id or shows a toast. The detail screen is started
 * from the fragment with request code 0, so its result goes back to AddFriendFragment.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.invite.AddFriendFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;
import com.github.kevinsawicki.wishlist.Toaster;

import org.json.JSONObject;

/**
 * 加好友：先问服务器这个手机号/账号是谁；有这个人时打开他的资料页（在那里加好友，加好了以请求码 0 返回，
 * 页面提示添加成功），没有时提示服务器给的原因。
 */
public class AddFriendCheckAccountTask extends ActivityAsyncTask<Void, Void, JSONObject> {

    private final AddFriendFragment fragment;
    private final String account;

    public AddFriendCheckAccountTask(AddFriendFragment fragment, Activity activity, String account) {
        super(activity);
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getCheckFriendAccountUrl(account));
            User user = JSecurityManager.getCurrentLoginUser();
            // With no logged-in user, the lookup is sent without credentials.
            if (user != null) {
                request.security(user.getUserId(), user.getPassword());
            }
            return new JSONObject(request.body());
        } catch (Exception e) {
            Logger.e("AddFriendCheckAccountTask error", e);
            // onPostExecute treats a null result as a network error.
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        Activity activity = getActivity();
        // Nothing is shown once the activity is gone or the fragment is detached.
        if (activity == null || !fragment.isAdded()) {
            return;
        }
        if (json == null) {
            Toaster.showShort(activity, "网络不给力，请稍后再试");
        } else if (json.optInt("resultcode", -1) == 0) {
            String jid = json.optJSONObject("data").optString("userId");
            fragment.startActivityForResult(Navigator.fragmentIntent(activity,
                    "com.fensaro.jf.im.fragment.ContactDetailFragment", "jid", jid), 0);
        } else {
            Toaster.showShort(activity, json.optString("message", "该用户不存在"));
        }
    }
}
