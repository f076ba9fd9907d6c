/*
 * Runnable that asks the given shop manager to request the hot search words, on whatever thread
 * executes it.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 后台刷新热门搜索词。
 */
public class HotSearchTask implements Runnable {

    private final ShopManager manager;

    public HotSearchTask(ShopManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ShopManager.requestHotSearch(manager);
    }
}
