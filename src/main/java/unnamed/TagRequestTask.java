/*
 * Base for one tag server request run through ActivityAsyncTask. A subclass implements request,
 * which runs on the background thread and signals failure by throwing. The result picks the done
 * or fail toast, and only a success finishes the activity.
 */
package unnamed;

import android.app.Activity;

import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 标签的一次服务器请求（新建、保存）：后台发出，成功时提示并关掉页面，失败时提示，页面留着。
 */
public abstract class TagRequestTask extends ActivityAsyncTask<Void, Void, Boolean> {

    private final String doneText;
    private final String failText;

    protected TagRequestTask(Activity activity, String doneText, String failText) {
        super(activity);
        this.doneText = doneText;
        this.failText = failText;
    }

    /** 发出请求；失败时抛出 */
    protected abstract void request() throws Exception;

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            request();
            return true;
        } catch (Exception e) {
            Logger.e(getClass().getSimpleName() + " error", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        Activity activity = getActivity();
        // With no activity left, neither the toast nor finish happens.
        if (activity == null) {
            return;
        }
        Toaster.showShort(activity, ok ? doneText : failText);
        if (ok) {
            activity.finish();
        }
    }
}
