/*
 * Fetches one room's meeting details off the UI thread, then hands the result to the listener on
 * the UI thread. The listener is read only when the task finishes, and nobody is notified if it is
 * still null then.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.model.Groupchat;

/**
 * 打开会议时在后台向服务器取一次会议资料（成员、状态、开始时间），取完交给监听。
 */
public class RoomQueryTask extends AsyncTask<Void, Void, Groupchat> {

    private final Activity activity;
    private final String room;
    private RoomQueryListener listener;

    public RoomQueryTask(Activity activity, String room) {
        this.activity = activity;
        this.room = room;
    }

    public void setListener(RoomQueryListener listener) {
        this.listener = listener;
    }

    @Override
    protected Groupchat doInBackground(Void... params) {
        // Any failure is logged and turned into null, which the listener treats as nothing
        // fetched.
        try {
            return GroupchatManager.getInstance().requestGroupchatDetail(room);
        } catch (Exception e) {
            Logger.e("RoomQueryTask error", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Groupchat groupchat) {
        // Skips delivery while the activity is finishing, so no UI update lands on a closing
        // screen.
        if (listener != null && !activity.isFinishing()) {
            listener.onRoomQueried(groupchat);
        }
    }
}
