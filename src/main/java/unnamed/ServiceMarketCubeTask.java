/*
 * Runnable wrapper that passes its ShopManager to the static requestServiceMarketCube, so the
 * refresh can be queued on an executor or thread.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 后台刷新服务市场魔方。
 */
public class ServiceMarketCubeTask implements Runnable {

    private final ShopManager manager;

    public ServiceMarketCubeTask(ShopManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ShopManager.requestServiceMarketCube(manager);
    }
}
