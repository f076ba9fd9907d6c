/*
 * Handles a pull-to-refresh on the assessment list by starting a LoadAssessTask for the fragment
 * on the app's shared thread pool, so the reload runs off the UI thread.
 */
package unnamed;

import android.widget.ListView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.adapter.TeamWorkAssessFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 评估页下拉：重取该阶段的评估。
 */
public class AssessRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final TeamWorkAssessFragment fragment;

    public AssessRefreshListener(TeamWorkAssessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        new LoadAssessTask(fragment, fragment.getActivity()).executeOnExecutor(App.getThreadPool());
    }
}
