/*
 * Fetches an online customer-service account in the background and hands it to the listener on the
 * main thread. On an empty answer or any error it returns null and keeps a message saying why,
 * which OnlineServiceListener reads through getMessage. Set the listener before executing the
 * task, or the result is dropped.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 找一个在线客服账号（服务器按客服排班给出 jid 和名字）；取不到时记下原因，结果交给监听者。
 */
public class OnlineServiceTask extends ActivityAsyncTask<Void, Void, JSONObject> {

    private OnlineServiceListener listener;
    private String message;

    public OnlineServiceTask(Activity activity) {
        super(activity);
    }

    public void setListener(OnlineServiceListener listener) {
        this.listener = listener;
    }

    /** 没找到客服时的提示 */
    public String getMessage() {
        return message;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getOnlineServiceUrl());
            JSONObject json = OldApi.call(request, "OnlineServiceTask", 0);
            JSONObject data = json.optJSONObject("data");
            // A missing data object and an empty jid both count as "no service online", while any
            // exception counts as a connection failure, so the two messages tell the cases apart.
            if (data == null || data.optString("jid").isEmpty()) {
                message = "暂无在线客服";
                return null;
            }
            return data;
        } catch (Exception e) {
            Logger.e("OnlineServiceTask error", e);
            message = "连接在线客服失败";
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject data) {
        // Delivery is skipped when no listener is set, or when the activity is gone or finishing.
        if (listener != null && getActivity() != null && !getActivity().isFinishing()) {
            listener.onResult(data);
        }
    }
}
