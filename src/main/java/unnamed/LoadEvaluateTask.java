/*
 * Activity-bound request for the saved evaluation of one bookId. The text is handed to an optional
 * LoadEvaluateListener on the main thread.
 */
package unnamed;

import android.app.Activity;

/**
 * 取某个投标（bookId）已保存的选标评价；没有或取不到时为 null。
 */
public class LoadEvaluateTask extends ActivityAsyncTask<Void, Void, String> {

    private final String bookId;
    private LoadEvaluateListener listener;

    public LoadEvaluateTask(Activity activity, String bookId) {
        super(activity);
        this.bookId = bookId;
    }

    /**
     * Returns this so the call can be chained before execute. The listener must be set before the
     * task finishes, or it is not called.
     */
    public LoadEvaluateTask setListener(LoadEvaluateListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getApplicantsEvaluateInfoUrl(bookId));
            // OldApi.call gets the tag and the value 200. A request error or a missing data object
            // yields null.
            org.json.JSONObject json = OldApi.call(request, "LoadEvaluateTask", 200);
            org.json.JSONObject data = json.optJSONObject("data");
            // optString with a null default makes a missing evaluate field null as well.
            return data == null ? null : data.optString("evaluate", null);
        } catch (Exception e) {
            Logger.e("LoadEvaluateTask error", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String evaluate) {
        // Nothing is delivered if the activity is gone or finishing.
        if (listener != null && getActivity() != null && !getActivity().isFinishing()) {
            listener.onResult(evaluate);
        }
    }
}
