/*
 * Runnable that calls ShopManager.requestProvinceList with the given manager; it catches nothing,
 * so any failure reaches the running thread.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 后台刷新省份列表。
 */
public class ProvinceListTask implements Runnable {

    private final ShopManager manager;

    public ProvinceListTask(ShopManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ShopManager.requestProvinceList(manager);
    }
}
