/*
 * AsyncTask subclass: doInBackground sends the signed request off the main thread and reduces the
 * JSON reply to a boolean, and onPostExecute passes it to the listener set through setListener.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;

import org.json.JSONObject;

/**
 * 退出网页端登录：以当前账号签名请服务器结束网页端的登录；结果（成功与否）交给监听者。
 */
public class WebLogoutTask extends ActivityAsyncTask<Void, Void, Boolean> {

    /** 结果监听 */
    public interface Listener {
        void onWebLogout(boolean success);
    }

    private Listener listener;

    public WebLogoutTask(Activity activity) {
        super(activity);
    }

    /**
     * Returns this so the call can be chained before execute.
     */
    public WebLogoutTask setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            User user = JSecurityManager.getCurrentLoginUser();
            HttpRequest request = HttpRequest.post(AppConfig.getWebLogoutUrl());
            request.security(user.getUserId(), user.getPassword());
            int code = request.code();
            String body = request.body();
            if (AppConfig.isDebug()) {
                Logger.d("WebLogoutTask code:" + code + " body:" + body);
            }
            // Both 0 and 200 count as success, and optInt also gives 0 when resultcode is absent;
            // any exception, such as a body that is not JSON, yields false.
            int rc = new JSONObject(body).optInt("resultcode");
            return rc == 0 || rc == 200;
        } catch (Exception e) {
            Logger.e("WebLogoutTask error", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener != null && getActivity() != null) {
            listener.onWebLogout(success);
        }
    }
}
