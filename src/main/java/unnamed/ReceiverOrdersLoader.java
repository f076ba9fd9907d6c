/*
 * Loads receiver-side orders by reusing SenderOrdersLoader.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.OrdersBaseFragment;

/**
 * 在后台读本地服务商（接包方）在页面流程状态下的订单，回主线程放进页面的列表。
 */
public class ReceiverOrdersLoader extends SenderOrdersLoader {

    public ReceiverOrdersLoader(OrdersBaseFragment fragment) {
        // Passes false as SenderOrdersLoader's second argument; all loading happens there.
        super(fragment, false);
    }
}
