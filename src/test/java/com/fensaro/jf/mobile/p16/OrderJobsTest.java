package com.fensaro.jf.mobile.p16;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.teamwork.OrderEmployBaseFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrderEmployFragment;
import com.fensaro.jf.mobile.model.EmployerOrder;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

import stubs.apiserver.ApiServer;
import stubs.apiserver.Store;
import unnamed.AppConfig;

/** Employer orders by status with the order-type pop-up, opened in ActionbarActivity with the role extra. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private static ApiServer api;
    private static Store store;

    @BeforeClass
    public static void startStandIn() throws Exception {
        store = Store.seeded();
        api = new ApiServer(store);
        api.start(0);
        Properties p = new Properties();
        p.setProperty("server", "http://127.0.0.1:" + api.port());
        AppConfig.configure(p);
        store.add("old.employerOrders", order("o1", 1, 1, "办公系统招标", 3000L));
        store.add("old.employerOrders", order("o2", 2, 3, "服务器采购", 2000L));
        store.add("old.employerOrders", order("o3", 1, 4, "网站改版", 1000L));
    }

    @AfterClass
    public static void stopStandIn() {
        api.stop();
    }

    private static JsonObject order(String id, int type, int tab, String name, long date) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("orderType", type);
        o.addProperty("orderTab", tab);
        o.addProperty("orderName", name);
        o.addProperty("statusDesc", tab == 1 ? "选标中" : tab == 3 ? "执行中" : "已完成");
        o.addProperty("budget", "5000");
        o.addProperty("publishDate", date);
        return o;
    }

    private static ListAdapter rows(ActionbarActivity activity, int tab) {
        OrderEmployBaseFragment page = (OrderEmployBaseFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("OrderEmployFragment_status_" + tab);
        ListAdapter adapter = page.listView.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** All employer orders, the selecting-bids tab, then only tender orders after choosing the type in the pop-up. */
    @Test
    public void employerOrdersByStatusAndType() throws Exception {
        final ActionbarActivity activity = TaskJobsTest.open(OrderEmployFragment.class, new Intent().putExtra("role", "0"));
        assertEquals("雇主订单", ((TextView) activity.findViewById(R.id.order_employ_title)).getText().toString());
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.tab_container)).getChildCount());
        TaskJobsTest.waitFor(() -> rows(activity, 0).getCount() == 3 && rows(activity, 1).getCount() == 1);
        assertEquals("办公系统招标", ((EmployerOrder) rows(activity, 0).getItem(0)).getOrderName());
        assertEquals("o1", ((EmployerOrder) rows(activity, 1).getItem(0)).getOrderId());

        activity.findViewById(R.id.popup_anchor).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(1).performClick();
        assertEquals("雇主订单-招标订单", ((TextView) activity.findViewById(R.id.order_employ_title)).getText().toString());
        TaskJobsTest.waitFor(() -> rows(activity, 0).getCount() == 2);
        assertEquals("o3", ((EmployerOrder) rows(activity, 0).getItem(1)).getOrderId());
    }
}
