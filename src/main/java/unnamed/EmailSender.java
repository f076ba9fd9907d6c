/*
 * Runs the email request on the app thread pool, then shows the outcome as a toast back on the UI
 * thread. The request passes the current user's id and password to its security call and sends the
 * room id as a form part.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 把一个会话的沟通记录发到我的邮箱：请服务器把房间的聊天记录发到账号的邮箱，结果提示（服务器给的原因）。
 */
public class EmailSender {

    private final Activity activity;
    private final String roomJid;

    public EmailSender(Activity activity, String roomJid) {
        this.activity = activity;
        this.roomJid = roomJid;
    }

    public void sendEmail() {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String tip;
                try {
                    HttpRequest request = HttpRequest.post(AppConfig.getSendChatEmailUrl());
                    User user = JSecurityManager.getCurrentLoginUser();
                    request.security(user.getUserId(), user.getPassword());
                    request.part("room", roomJid);
                    org.json.JSONObject json = new org.json.JSONObject(request.body());
                    org.json.JSONObject data = json.optJSONObject("data");
                    // A missing data object gives an empty message, so the default text is used.
                    // When the server does send a message, it is shown for success and failure
                    // alike.
                    String message = data == null ? "" : data.optString("message");
                    if (json.optInt("resultcode") == 0) {
                        tip = message.isEmpty() ? "沟通记录已发到您的邮箱" : message;
                    } else {
                        tip = message.isEmpty() ? "发送失败" : message;
                    }
                } catch (Exception e) {
                    Logger.e("EmailSender.sendEmail error", e);
                    tip = "发送失败";
                }
                // tip is assigned on several paths, so the inner Runnable needs a final copy to
                // capture.
                final String shown = tip;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the request ran; the toast is skipped
                        // in that case.
                        if (!activity.isFinishing()) {
                            Toaster.showShort(activity, shown);
                        }
                    }
                });
            }
        });
    }
}
