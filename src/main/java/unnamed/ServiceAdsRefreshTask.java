/*
 * Runs the search-condition request as a Runnable, passing true.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.RequirementManager;

/**
 * 配置刷新后重新取需求搜索条件。
 */
public class ServiceAdsRefreshTask implements Runnable {

    private final RequirementManager manager;

    public ServiceAdsRefreshTask(RequirementManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Exceptions are logged and swallowed, so a failure does not propagate out of run to the
        // executing thread.
        try {
            manager.requestSearchConditions(true);
        } catch (Exception e) {
            Logger.e("ServiceAdsRefreshTask error", e);
        }
    }
}
