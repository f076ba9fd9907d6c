/*
 * Runs the password change off the UI thread and reports back on it. doInBackground returns null
 * on success or a message to show. onPostExecute turns that into a long toast and, on success
 * only, finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.fensaro.jf.mobile.fragment.ModifyPasswordFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;
import com.github.kevinsawicki.wishlist.Toaster;

import org.json.JSONObject;

/**
 * 修改密码：以当前账号签名，把原密码和新密码发给服务器。成功后当前账号改用新密码签名，提示并
 * 关闭页面；失败时提示服务器给的原因（如原密码不对），页面留着。
 */
public class ModifyPasswordTask extends AsyncTask<Void, Void, String> {

    private final ModifyPasswordFragment fragment;
    private final Activity activity;
    private final String oldPassword;
    private final String newPassword;

    public ModifyPasswordTask(ModifyPasswordFragment fragment, Activity activity, String oldPassword, String newPassword) {
        this.fragment = fragment;
        this.activity = activity;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    /** 成功时为 null，否则为要提示的原因 */
    @Override
    protected String doInBackground(Void... params) {
        try {
            User user = JSecurityManager.getCurrentLoginUser();
            HttpRequest request = HttpRequest.post(AppConfig.getModifyPasswordUrl());
            // The request is signed with the current login user's id and stored password, so the
            // old credentials must still be in place while this runs.
            request.security(user.getUserId(), user.getPassword());
            request.part("oldPassword", oldPassword);
            request.part("newPassword", newPassword);
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("ModifyPasswordTask code:" + code + " body:" + body);
            }
            JSONObject json = new JSONObject(body);
            int rc = json.optInt("resultcode");
            // Both 0 and 200 count as success. optInt reads a missing resultcode as 0, so a body
            // without one is also treated as success.
            if (rc != 0 && rc != 200) {
                JSONObject data = json.optJSONObject("data");
                String message = data != null ? data.optString("message") : "";
                // When the data object is missing or its message is empty, the generic failure
                // text is returned instead.
                return message.length() > 0 ? message : "密码修改失败";
            }
            // The in-memory user switches to the new password only after the server has accepted
            // it, so later signed requests use the new one.
            user.setPassword(newPassword);
            return null;
        } catch (Exception e) {
            Logger.e("ModifyPasswordTask error", e);
            return "网络异常，请稍后重试";
        }
    }

    @Override
    protected void onPostExecute(String error) {
        // An activity that is already finishing gets no toast and is not finished a second time.
        if (activity.isFinishing()) {
            return;
        }
        if (error == null) {
            Toaster.showLong(activity, "密码修改成功");
            activity.finish();
        } else {
            Toaster.showLong(activity, error);
        }
    }
}
