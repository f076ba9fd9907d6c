/*
 * In the background, posts the room jid with the current user's credentials to the recent-contacts
 * URL and reads the response's "data" array into a list of strings. On the main thread, that list
 * goes to the listener if one is set, or null if any exception occurred.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 把这个会议的参会人记成我的最近联系人（服务器按账号保存），得到更新后的最近联系人 jid；失败时为 null。
 */
public class UpdateRecentContactsTask extends ActivityAsyncTask<Void, Void, List<String>> {

    private final String roomJid;
    private UpdateRecentContactsListener listener;

    public UpdateRecentContactsTask(Activity activity, String roomJid) {
        super(activity);
        this.roomJid = roomJid;
    }

    /**
     * Must be set before the task finishes, or the result is not delivered.
     */
    public void setListener(UpdateRecentContactsListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getRecentContactsUrl());
            User user = JSecurityManager.getCurrentLoginUser();
            request.security(user.getUserId(), user.getPassword());
            request.part("room", roomJid);
            // A missing "data" array throws, and the method then returns null.
            JSONArray data = OldApi.call(request, "UpdateRecentContactsTask", 0).getJSONArray("data");
            List<String> jids = new ArrayList<String>(data.length());
            for (int i = 0; i < data.length(); i++) {
                jids.add(data.getString(i));
            }
            return jids;
        } catch (Exception e) {
            Logger.e("UpdateRecentContactsTask error", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<String> jids) {
        if (listener != null) {
            listener.onResult(jids);
        }
    }
}
