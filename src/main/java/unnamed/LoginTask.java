/*
 * Logs a user in on a background thread, taking credentials either from a token set with setToken
 * or from the username and password parameters. The server account request runs before the chat
 * login, and an exception from either one ends the attempt as a failure, keeping its message.
 * onPostExecute closes the progress dialog and posts LoginResultEvent for every outcome. On
 * success it also posts LoginDoneEvent and starts MainActivity with CLEAR_TOP; on failure it shows
 * the message.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.fensaro.jf.mobile.activity.MainActivity;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;
import com.github.kevinsawicki.wishlist.Toaster;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 登录：参数为用户名、密码；或先 setToken 给网页传来的令牌（jftime、jfrandom、jftoken、jfuserid，
 * 换成令牌密码登录）。向服务器取账号资料，再登录聊天服务器（登录后成为当前用户）。
 * 结束时发 LoginResultEvent；成功时再发 LoginDoneEvent 并打开主页面（有记下的初始地址时由主页面打开它），
 * 失败时提示原因。
 */
public class LoginTask extends ActivityAsyncTask<String, Void, Boolean> {

    /**
     * When set, the token takes precedence and the execute parameters are ignored.
     */
    private JSONObject token;
    private String error;
    private ProgressDialog progress;

    public LoginTask(Activity activity) {
        super(activity);
    }

    public void setToken(JSONObject token) {
        this.token = token;
    }

    @Override
    protected void onPreExecute() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // A dialog that cannot be cancelled, with an indeterminate spinner, shown only while
            // the activity is alive.
            progress = ProgressDialog.show(activity, null, "正在登录…", true, false);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            User user = new User();
            if (token != null) {
                user.setUserId(token.getString("jfuserid"));
                user.setPassword(JSecurityManager.tokenToPassword(token));
            } else {
                user.setUserId(params[0]);
                user.setPassword(params[1]);
            }
            // Runs first; if it throws, the chat login is never attempted.
            JSecurityManager.getInstance().requestMasterAccountInfo(user);
            IMManager.getInstance().login(user);
            return true;
        } catch (Exception e) {
            Logger.e("LoginTask error", e);
            error = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Dismissed before any event is posted, and only if it was shown.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        EventBus.getDefault().post(new LoginResultEvent(ok));
        Activity activity = getActivity();
        if (ok) {
            EventBus.getDefault().post(new LoginDoneEvent());
            if (activity != null) {
                Intent intent = new Intent(activity, MainActivity.class);
                // CLEAR_TOP reuses an existing MainActivity in the task and closes the activities
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        } else if (activity != null) {
            // Falls back to a generic message when the exception had no message.
            Toaster.showShort(activity, error != null && error.length() > 0 ? error : "登录失败");
        }
    }
}
