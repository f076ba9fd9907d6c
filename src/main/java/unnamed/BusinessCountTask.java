/*
 * Runnable that runs the business-count request for a ShopManager off the calling thread.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 后台查询今日商机数。
 */
public class BusinessCountTask implements Runnable {

    private final ShopManager manager;

    public BusinessCountTask(ShopManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Passes the stored manager to the static ShopManager request, so the request works on
        // that instance.
        ShopManager.requestBusinessCount(manager);
    }
}
