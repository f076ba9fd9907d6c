/*
 * Pull-to-refresh hook for the scroll view shown in place of the stage list. It delegates to
 * StageRefresh.refresh, so pulling either view runs the same reload, and StageLoadListener ends
 * both refresh indicators.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkProcessFragment;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新进度页：重取阶段；订单另重取预警与订单详情，项目重取项目详情。
 */
public class StageScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<CustomScrollView> {

    private final TeamWorkProcessFragment fragment;

    public StageScrollRefreshListener(TeamWorkProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
        StageRefresh.refresh(fragment);
    }
}
