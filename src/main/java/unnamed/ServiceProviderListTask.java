/*
 * Holds a query's parameters, previous page number and clear-selection flag so that
 * requestServiceProviderList can run later on a worker thread; run only forwards them.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;
import java.util.Map;

/**
 * 后台按条件取服务商列表。
 */
public class ServiceProviderListTask implements Runnable {

    private final ShopManager manager;
    /**
     * The map is kept by reference, so any change made to it before run executes reaches the
     * request.
     */
    private final Map<String, String> paramemters;
    private final int prePNum;
    private final boolean clearSelected;

    public ServiceProviderListTask(ShopManager manager, Map<String, String> paramemters, int prePNum, boolean clearSelected) {
        this.manager = manager;
        this.paramemters = paramemters;
        this.prePNum = prePNum;
        this.clearSelected = clearSelected;
    }

    @Override
    public void run() {
        manager.requestServiceProviderList(paramemters, prePNum, clearSelected);
    }
}
