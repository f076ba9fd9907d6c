/*
 * Queries the current user's task role on a background thread and posts the outcome as a
 * PmStatusEvent. The check runs through JTaskManager, and the event is posted only if the fragment
 * is still attached.
 */
package unnamed;

import android.os.AsyncTask;

import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.task.fragment.MyTaskFragment;

import de.greenrobot.event.EventBus;

/**
 * 微任务首页打开时查询自己的项目角色（30 秒内用本地的），以 PmStatusEvent 告知是否项目经理。
 */
public class PmStatusTask extends AsyncTask<Void, Void, PmStatusEvent> {

    private final MyTaskFragment fragment;

    public PmStatusTask(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected PmStatusEvent doInBackground(Void... params) {
        try {
            // Any exception from the role request or the isPM check becomes a not-ok event instead
            // of ending the task.
            JTaskManager.getInstance().requestRole(false);
            return new PmStatusEvent(true, JTaskManager.getInstance().isPM());
        } catch (Exception e) {
            Logger.e("PmStatusTask error", e);
            return new PmStatusEvent(false, false);
        }
    }

    @Override
    protected void onPostExecute(PmStatusEvent event) {
        // A result arriving after the fragment has left its activity is dropped and never posted.
        if (fragment.getActivity() != null) {
            EventBus.getDefault().post(event);
        }
    }
}
