/*
 * Background task that asks TeamWorkManager to fetch one teamwork item's detail by kind and id,
 * then reports the outcome to a listener. doInBackground turns any exception into a message for
 * the user, with null meaning success. onPostExecute delivers that string only while the activity
 * and the fragment view still exist. The listener needs the task to read its kind, so the task is
 * built first and the listener is attached through setListener before the task runs.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;
import com.fensaro.jf.mobile.fragment.teamwork.ReportDetailFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;

/**
 * 详情页的一条报告（问题、求助的同此）：向服务器取它和它的回复，换掉本地的；结束时交给监听者，失败时带提示。
 */
public class ReportDetailTask extends ActivityAsyncTask<Void, Void, String> {

    private final RQDBaseListFragment fragment;
    private final String kind;
    private final String itemId;
    private ReportDetailTaskListener listener;

    public ReportDetailTask(ReportDetailFragment fragment, Activity activity) {
        // This shortcut for the report page fixes the kind to report and reads the id from the
        // fragment's report, so that report must be set before the task is created.
        this(fragment, activity, "report", ReportDetailFragment.getReport(fragment).getId());
    }

    /** kind 为 report、question 或 help */
    protected ReportDetailTask(RQDBaseListFragment fragment, Activity activity, String kind, String itemId) {
        super(activity);
        this.fragment = fragment;
        this.kind = kind;
        this.itemId = itemId;
    }

    /**
     * Returns this, so creating the task and attaching its listener can be chained.
     */
    public ReportDetailTask setListener(ReportDetailTaskListener listener) {
        this.listener = listener;
        return this;
    }

    public String getKind() {
        return kind;
    }

    /** 成功返回 null，失败返回提示 */
    @Override
    protected String doInBackground(Void... params) {
        try {
            TeamWorkManager.getInstance().requestDetail(kind, itemId);
            return null;
        } catch (Exception e) {
            Logger.e("ReportDetailTask " + kind + " error", e);
            return "获取详情失败，请稍后再试";
        }
    }

    @Override
    protected void onPostExecute(String error) {
        // Delivery is skipped when the activity or fragment view is gone, so the listener never
        // touches a torn-down screen. With no listener, the result is dropped silently.
        if (listener != null && getActivity() != null && fragment.getView() != null) {
            listener.onFinished(error);
        }
    }
}
