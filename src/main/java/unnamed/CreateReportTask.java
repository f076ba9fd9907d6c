/*
 * ActivityAsyncTask base for the create pages. doInBackground calls the overridable submit and
 * turns any exception into false plus a stored message. onPostExecute passes the result to the
 * listener. Subclasses replace submit and use the protected constructor.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.CreateReportFragment;

/**
 * 在后台提交新建页的内容（新建报告：CreateReportFragment.requestCreateReport），结束时把成败告诉监听者。
 */
public class CreateReportTask extends ActivityAsyncTask<Void, Void, Boolean> {

    private CreateReportFragment reportFragment;
    private CreateReportTaskListener listener;
    private String error;

    public CreateReportTask(CreateReportFragment fragment, Activity activity) {
        super(activity);
        this.reportFragment = fragment;
    }

    /**
     * Leaves reportFragment null, so a subclass that uses this constructor must override submit.
     */
    protected CreateReportTask(Activity activity) {
        super(activity);
    }

    public CreateReportTask setListener(CreateReportTaskListener listener) {
        this.listener = listener;
        return this;
    }

    public String getError() {
        return error;
    }

    /** 提交；失败时抛出（信息给用户看） */
    protected void submit() throws Exception {
        reportFragment.requestCreateReport();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            submit();
            return true;
        } catch (Exception e) {
            Logger.e(getClass().getSimpleName() + " error", e);
            // The message is kept for getError, and it is null when the exception has none.
            error = e.getMessage();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // The callback is skipped when no listener is set or getActivity returns null, so the
        // result is lost in those cases.
        if (listener != null && getActivity() != null) {
            listener.onFinished(ok);
        }
    }
}
