/*
 * Sends every pull-to-refresh to the static PullAndLoadmoreFragment.refresh for the fragment it
 * was built with; the refreshView argument is ignored.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新：让列表页重新取第一页。
 */
public class PullRefreshAdapterListener implements PullToRefreshBase.OnRefreshListener {

    private final PullAndLoadmoreFragment fragment;

    public PullRefreshAdapterListener(PullAndLoadmoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        PullAndLoadmoreFragment.refresh(fragment);
    }
}
