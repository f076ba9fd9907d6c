/*
 * Starts the request and returns at once; nothing here touches the list.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkWarnFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 管家提醒下拉：向服务器取该订单或项目的全部预警（结果以 WarnEvent 回到页面）。
 */
public class WarnRefreshListener implements PullToRefreshBase.OnRefreshListener {

    private final TeamWorkWarnFragment fragment;

    public WarnRefreshListener(TeamWorkWarnFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        String id = fragment.getActivity().getIntent().getStringExtra("id");
        // Reads the same id and belongType extras as WarnAdapter.reloadData, with belongType 0
        // when missing, and tags the request with FROM_FRAGMENT as started by the page.
        int belongType = fragment.getActivity().getIntent().getIntExtra("belongType", 0);
        TeamWorkManager.getInstance().tryRequestWarnList(belongType, id, -1, WarnEvent.FROM_FRAGMENT);
    }
}
