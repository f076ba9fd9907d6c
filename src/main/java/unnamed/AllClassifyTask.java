/*
 * Runnable that, on whichever thread executes it, passes its stored ShopManager to the static
 * ShopManager.requestAllClassify.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 后台刷新服务分类全表。
 */
public class AllClassifyTask implements Runnable {

    private final ShopManager manager;

    public AllClassifyTask(ShopManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ShopManager.requestAllClassify(manager);
    }
}
