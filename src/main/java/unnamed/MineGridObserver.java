/*
 * Constructing it sends two order requests through the TeamWorkManager singleton, employer orders
 * first and then employee orders, each with the arguments 0, 1, 0.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.MineGridFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;

/**
 * 格子式“我”页面建好时向服务器取雇主和服务商订单（全部类型、全部状态的第一页）；存进本地后
 * TeamWorkManager 发 OrderCountUpdatedEvent，页面按本地订单重算各状态的数目。
 */
public class MineGridObserver {

    public MineGridObserver(MineGridFragment fragment) {
        TeamWorkManager.getInstance().tryRequestEmployerOrders(0, 1, 0);
        TeamWorkManager.getInstance().tryRequestEmployeeOrders(0, 1, 0);
    }
}
