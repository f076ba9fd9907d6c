/*
 * Runnable wrapper that lets ShopManager's static activity-list request for the given manager run
 * wherever a Runnable is accepted.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 后台刷新服务市场活动。
 */
public class ActivitiesListTask implements Runnable {

    private final ShopManager manager;

    public ActivitiesListTask(ShopManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ShopManager.requestServiceMarketActivitiesList(manager);
    }
}
