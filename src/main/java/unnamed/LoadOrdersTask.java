/*
 * Serves two screens. Run as an AsyncTask with an OrdersFragment, it requests projects (when that
 * fragment shows them) and then orders from the server in the background, and posts the resulting
 * events on EventBus. Run as a Runnable with a share list fragment, it loads the local shareable
 * orders and hands them to that page on the UI thread. Each path uses only the fields that its
 * constructor sets.
 */
package unnamed;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.fensaro.jf.im.fragment.share.ShareOrderListFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.teamwork.OrdersFragment;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.manager.TeamWorkManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的订单页打开时向服务器取全部协同订单（页面显示我的项目时也取项目，发出 ProjectsPullEvent），订单的结果以
 * OrdersRefreshEvent 发出；
 * 本地原来没有订单时事件为 clear（页面以这次的结果为全部）。host 已离开时不发。
 * 会议选文档的订单页（在线程池上 run）：本地可分享文档的订单放进页面的列表。
 */
public class LoadOrdersTask extends AsyncTask<Void, Void, OrdersRefreshEvent> implements Runnable {

    private final Fragment host;
    private final OrdersFragment fragment;

    public LoadOrdersTask(Fragment host, OrdersFragment fragment) {
        this.host = host;
        this.fragment = fragment;
    }

    public LoadOrdersTask(ShareOrderListFragment host) {
        // Leaves fragment null, so an instance built this way is for run() only.
        this(host, null);
    }

    @Override
    public void run() {
        final List<JFOrder> orders = TeamWorkManager.getInstance().loadNeedShareFileOrder();
        final ShareOrderListFragment page = (ShareOrderListFragment) host;
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                // The page may have closed while the local query ran; without a view nothing is
                // updated.
                if (page.getView() != null) {
                    page.adapter.addData(orders);
                    page.showEmptyView();
                }
            }
        });
    }

    @Override
    protected OrdersRefreshEvent doInBackground(Void... params) {
        TeamWorkManager manager = TeamWorkManager.getInstance();
        if (fragment.isShowMyProject) {
            // Posted straight from the background thread, before the orders are requested.
            EventBus.getDefault().post(manager.requestProjects(0));
        }
        // Whether the local store held any orders before the request decides the clear flag passed
        // to requestOrders.
        boolean wasEmpty = manager.loadOrders(0).isEmpty();
        return manager.requestOrders(0, wasEmpty);
    }

    @Override
    protected void onPostExecute(OrdersRefreshEvent event) {
        // The event is dropped when the host is no longer added to its activity.
        if (host.isAdded()) {
            EventBus.getDefault().post(event);
        }
    }
}
