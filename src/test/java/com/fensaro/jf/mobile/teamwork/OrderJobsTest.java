/*
 * Tests the employer-side order screens: the applicants and shortlisted candidates of an order, an
 * order's bids by tab with shortlisting, and employer orders by status and by order type. The
 * store is seeded once for the whole class, and two tests change it: one moves b1 to the
 * shortlisted tab, and another adds order o4. Each test opens its screen with TaskJobsTest.open
 * and intent extras, polls until the lists fill, then inspects rows through helpers that remove
 * any HeaderViewListAdapter wrapper.
 */
package com.fensaro.jf.mobile.teamwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.teamwork.OrderBidBaseFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrdersBidMemberListFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrdersCandidatesListFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrderBidFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrderEmployBaseFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrderEmployFragment;
import com.fensaro.jf.mobile.model.BidMember;
import com.fensaro.jf.mobile.model.EmployerOrder;
import com.fensaro.jf.mobile.model.OrderBid;
import com.fensaro.jf.mobile.market.OldStandIn;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Employer orders by status with the order-type pop-up, opened in ActionbarActivity with the role extra. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends OldStandIn {

    /**
     * Runs once for the class, and the rows are never cleared. Changes a test makes to the store,
     * such as b1's new bidTab or o4, are still there for the tests that run after it.
     */
    @BeforeClass
    public static void seed() throws Exception {
        // o1 and o3 have orderType 1 and o2 has type 2. The orderTab values 1, 3 and 4 place o1
        // alone on the choosing page. Choosing tender orders in the pop-up leaves o1 and o3.
        store.add("old.employerOrders", order("o1", 1, 1, "办公系统招标", 3000L));
        store.add("old.employerOrders", order("o2", 2, 3, "服务器采购", 2000L));
        store.add("old.employerOrders", order("o3", 1, 4, "网站改版", 1000L));
        // All bids belong to o1. Tab 0 lists all three, and the shortlisted tab holds only b2,
        // which has bidTab 1. bidTime 300 puts b3 first, and b1 (bidTime 100) sits at row 2.
        store.add("old.orderBids", bid("b1", 0, "甲科技", 100L));
        // Only the second member has candidate 1, so the candidates page lists one row and the
        // applicants page lists both.
        store.add("old.bidMembers", member(1, "zhang@127.0.0.1", "张三", 0, 100L));
        store.add("old.bidMembers", member(2, "li@127.0.0.1", "李四", 1, 200L));
        store.add("old.orderBids", bid("b2", 1, "乙软件", 200L));
        store.add("old.orderBids", bid("b3", 2, "丙网络", 300L));
    }

    private static JsonObject order(String id, int type, int tab, String name, long date) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", id);
        o.addProperty("orderType", type);
        o.addProperty("orderTab", tab);
        o.addProperty("orderName", name);
        // statusDesc follows orderTab: 1 gives the choosing label, 3 gives the running label, and
        // any other value, such as o3's 4 or o4's 2, gives the finished label.
        o.addProperty("statusDesc", tab == 1 ? "选标中" : tab == 3 ? "执行中" : "已完成");
        o.addProperty("budget", "5000");
        o.addProperty("publishDate", date);
        return o;
    }

    private static JsonObject bid(String id, int tab, String company, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("bidId", id);
        o.addProperty("orderId", "o1");
        o.addProperty("bidTab", tab);
        o.addProperty("companyName", company);
        o.addProperty("bidPrice", "4800");
        o.addProperty("bidTime", time);
        // roomJid is the bid id followed by a fixed conference domain, so every bid has its own
        // room.
        o.addProperty("roomJid", id + "@conference.127.0.0.1");
        return o;
    }

    private static JsonObject member(long id, String jid, String name, int candidate, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderId", "o1");
        o.addProperty("jid", jid);
        o.addProperty("name", name);
        o.addProperty("company", name + "的公司");
        o.addProperty("candidate", candidate);
        o.addProperty("applyTime", time);
        return o;
    }

    /**
     * Both the applicant screen and the candidates screen are read through this cast, under the
     * actionbarFragment tag.
     */
    private static ListView memberList(ActionbarActivity activity) {
        return ((OrdersBidMemberListFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment")).listView;
    }

    private static ListAdapter wrapped(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Applicants of an order with the resume page of the one tapped; the candidates page shows only the shortlisted. */
    @Test
    public void applicantsAndCandidates() throws Exception {
        // The title count comes from applyNum on the order passed in, not from how many rows load.
        EmployerOrder order = new EmployerOrder("o1");
        order.setApplyNum(2);
        final ActionbarActivity activity = TaskJobsTest.open(OrdersBidMemberListFragment.class, new Intent().putExtra("order", order));
        assertEquals("报名人(2)", activity.getActionBar().getTitle());
        TaskJobsTest.waitFor(() -> wrapped(memberList(activity)).getCount() == 2);
        ListView list = memberList(activity);
        // The first position after the header views is the first data row, which is the member
        // with candidate 0.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent resume = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.mobile.activity.WebViewActivity", resume.getComponent().getClassName());
        // The resume URL ends with the tapped member's jid.
        assertTrue(resume.getStringExtra("url").endsWith("m/resume?jid=zhang@127.0.0.1"));
        // the page the web view loads there is the applicant's
        String page = new String(new java.net.URL(resume.getStringExtra("url")).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page.contains("<title>张三</title>") && page.contains("张三的公司"));

        final ActionbarActivity candidates = TaskJobsTest.open(OrdersCandidatesListFragment.class, new Intent().putExtra("order", order));
        assertEquals("入围候选人列表", candidates.getActionBar().getTitle());
        // Only the member with candidate 1 is listed.
        TaskJobsTest.waitFor(() -> wrapped(memberList(candidates)).getCount() == 1);
        assertEquals("李四", ((BidMember) wrapped(memberList(candidates)).getItem(0)).getName());
    }

    /**
     * Each bid tab's page is found by the orderBidFragment_statu_ tag plus the tab index.
     */
    private static ListAdapter bidRows(ActionbarActivity activity, int tab) {
        OrderBidBaseFragment page = (OrderBidBaseFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("orderBidFragment_statu_" + tab);
        ListAdapter adapter = page.listView.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** An order's bids: all and shortlisted tabs with the count in the title; shortlisting an applicant moves it. */
    @Test
    public void bidsOfAnOrderAndShortlisting() throws Exception {
        final ActionbarActivity activity = TaskJobsTest.open(OrderBidFragment.class, new Intent().putExtra("orderId", "o1"));
        TaskJobsTest.waitFor(() -> bidRows(activity, 0).getCount() == 3 && bidRows(activity, 1).getCount() == 1);
        // The title count, 3, matches the number of bids for o1.
        assertEquals("选标列表（3）", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("丙网络", ((OrderBid) bidRows(activity, 0).getItem(0)).getCompanyName());
        // away to the last tab, which drops the first two pages' views, and back
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Jumps without animation; the pager is at least four pages long.
        pager.setCurrentItem(3, false);
        // The wait is on the shortlisted page's view because that page's count is checked again
        // after coming back.
        TaskJobsTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("orderBidFragment_statu_1").getView() == null);
        pager.setCurrentItem(0, false);

        ListView all = ((OrderBidBaseFragment) activity.getSupportFragmentManager().findFragmentByTag("orderBidFragment_statu_0")).listView;
        // Row 2 is b1, the oldest bid, and its action reads as the shortlist action before the
        // tap.
        android.view.View applied = bidRows(activity, 0).getView(2, null, all);
        assertEquals("入围", ((TextView) applied.findViewById(R.id.tv_bid_action)).getText().toString());
        applied.findViewById(R.id.tv_bid_action).performClick();
        TaskJobsTest.waitFor(() -> bidRows(activity, 1).getCount() == 2);
        // The tap writes bidTab 1 to b1 in the store, and the shortlisted tab then lists two bids.
        assertEquals("1", store.find("old.orderBids", "bidId", "b1").get("bidTab").getAsString());
    }

    /**
     * Each status page is found by the OrderEmployFragment_status_ tag plus the tab index.
     */
    private static ListAdapter rows(ActionbarActivity activity, int tab) {
        OrderEmployBaseFragment page = (OrderEmployBaseFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("OrderEmployFragment_status_" + tab);
        ListAdapter adapter = page.listView.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** All employer orders, the selecting-bids tab, then only tender orders after choosing the type in the pop-up. */
    @Test
    public void employerOrdersByStatusAndType() throws Exception {
        // The role extra is passed as the string "0".
        final ActionbarActivity activity = TaskJobsTest.open(OrderEmployFragment.class, new Intent().putExtra("role", "0"));
        assertEquals("雇主订单", ((TextView) activity.findViewById(R.id.order_employ_title)).getText().toString());
        // The status bar holds five tabs; the pager is checked up to index 4.
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.tab_container)).getChildCount());
        TaskJobsTest.waitFor(() -> rows(activity, 0).getCount() == 3 && rows(activity, 1).getCount() == 1);
        // o1 has the latest publishDate (3000), so it comes first on the all-orders page.
        assertEquals("办公系统招标", ((EmployerOrder) rows(activity, 0).getItem(0)).getOrderName());
        assertEquals("o1", ((EmployerOrder) rows(activity, 1).getItem(0)).getOrderId());
        // away to the last tab, which drops the first page's view, and back after a new order
        ViewPager pager = activity.findViewById(R.id.order_employ_view_pager);
        pager.setCurrentItem(4, false);
        TaskJobsTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderEmployFragment_status_0").getView() == null);
        // o4 is added while the first page has no view, so a count of 4 after returning shows that
        // the rebuilt page reloads from the store.
        store.add("old.employerOrders", order("o4", 2, 2, "机房搬迁", 500L));
        pager.setCurrentItem(0, false);
        TaskJobsTest.waitFor(() -> rows(activity, 0).getCount() == 4);

        activity.findViewById(R.id.popup_anchor).performClick();
        // Child 1 of the pop-up's content is the tender-orders choice, and tapping it sets the
        // title suffix.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(1).performClick();
        assertEquals("雇主订单-招标订单", ((TextView) activity.findViewById(R.id.order_employ_title)).getText().toString());
        // Only type-1 orders remain; o3 (publishDate 1000) sorts after o1 and lands at index 1.
        TaskJobsTest.waitFor(() -> rows(activity, 0).getCount() == 2);
        assertEquals("o3", ((EmployerOrder) rows(activity, 0).getItem(1)).getOrderId());
    }
}
