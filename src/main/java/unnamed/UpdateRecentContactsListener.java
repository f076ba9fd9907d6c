/*
 * Receives the recent-contact ids from UpdateRecentContactsTask and logs their count, or "not
 * updated" for null.
 */
package unnamed;

import com.fensaro.jf.im.fragment.SymposiumControlFragment;

import java.util.List;

/**
 * 最近联系人更新的结果：只记日志（页面上没有要改的）。
 */
public class UpdateRecentContactsListener {

    private final SymposiumControlFragment fragment;
    private final UpdateRecentContactsTask task;

    public UpdateRecentContactsListener(SymposiumControlFragment fragment, UpdateRecentContactsTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void onResult(List<String> jids) {
        // Nothing is logged if the task was cancelled or the fragment has lost its activity.
        if (task.isCancelled() || fragment.getActivity() == null) {
            return;
        }
        Logger.d("UpdateRecentContactsListener recent contacts:" + (jids == null ? "not updated" : String.valueOf(jids.size())));
    }
}
