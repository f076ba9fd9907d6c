/*
 * Lets ShopManager's duty-status request run as a Runnable, for example on a background thread, by
 * calling its static helper with the stored manager.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 后台查询值班状态。
 */
public class DutyStatusTask implements Runnable {

    private final ShopManager manager;

    public DutyStatusTask(ShopManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ShopManager.requestDutyStatus(manager);
    }
}
