/*
 * Walks the Mine tab's entries for purchasing units and consultations, with the demo account
 * logged in against the StandIn API server before each test. fromMine opens MainNewActivity,
 * switches to the Mine tab, waits for the header to show the account's name, taps a row by its
 * text and hands back the Intent that tap started. Each test then builds that activity itself and
 * checks what it loads from the server. List sizes are read through items, and rows are read after
 * forcing a layout so the RecyclerView binds them.
 */
package com.fensaro.jf.mobile.mine;

import static com.fensaro.jf.mobile.servicepages.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.activity.mine.MyConsultingActivity;
import com.fensaro.jf.mobile.view.activity.mine.OrganizationActivity;
import com.fensaro.jf.mobile.view.activity.mine.PurchasingAuditActivity;
import com.fensaro.jf.mobile.view.activity.mine.PurchasingListActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6 (my purchasing units, one unit's audit state) and job 8 (my consultations), reached from
 * the Mine tab, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitsAndConsultingTest extends StandIn.PerClass {

    @Before
    public void freshApp() {
        StandIn.pointAtLoggedOut(server);
        StandIn.tokens(server, "demo");
    }

    /** Opens the Mine tab, waits for the header, taps the row's word and returns the Intent it started. */
    private static Intent fromMine(String row) {
        Application app = RuntimeEnvironment.getApplication();
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        main.findViewById(R.id.mine_animal_rl).performClick();
        waitFor(() -> "张三".equals(((TextView) main.findViewById(R.id.company_name)).getText().toString()));
        // Empties the record of started activities first, so the Intent returned below is the one
        // the row tap started and not one left over from opening the main screen.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        // The row is looked for under the parent of ll_mine_project, which keeps the search inside
        // that group of rows.
        StandIn.tap(StandIn.findText((View) main.findViewById(R.id.ll_mine_project).getParent(), row));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Returns the adapter's item count, or -1 while no adapter is set. That way a wait for a count
     * of 0 cannot pass before the list has been given an adapter.
     */
    private static int items(android.app.Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(id)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void myUnitsListAndOneUnitsAuditState() {
        Intent list = fromMine("采购单位");
        assertEquals(PurchasingListActivity.class.getName(), list.getComponent().getClassName());
        PurchasingListActivity units = Robolectric.buildActivity(PurchasingListActivity.class, list).setup().get();
        waitFor(() -> items(units, R.id.purchasing_list) == 1);
        RecyclerView rv = units.findViewById(R.id.purchasing_list);
        // Measuring the list and laying it out at 1000 by 2000 makes the RecyclerView bind its
        // rows, so findViewByPosition has a view to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View row = rv.getLayoutManager().findViewByPosition(0);
        assertEquals("南京市示例局", ((TextView) row.findViewById(R.id.unitName)).getText().toString());
        assertEquals("已认证", ((TextView) row.findViewById(R.id.stateName)).getText().toString());

        row.findViewById(R.id.item_layout).performClick();
        Intent audit = shadowOf(units).getNextStartedActivity();
        assertEquals(PurchasingAuditActivity.class.getName(), audit.getComponent().getClassName());
        PurchasingAuditActivity one = Robolectric.buildActivity(PurchasingAuditActivity.class, audit).setup().get();
        assertEquals("南京市示例局", ((TextView) one.findViewById(R.id.unitName)).getText().toString());
        assertEquals("11320100MB0000001X", ((TextView) one.findViewById(R.id.unitCode)).getText().toString());
        // An audited unit shows the passed block with its text and hides the not-passed block.
        assertEquals(View.VISIBLE, one.findViewById(R.id.passed).getVisibility());
        assertTrue(StandIn.findText(one.findViewById(R.id.passed), "审核通过").isShown());
        assertEquals(View.GONE, one.findViewById(R.id.no_passed).getVisibility());

        // the leave entry, and the way on to the unit's organization
        assertEquals("退出组织", ((TextView) one.findViewById(R.id.to_organization_ov)).getText().toString());
        assertEquals(View.VISIBLE, one.findViewById(R.id.to_organization).getVisibility());
        StandIn.tap(StandIn.findText(one.getWindow().getDecorView(), "进入组织架构"));
        Intent organization = shadowOf(one).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), organization.getComponent().getClassName());
        // The organization screen receives the unit's id, 2001, in the int extra buid; -1 is only
        // the default used when the extra is missing.
        assertEquals(2001, organization.getIntExtra("buid", -1));
        // the demo account is the unit's 管理员 (owner): no leave entry
        assertEquals(View.GONE, one.findViewById(R.id.to_organization_ov).getVisibility());
    }

    @Test
    public void myConsultationsByStatusTab() {
        Intent intent = fromMine("我的咨询");
        assertEquals(MyConsultingActivity.class.getName(), intent.getComponent().getClassName());
        MyConsultingActivity consulting = Robolectric.buildActivity(MyConsultingActivity.class, intent).setup().get();
        // the demo account has two consultations: one waiting (status 1), one finished (status 3)
        waitFor(() -> items(consulting, R.id.recyclerView_all) == 2);
        // a status tab asks the server for its own status when tapped
        consulting.findViewById(R.id.tab_to_deal).performClick();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) consulting.findViewById(R.id.vp_main)).getCurrentItem());
        waitFor(() -> items(consulting, R.id.recyclerView_to_deal) == 1);
        consulting.findViewById(R.id.tab_dealing).performClick();
        // The dealing tab has no consultations: its empty view shows, and its adapter exists with
        // 0 items, so items gives 0 rather than -1.
        waitFor(() -> consulting.findViewById(R.id.empty_v_dealing).getVisibility() == View.VISIBLE);
        assertEquals(0, items(consulting, R.id.recyclerView_dealing));
    }

    @Test
    public void aTextAttachmentOpensTheViewer() {
        Intent intent = fromMine("我的咨询");
        MyConsultingActivity consulting = Robolectric.buildActivity(MyConsultingActivity.class, intent).setup().get();
        waitFor(() -> items(consulting, R.id.recyclerView_all) == 2);
        RecyclerView rv = consulting.findViewById(R.id.recyclerView_all);
        rv.measure(0, 0);
        // A 4000-pixel height lets both consultation rows be bound, so the attachment name is
        // found in either row.
        rv.layout(0, 0, 1000, 4000);
        StandIn.tap(StandIn.findText(rv, "question.txt"));
        Intent viewer = shadowOf(consulting).getNextStartedActivity();
        // The viewer is ViewTextFileActivity, and the file name is passed in the fileName extra.
        assertEquals(new ComponentName(consulting, ViewTextFileActivity.class), viewer.getComponent());
        assertEquals("question.txt", viewer.getStringExtra("fileName"));
    }

    @Test
    public void loadingMoreAddsTheNextPageBelowTheFirst() {
        // nine more for the demo account: eleven, ten on the first page and one on the second
        for (int i = 0; i < 9; i++) {
            // Each added consultation has an id from 990 to 998, jfId 1001 and status 1. They
            // share one category, which the cleanup below removes by.
            JsonObject c = new JsonObject();
            c.addProperty("id", 990 + i);
            c.addProperty("consultNo", "ZX99" + i);
            c.addProperty("jfId", "1001");
            c.addProperty("categoryName", "翻页咨询");
            c.addProperty("consultStatus", "1");
            c.addProperty("submitTime", "1709258400000");
            server.store().add("consultations", c);
        }
        try {
            MyConsultingActivity consulting = Robolectric.buildActivity(MyConsultingActivity.class, fromMine("我的咨询")).setup().get();
            waitFor(() -> items(consulting, R.id.recyclerView_all) == 10);
            SmartRefreshLayout refresh = consulting.findViewById(R.id.refresh_all);
            // Reads the listener that SmartRefreshLayout keeps in its mLoadMoreListener field by
            // reflection and calls it directly, which requests the next page the way a load-more
            // gesture would.
            StandIn.<OnLoadMoreListener>field(refresh, "mLoadMoreListener").onLoadMore(refresh);
            waitFor(() -> items(consulting, R.id.recyclerView_all) == 11);
        } finally {
            // Removing the added rows by their category in finally keeps later tests at the demo
            // account's two consultations, even if this test fails.
            server.store().remove("consultations", "categoryName", "翻页咨询");
        }
    }
}
