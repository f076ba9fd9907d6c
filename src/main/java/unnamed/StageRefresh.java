/*
 * The shared refresh for both pull areas of the progress page. It starts a new LoadStagesTask on
 * the app thread pool, with a StageLoadListener that updates the page when the task completes, and
 * then asks TeamWorkManager for owner-specific data.
 */
package unnamed;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkProcessFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;

/**
 * 进度页两处下拉刷新共用：同页面打开时的请求。
 */
final class StageRefresh {

    private StageRefresh() {
    }

    static void refresh(TeamWorkProcessFragment fragment) {
        LoadStagesTask task = new LoadStagesTask(fragment, fragment.getActivity());
        // The listener is given the task so it can read the task's error on failure.
        task.setListener(new StageLoadListener(fragment, task));
        task.executeOnExecutor(App.getThreadPool());
        // belongType comes from the hosting activity's intent and defaults to 0 when missing.
        int belongType = fragment.getActivity().getIntent().getIntExtra("belongType", 0);
        String id = fragment.getOrderOrProjectId();
        // Orders also reload the warning list and the order detail; anything else is treated as a
        // project.
        if (TeamWorkManager.getInstance().isBelongOrder(belongType)) {
            TeamWorkManager.getInstance().tryRequestWarnList(belongType, id, 3, WarnEvent.FROM_FRAGMENT);
            TeamWorkManager.getInstance().tryRequestOrderDetail(id);
        } else {
            TeamWorkManager.getInstance().tryRequestProjet(id);
        }
    }
}
