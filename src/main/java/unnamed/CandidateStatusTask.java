/*
 * Fetches, in the background, whether one bid is a shortlisted candidate. The result goes to the
 * CandidateStatusListener set through setListener.
 */
package unnamed;

import android.app.Activity;

/**
 * 取一个投标（bookId）是否已入围候选人；取不到时为 null。
 */
public class CandidateStatusTask extends ActivityAsyncTask<Void, Void, Boolean> {

    private final String bookId;
    private CandidateStatusListener listener;

    public CandidateStatusTask(Activity activity, String bookId) {
        super(activity);
        this.bookId = bookId;
    }

    /**
     * Returns this, so the listener can be set in the same expression that creates the task.
     */
    public CandidateStatusTask setListener(CandidateStatusListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getApplicantsCandidateStatusInfoUrl(bookId));
            org.json.JSONObject json = OldApi.call(request, "CandidateStatusTask", 200);
            // Throws if "data" or "candidateStatus" is missing. That case is caught below like a
            // network error.
            return json.getJSONObject("data").getBoolean("candidateStatus");
        } catch (Exception e) {
            Logger.e("CandidateStatusTask error", e);
            // null means the status is unknown; the listener treats it as "leave the checkbox
            // alone".
            return null;
        }
    }

    @Override
    protected void onPostExecute(Boolean status) {
        // Skips the callback if no listener is set, or if the activity is gone or finishing.
        if (listener != null && getActivity() != null && !getActivity().isFinishing()) {
            listener.onResult(status);
        }
    }
}
