/*
 * Fetches one subscription account's detail off the UI thread and hands the resulting Message to
 * an optional listener on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.fensaro.jf.mobile.manager.SubscribeManager;

/**
 * 向服务器取订阅号详情（参数为订阅号 id），结果（what=1 时 obj 为订阅号，否则为提示文字）交给监听者。
 */
public class SubscribeInfoTask extends ActivityAsyncTask<Long, Void, Message> {

    private SubscribeInfoListener listener;

    public SubscribeInfoTask(Activity activity) {
        super(activity);
    }

    public void setListener(SubscribeInfoListener listener) {
        this.listener = listener;
    }

    @Override
    protected Message doInBackground(Long... sid) {
        // Only the first id is used, so execute must be given at least one.
        return SubscribeManager.getInstance().requestSubscribDetail(sid[0]);
    }

    @Override
    protected void onPostExecute(Message message) {
        // Delivery is skipped when no listener is set, or when the activity is gone or finishing.
        if (listener != null && getActivity() != null && !getActivity().isFinishing()) {
            listener.onResult(message);
        }
    }
}
