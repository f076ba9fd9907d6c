/*
 * Handles pull-to-refresh for either the project members list or the requirement market, depending
 * on which constructor built it.
 */
package unnamed;

import android.widget.ListView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;
import com.fensaro.jf.mobile.manager.RequirementManager;
import com.fensaro.jf.task.fragment.UsersOfProjectFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 项目成员列表下拉：重新向服务器取成员（结果结束下拉）。
 * 需求市场下拉：取最新一页需求和广告（结果的 FreshEvent 结束下拉）。
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Exactly one of these two fields is set, by whichever constructor was used.
     */
    private UsersOfProjectFragment usersOfProjectFragment;
    private RequirementMarketFragment requirementMarketFragment;

    public RefreshListener(UsersOfProjectFragment fragment) {
        this.usersOfProjectFragment = fragment;
    }

    public RefreshListener(RequirementMarketFragment fragment) {
        this.requirementMarketFragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The market case is checked first; when it is null, the project-members fragment is used.
        if (requirementMarketFragment != null) {
            RequirementManager.getInstance().tryRequestRequirementMarketList(true);
            RequirementManager.getInstance().tryRequestRequirementAd();
            return;
        }
        // The project id comes from the activity's intent, and -1 is sent as "-1" when it is
        // absent.
        long projectId = usersOfProjectFragment.getActivity().getIntent().getLongExtra("projectId", -1);
        // Runs on the app's shared thread pool rather than AsyncTask's serial default.
        new ContactsLoadTask(usersOfProjectFragment.getActivity(), projectId + "", true).executeOnExecutor(App.getThreadPool());
    }
}
