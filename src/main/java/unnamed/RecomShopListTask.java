/*
 * Requests one page of recommended shops on whatever thread runs it.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 后台取推荐店铺的一页。
 */
public class RecomShopListTask implements Runnable {

    private final ShopManager manager;
    private final int pageNum;

    public RecomShopListTask(ShopManager manager, int pageNum) {
        this.manager = manager;
        this.pageNum = pageNum;
    }

    @Override
    public void run() {
        // Delegates to ShopManager's static request with this task's page number.
        ShopManager.requestRecomShopList(manager, pageNum);
    }
}
