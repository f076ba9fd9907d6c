/*
 * Fetches the stage and checkpoint list for the order or project of a process page in the
 * background and passes it to a StageLoadListener. The belong type is read once from the
 * activity's intent at construction. On failure the list is null and getError holds a message for
 * the user.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkProcessFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.StagePoint;

import java.util.List;

/**
 * 取订单或项目的阶段与检查点（服务器的换掉本地的），结束时交给监听者；失败时 getError 为提示。
 */
public class LoadStagesTask extends ActivityAsyncTask<Void, Void, List<StagePoint>> {

    private final TeamWorkProcessFragment fragment;
    private final int belongType;
    private StageLoadListener listener;
    private String error;

    public LoadStagesTask(TeamWorkProcessFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        // Defaults to 0 when the intent has no belongType extra.
        this.belongType = activity.getIntent().getIntExtra("belongType", 0);
    }

    public void setListener(StageLoadListener listener) {
        this.listener = listener;
    }

    public String getError() {
        return error;
    }

    @Override
    protected List<StagePoint> doInBackground(Void... params) {
        try {
            return TeamWorkManager.getInstance().requestStages(belongType, fragment.getOrderOrProjectId());
        } catch (Exception e) {
            Logger.e("LoadStagesTask error", e);
            error = "获取阶段失败，请稍后再试";
            // A null list signals failure to the listener, which can then read getError.
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<StagePoint> stages) {
        // Delivered only while a listener is set, the activity is still held and the page has a
        // view; otherwise the result is dropped.
        if (listener != null && getActivity() != null && fragment.getView() != null) {
            listener.onLoaded(stages);
        }
    }
}
