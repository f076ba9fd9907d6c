/*
 * Activity-bound task that asks GroupchatManager on a background thread for one room's details by
 * room jid. It hands the result, or null after any error, to an optional GroupchatLoadedListener.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.model.Groupchat;

/**
 * 向服务器重新取群聊（参数为房间 jid）并存库；取到后 GroupchatManager 发 GroupchatClosedEvent，
 * 打开着的详情页据此刷新。设了监听者时，结果（取不到为 null）在主线程交给它。
 */
public class LoadGroupchatTask extends ActivityAsyncTask<String, Void, Groupchat> {

    private GroupchatLoadedListener listener;

    public LoadGroupchatTask(Activity activity) {
        super(activity);
    }

    /**
     * Must be set before the task completes. Without a listener the request still runs.
     */
    public void setListener(GroupchatLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    protected Groupchat doInBackground(String... roomJids) {
        try {
            // Only the first room jid is used.
            return GroupchatManager.getInstance().requestGroupchatDetail(roomJids[0]);
        } catch (Exception e) {
            Logger.e("LoadGroupchatTask error", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Groupchat groupchat) {
        // A gone or finishing activity suppresses the callback.
        if (listener != null && getActivity() != null && !getActivity().isFinishing()) {
            listener.onLoaded(groupchat);
        }
    }
}
