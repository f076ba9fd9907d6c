package com.fensaro.jf.mobile.p16;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.teamwork.AllDocumentFragment;
import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkWarnFragment;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.p13.OldStandIn;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Teamwork screens of an order, each opened in ActionbarActivity the way the workbench opens it. */
@RunWith(RobolectricTestRunner.class)
public class TeamworkJobsTest extends OldStandIn {

    @BeforeClass
    public static void seed() throws Exception {
        store.add("old.warns", warn("w1", "ord-1", 1, "阶段一已延期 2 天", 1000L));
        store.add("old.warns", warn("w2", "ord-1", 3, "第二笔款未付", 2000L));
        store.add("old.warns", warn("w3", "ord-2", 2, "别的订单", 3000L));
        store.add("old.documents", document("f1", "ord-1", "需求说明.docx", 2048, 1000L));
        store.add("old.documents", document("f2", "ord-1", "接口清单.xlsx", 512, 5000L));
        store.add("old.documents", document("f3", "ord-2", "别的订单.pdf", 100, 9000L));
    }

    private static JsonObject document(String id, String orderId, String name, int size, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("fileId", id);
        o.addProperty("orderId", orderId);
        o.addProperty("fileName", name);
        o.addProperty("fileURL", "http://127.0.0.1:" + api.port() + "/files/" + id);
        o.addProperty("fileSize", size);
        o.addProperty("creator", "老王");
        o.addProperty("createTime", time);
        return o;
    }

    static JFOrder order(String orderId) {
        JFOrder order = new JFOrder();
        order.setOrderId(orderId);
        return order;
    }

    private static JsonObject warn(String id, String orderId, int type, String content, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("warnId", id);
        o.addProperty("orderId", orderId);
        o.addProperty("warnType", type);
        o.addProperty("warnContent", content);
        o.addProperty("status", 0);
        o.addProperty("time", time);
        return o;
    }

    /** The reminders page starts empty, refreshes from the server at once and lists the order's warnings, newest first. */
    @Test
    public void warningsOfTheOrder() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamWorkWarnFragment.class,
                new Intent().putExtra("id", "ord-1").putExtra("belongType", 1));
        final PullToRefreshListView refresh = (PullToRefreshListView) activity.findViewById(R.id.listView);
        final ListView list = refresh.getRefreshableView();
        TaskJobsTest.waitFor(() -> list.getAdapter().getCount() == 2 && !refresh.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyview_wrap).getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("付款预警", ((TextView) first.findViewById(R.id.tv_warn_type)).getText().toString());
        assertEquals("第二笔款未付", ((TextView) first.findViewById(R.id.tv_warn_content)).getText().toString());
    }

    /** All files of an order: the server's list for that order only, newest first; a tap opens the file view. */
    @Test
    public void allDocumentsOfTheOrder() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(AllDocumentFragment.class,
                new Intent().putExtra("order", order("ord-1")).putExtra("belongType", 1));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
        TaskJobsTest.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        assertEquals("文件列表", activity.getActionBar().getTitle());
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("接口清单.xlsx", ((TextView) row.findViewById(R.id.tv_doc_name)).getText().toString());
        list.performItemClick(row, first, first);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.mobile.fragment.JFViewFileFragment", opened.getStringExtra("class"));
        android.net.Uri url = android.net.Uri.parse(opened.getStringExtra("url"));
        assertEquals("接口清单.xlsx", url.getQueryParameter("fileName"));
        assertEquals("512", url.getQueryParameter("size"));
    }
}
