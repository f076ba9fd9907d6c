/*
 * Activity-bound task that refreshes one stage's assessments from the server through
 * TeamWorkManager. Afterwards it rebuilds the list from the adapter's local data, whether or not
 * the request worked. The belong type, team id and stage id are read from the fragment when the
 * task runs.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.adapter.TeamWorkAssessFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 向服务器取一个阶段的评估（换掉本地的），之后重读列表、停下刷新、按有无评估显示空白提示；失败时提示。
 */
public class LoadAssessTask extends ActivityAsyncTask<Void, Void, Boolean> {

    private final TeamWorkAssessFragment fragment;

    public LoadAssessTask(TeamWorkAssessFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            TeamWorkManager.getInstance().requestAssessList(TeamWorkAssessFragment.getBelongType(fragment),
                    TeamWorkAssessFragment.getTeamId(fragment), TeamWorkAssessFragment.getStageId(fragment));
            // True only means the request call returned. On false the list still reloads from
            // local storage and shows the older data.
            return true;
        } catch (Exception e) {
            Logger.e("LoadAssessTask error", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Skips all UI work if the activity is gone or the fragment's view was destroyed while the
        // request ran.
        if (getActivity() == null || fragment.getView() == null) {
            return;
        }
        TeamWorkAssessFragment.getListView(fragment).onRefreshComplete();
        if (!ok) {
            Toaster.showShort(getActivity(), "获取评估失败，请稍后再试");
        }
        AssessListAdapter adapter = TeamWorkAssessFragment.getAssessAdapter(fragment);
        adapter.loadData(TeamWorkAssessFragment.getStageId(fragment));
        // Empty-state visibility is decided after loadData, so it matches what the list now holds.
        fragment.$.id(R.id.layEmptyData).visibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
