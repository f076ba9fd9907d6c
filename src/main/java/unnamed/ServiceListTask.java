/*
 * Runs ShopManager.requestServiceList with the stored arguments on whatever thread executes it,
 * and keeps no state beyond them.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;
import java.util.Map;

/**
 * 后台按条件取服务列表。
 */
public class ServiceListTask implements Runnable {

    private final ShopManager manager;
    private final Map<String, String> paramemters;
    private final int prePNum;
    private final boolean clearSelected;

    public ServiceListTask(ShopManager manager, Map<String, String> paramemters, int prePNum, boolean clearSelected) {
        this.manager = manager;
        this.paramemters = paramemters;
        this.prePNum = prePNum;
        this.clearSelected = clearSelected;
    }

    @Override
    public void run() {
        // The arguments pass through unchanged, and the request's outcome is not observed here.
        manager.requestServiceList(paramemters, prePNum, clearSelected);
    }
}
