/*
 * Runnable that calls requestSearchConditions(false) on the given RequirementManager, logging and
 * swallowing any exception so the thread running it is unaffected.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.RequirementManager;

/**
 * 登录后取需求搜索条件（24 小时内用缓存）。
 */
public class LightAppRefreshTask implements Runnable {

    private final RequirementManager manager;

    public LightAppRefreshTask(RequirementManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            manager.requestSearchConditions(false);
        } catch (Exception e) {
            Logger.e("LightAppRefreshTask error", e);
        }
    }
}
