/*
 * Requests one page of recommended services on whatever thread runs it.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 后台取推荐服务的一页。
 */
public class RecomServiceListTask implements Runnable {

    private final ShopManager manager;
    private final int pageNum;

    public RecomServiceListTask(ShopManager manager, int pageNum) {
        this.manager = manager;
        this.pageNum = pageNum;
    }

    @Override
    public void run() {
        // Delegates to ShopManager's static request with this task's page number.
        ShopManager.requestRecomServiceList(manager, pageNum);
    }
}
