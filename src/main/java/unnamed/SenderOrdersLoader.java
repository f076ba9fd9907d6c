/*
 * Loads orders from local storage on the thread that runs it, then posts a UI runnable that fills
 * the fragment's adapter and updates its empty view. The public constructor fixes the sender role;
 * the protected one lets a subclass choose the receiver role.
 */
package unnamed;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.teamwork.OrdersBaseFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台读本地雇主（发包方）在页面流程状态下的订单，回主线程放进页面的列表（ReceiverOrdersLoader 读服务商的）。
 */
public class SenderOrdersLoader implements Runnable {

    private final OrdersBaseFragment fragment;
    private final boolean sender;

    public SenderOrdersLoader(OrdersBaseFragment fragment) {
        this(fragment, true);
    }

    protected SenderOrdersLoader(OrdersBaseFragment fragment, boolean sender) {
        this.fragment = fragment;
        this.sender = sender;
    }

    @Override
    public void run() {
        // The query flag ORs a role bit with the fragment's status: 256 for sender, 512 for
        // receiver. For example, status 2 gives 258 or 514.
        final List<JFOrder> orders = TeamWorkManager.getInstance().loadOrders((sender ? 256 : 512) | fragment.status);
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread; if the fragment has no view by then, the loaded
                // orders are discarded.
                if (fragment.getView() == null) {
                    return;
                }
                if (sender) {
                    fragment.adapter.addSenderOrders(orders, OrdersBaseFragment.EMPTY_DELETES, true, new ArrayList<String>());
                } else {
                    fragment.adapter.addReceiverOrders(orders, OrdersBaseFragment.EMPTY_DELETES, true, new ArrayList<String>());
                }
                fragment.showEmptyView();
            }
        });
    }
}
