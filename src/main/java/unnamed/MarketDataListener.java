/*
 * Runs once the market task has read the local requirements: it shows any cached ones in the
 * fragment's adapter, then starts the fragment's refresh.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;

/**
 * 本地需求读完：先显示它们，再下拉刷新向服务器取最新的一页（和广告）。
 */
public class MarketDataListener implements Runnable {

    private final RequirementMarketFragment fragment;
    private final MarketListTask task;

    public MarketDataListener(RequirementMarketFragment fragment, MarketListTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void run() {
        // An empty cache is skipped and leaves the adapter untouched; the refresh starts either
        // way.
        if (!task.getRequirements().isEmpty()) {
            RequirementMarketFragment.getAdapter(fragment).loadData(task.getRequirements());
        }
        fragment.setRefreshing();
    }
}
