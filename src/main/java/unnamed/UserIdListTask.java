/*
 * In the background, posts the chosen user ids to the shield endpoint, signed with the logged-in
 * user's credentials. It then removes those contacts locally and asks ContactsManager to refresh
 * the list. The Boolean result picks a short toast, which is shown only while the activity is
 * still alive.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;
import com.github.kevinsawicki.wishlist.Toaster;

import java.util.List;

/**
 * 屏蔽这些用户（用户 id）：服务器记下后从本地联系人里删掉，并重新同步联系人；结果提示。
 */
public class UserIdListTask extends ActivityAsyncTask<Void, Void, Boolean> {

    private final List<String> userIds;

    public UserIdListTask(Activity activity, List<String> userIds) {
        super(activity);
        this.userIds = userIds;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getShieldContactsUrl());
            User user = JSecurityManager.getCurrentLoginUser();
            // Needs a logged-in user; if there is none, the exception is caught and the task
            // reports failure.
            request.security(user.getUserId(), user.getPassword());
            for (String id : userIds) {
                // Each id becomes its own repeated "fuserid" multipart part.
                request.part("fuserid", id);
            }
            OldApi.call(request, "UserIdListTask", 0);
            // Local deletion and the refresh run only if OldApi.call returned without throwing.
            ContactsManager.getInstance().deleteContact(userIds);
            ContactsManager.getInstance().requestContacstList(false);
            return true;
        } catch (Exception e) {
            Logger.e("UserIdListTask error", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // The task can finish after the user has left the screen; this check keeps the toast off a
        // finishing or released activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Toaster.showShort(getActivity(), ok ? "已屏蔽" : "屏蔽失败");
        }
    }
}
