/*
 * Posts the feedback form as a multipart request in the background and reports back on the main
 * thread with a Boolean. The screen size is read from the feedback page in the constructor, on the
 * caller's thread. The other device fields are read at send time. Any exception, including a
 * failed OldApi call, yields false.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.FeedbackActivity;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 发送意见反馈：内容连同版本、机型、系统版本、屏幕尺寸以当前账号签名提交；成功后清空输入（草稿随之清空）并关闭页面，
 * 失败时提示，页面和内容都留着。
 */
public class SendFeedbackTask extends ActivityAsyncTask<Void, Void, Boolean> {

    private final String content;
    private final String screenSize;

    public SendFeedbackTask(Activity activity, FeedbackActivity feedback, String content) {
        super(activity);
        this.content = content;
        this.screenSize = FeedbackActivity.getScreenSize(feedback);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getFeedbackUrl());
            User user = JSecurityManager.getCurrentLoginUser();
            // With no logged-in user, the request is still sent, only without credentials.
            if (user != null) {
                request.security(user.getUserId(), user.getPassword());
            }
            request.part("content", content);
            request.part("version", AppConfig.getAppversion());
            request.part("device", Build.MODEL);
            request.part("os", "Android " + Build.VERSION.RELEASE);
            request.part("screen", screenSize);
            // The response is not read; reaching the next line is the only test of success.
            OldApi.call(request, "SendFeedbackTask", 0);
            return true;
        } catch (Exception e) {
            Logger.e("SendFeedbackTask error", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        FeedbackActivity activity = (FeedbackActivity) getActivity();
        // When getActivity gives null, the result is dropped without a toast.
        if (activity == null) {
            return;
        }
        if (ok) {
            Toaster.showShort(activity, "反馈已发送，谢谢！");
            // The field is emptied before finish, so it is already blank when the page closes.
            FeedbackActivity.getQuery(activity).id(R.id.feedback_content).text("");
            activity.finish();
        } else {
            Toaster.showShort(activity, "反馈发送失败，请稍后再试");
        }
    }
}
