/*
 * Drives the teamwork orders screen end to end under Robolectric. Before each test it seeds the
 * inherited store with six orders, three projects and the user's feature switch, then opens
 * OrdersFragment or MyAppliedFragment through Navigator and openNext. It waits for the tab
 * fragments and their per-status child pages to fill from the store. The helpers tab, child, rows
 * and count walk from the orders fragment to a tab fragment, then to a status page by tag, then to
 * that page's list adapter with any header wrapper removed. Two tests change the store and call
 * onRefresh on a single page to check what one pull changes.
 */
package com.fensaro.jf.mobile.teamwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.teamwork.MyAppliedFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrderTabFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrdersBaseFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrdersFragment;
import com.fensaro.jf.mobile.fragment.teamwork.ProjectTabFragment;
import com.fensaro.jf.mobile.fragment.teamwork.ProjectsBaseFragment;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.market.OldStandIn;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.KeyValueStore;
import unnamed.Navigator;

/** My orders (employer and provider, by process status) and my projects, opened in ActionbarActivity as Navigator.goFragment opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersJobsTest extends OldStandIn {

    @Before
    public void seed() throws Exception {
        // Logs in before seeding; every seeded order, project and config row carries
        // OldStandIns.USER as its user.
        standIns.login();
        // The lists are cleared on each run so every test starts from the same rows. Without this,
        // the row removed by the pull test or the unreadable row added by the failed-pull test
        // would carry into later tests.
        store.list("old.orders").clear();
        store.list("old.projects").clear();
        store.list("old.userConfig").clear();
        // role 2 employer, 1 provider; processStatus 1 choosing, 2 running, 3 finished
        store.add("old.orders", order("s1", 2, 1, 2, "官网改版", 2000L));
        // s2 and s3 are both running (processStatus 2). Their times, 3000 and 5000, put s3 before
        // s2 when the page sorts the latest date first, which gives the expected "s3,s2".
        store.add("old.orders", order("s2", 2, 2, 7, "数据迁移", 3000L));
        store.add("old.orders", order("s3", 2, 2, 8, "系统集成", 5000L));
        store.add("old.orders", order("s4", 2, 3, 11, "年度运维", 4000L));
        // r1 and r2 carry role 1, so only the provider tab lists them; r1 is the only provider
        // order in processStatus 1.
        store.add("old.orders", order("r1", 1, 1, 1, "小程序开发", 6000L));
        store.add("old.orders", order("r2", 1, 3, 11, "接口对接", 7000L));
        // p1 and p2 have status 2 and p3 has status 3, giving two rows on the first project page
        // and one on the second. Begin times 300 and 100 put p2 at row 0 and p1 at row 1, which is
        // the row the test taps.
        store.add("old.projects", project("p1", 2, "智慧园区", 100L, null));
        store.add("old.projects", project("p2", 2, "数字档案", 300L, null));
        store.add("old.projects", project("p3", 3, "一期工程", 50L, 900L));
        // Sets the myProject switch both in the store's userConfig row and, as JSON text, under
        // the config.funSwitch key; the tests expect a third tab for projects.
        JsonObject funSwitch = new JsonObject();
        funSwitch.addProperty("myProject", "true");
        JsonObject config = new JsonObject();
        config.addProperty("user", OldStandIns.USER);
        config.add("funSwitch", funSwitch);
        store.add("old.userConfig", config);
        KeyValueStore.getInstance().updateKV("config.funSwitch", funSwitch.toString());
    }

    /**
     * One time value fills applyDeadline, predictTime and finishTime, so the order of rows by that
     * value holds whichever of these dates a page sorts by. The fixed applyNumber of 3 is the
     * number that appears in the sender_apply_count row text.
     */
    private static JsonObject order(String id, int role, int processStatus, int orderStatus, String name, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("user", OldStandIns.USER);
        o.addProperty("orderId", id);
        o.addProperty("orderName", name);
        o.addProperty("role", role);
        o.addProperty("processStatus", processStatus);
        o.addProperty("orderStatus", orderStatus);
        o.addProperty("applyNumber", 3);
        o.addProperty("amount", "5000");
        o.addProperty("applyDeadline", time);
        o.addProperty("predictTime", time);
        o.addProperty("finishTime", time);
        return o;
    }

    /**
     * predictTime is always begin plus 1000, so p3 with begin 50 gets 1050. finishTime is written
     * only when finish is non-null, so a running project has no such field rather than a JSON
     * null.
     */
    private static JsonObject project(String id, int status, String name, long begin, Long finish) {
        JsonObject o = new JsonObject();
        o.addProperty("user", OldStandIns.USER);
        o.addProperty("id", id);
        o.addProperty("status", status);
        o.addProperty("name", name);
        o.addProperty("beginTime", begin);
        o.addProperty("predictTime", begin + 1000);
        if (finish != null) {
            o.addProperty("finishTime", finish);
        }
        return o;
    }

    private static Fragment child(Fragment parent, String tag) {
        // Returns null for a null parent so waitFor lambdas can poll before the tab exists; count
        // then turns the missing page into -1.
        return parent == null ? null : parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** A tab of the orders screen (the screen adds its tabs to the pager untagged). */
    private static Fragment tab(Fragment orders, Class<?> type, boolean isSender) {
        // A match also needs a view, so a tab whose view is gone after switching away is skipped,
        // and a test can wait for the result to become null. Employer and provider tabs share the
        // OrderTabFragment class and differ only by the isSender argument. For any other type the
        // isSender check is skipped.
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null
                    && (type != OrderTabFragment.class || f.getArguments().getBoolean("isSender") == isSender)) {
                return f;
            }
        }
        return null;
    }

    private static ListAdapter rows(Fragment page) {
        // A page that is not created yet, or whose view is destroyed, gives null, and count turns
        // that into -1. That value never equals an expected count, so waitFor keeps polling.
        if (page == null || page.getView() == null) {
            return null;
        }
        // Order pages and project pages expose listView through different base classes, so the
        // cast is chosen by type; any other page type would throw ClassCastException.
        ListAdapter adapter = page instanceof OrdersBaseFragment ? ((OrdersBaseFragment) page).listView.getAdapter()
                : ((ProjectsBaseFragment) page).listView.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter.
        // Unwrapping it makes getCount and getItem count data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int count(Fragment page) {
        ListAdapter adapter = rows(page);
        return adapter == null ? -1 : adapter.getCount();
    }

    /**
     * Joins the order ids with commas in adapter order; for example the employer's running page
     * gives "s3,s2", and an empty page gives "". The page must exist, because rows is dereferenced
     * without a null check.
     */
    private static String orderIds(Fragment page) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows(page).getCount(); i++) {
            b.append(i == 0 ? "" : ",").append(((JFOrder) rows(page).getItem(i)).getOrderId());
        }
        return b.toString();
    }

    /** Employer and provider tabs by status, the projects tab by status, and a tap opening the teamwork of an order or project. */
    @Test
    public void myOrdersAndProjectsByStatus() throws Exception {
        Navigator.goFragment(OrdersFragment.class);
        ActionbarActivity activity = openNext();
        // The screen's fragment is found under the actionbarFragment tag in the hosting activity.
        final OrdersFragment orders = (OrdersFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        // The employer tab appears only after the pager creates it and its view, so the test polls
        // until tab returns it.
        TaskJobsTest.waitFor(() -> tab(orders, OrderTabFragment.class, true) != null);
        final Fragment sender = tab(orders, OrderTabFragment.class, true);

        // The three role tabs are radio buttons in the action bar's custom view, not in the
        // fragment's own layout.
        RadioGroup tabs = (RadioGroup) activity.getActionBar().getCustomView().findViewById(R.id.tab_menu);
        assertEquals(3, tabs.getChildCount());
        assertEquals("我的发包", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        assertEquals("我的接包", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        assertEquals("我的项目", ((RadioButton) tabs.getChildAt(2)).getText().toString());

        // employer: choosing, running (latest predicted first), finished
        TaskJobsTest.waitFor(() -> count(child(sender, "OrderFragment_statu_0true")) == 1
                && count(child(sender, "OrderFragment_statu_1true")) == 2 && count(child(sender, "OrderFragment_statu_2true")) == 1);
        assertEquals("s3,s2", orderIds(child(sender, "OrderFragment_statu_1true")));
        assertEquals("选标中", ((TextView) sender.getView().findViewById(R.id.first_tab)).getText().toString());
        OrdersBaseFragment choosing = (OrdersBaseFragment) child(sender, "OrderFragment_statu_0true");
        // Passing a null convertView makes the adapter build a fresh row for position 0, which is
        // s1 on the choosing page.
        View row = rows(choosing).getView(0, null, choosing.listView);
        assertEquals("选标中", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
        assertEquals("已有3人报名", ((TextView) row.findViewById(R.id.sender_apply_count)).getText().toString());

        // the running tab opens first since the employer has running orders; a running order opens its teamwork
        assertEquals(1, ((android.support.v4.view.ViewPager) sender.getView().findViewById(R.id.viewpager)).getCurrentItem());
        // Row 0 of the running page is s3, the later of the two running orders.
        OrdersBaseFragment running = (OrdersBaseFragment) child(sender, "OrderFragment_statu_1true");
        rows(running).getView(0, null, running.listView).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent from the next tap.
        Intent teamwork = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.mobile.fragment.teamwork.TeamworkFragment", teamwork.getStringExtra("class"));
        // Orders are opened with belongType 1; the project tap below expects 2.
        assertEquals(1, teamwork.getIntExtra("belongType", 0));
        assertEquals("s3", ((JFOrder) teamwork.getSerializableExtra("order")).getOrderId());

        // a choosing order opens the requirement's detail page instead
        rows(choosing).getView(0, null, choosing.listView).performClick();
        // The choosing order s1 goes to a web page whose URL carries its orderId instead of to the
        // teamwork screen.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(detail.getStringExtra("url").contains("m/requirement/detail?orderId=s1"));

        // provider: applied and finished
        tabs.check(tabs.getChildAt(1).getId());
        TaskJobsTest.waitFor(() -> tab(orders, OrderTabFragment.class, false) != null);
        final Fragment receiver = tab(orders, OrderTabFragment.class, false);
        // The provider's first page holds only r1, and the second page is expected to be empty.
        TaskJobsTest.waitFor(() -> count(child(receiver, "OrderFragment_statu_0false")) == 1 && count(child(receiver, "OrderFragment_statu_1false")) == 0);
        assertEquals("已报名", ((TextView) receiver.getView().findViewById(R.id.first_tab)).getText().toString());
        assertEquals("r1", orderIds(child(receiver, "OrderFragment_statu_0false")));
        // The empty provider page shows its ban_info_layout.
        assertEquals(View.VISIBLE, child(receiver, "OrderFragment_statu_1false").getView().findViewById(R.id.ban_info_layout).getVisibility());

        // projects: running (latest start first) and finished; a project opens its teamwork
        tabs.check(tabs.getChildAt(2).getId());
        // The project tab is not an OrderTabFragment, so tab ignores the false passed for
        // isSender.
        TaskJobsTest.waitFor(() -> tab(orders, ProjectTabFragment.class, false) != null);
        final Fragment projects = tab(orders, ProjectTabFragment.class, false);
        TaskJobsTest.waitFor(() -> count(child(projects, ProjectTabFragment.TAG_PROJECT_STATUS_0)) == 2
                && count(child(projects, ProjectTabFragment.TAG_PROJECT_STATUS_1)) == 1);
        ProjectsBaseFragment runningProjects = (ProjectsBaseFragment) child(projects, ProjectTabFragment.TAG_PROJECT_STATUS_0);
        // Running projects come latest start first, so p2 (begin 300) is ahead of p1 (begin 100).
        assertEquals("p2", ((JFProject) rows(runningProjects).getItem(0)).getId());
        assertEquals("项目管理", activity.getActionBar().getTitle());
        // Row 1 is p1; the intent carries it as the project extra with belongType 2.
        rows(runningProjects).getView(1, null, runningProjects.listView).performClick();
        Intent projectTeamwork = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2, projectTeamwork.getIntExtra("belongType", 0));
        assertEquals("p1", ((JFProject) projectTeamwork.getSerializableExtra("project")).getId());

        // back on 发包 the pager still holds its three pages, and the running order still opens
        tabs.check(tabs.getChildAt(0).getId());
        // Returning to the first tab needs a new wait, because the employer tab's view is rebuilt.
        TaskJobsTest.waitFor(() -> tab(orders, OrderTabFragment.class, true) != null);
        Fragment again = tab(orders, OrderTabFragment.class, true);
        assertEquals(3, ((android.support.v4.view.ViewPager) again.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
        OrdersBaseFragment runningAgain = (OrdersBaseFragment) child(again, "OrderFragment_statu_1true");
        // The running page is waited on again because its rows may be reloaded after the tab comes
        // back.
        TaskJobsTest.waitFor(() -> count(runningAgain) == 2);
        rows(runningAgain).getView(0, null, runningAgain.listView).performClick();
        assertEquals("s3", ((JFOrder) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("order")).getOrderId());
        // its pages stop listening for orders before the next test
        activity.getSupportFragmentManager().beginTransaction().remove(orders).commitNow();
    }

    /** The projects tab opened again after another tab still holds its two pages. */
    @Test
    public void projectsTabOpenedAgainKeepsItsTwoPages() throws Exception {
        Navigator.goFragment(OrdersFragment.class);
        ActionbarActivity activity = openNext();
        final OrdersFragment orders = (OrdersFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        // Nothing in this test waits for tab content, so it first waits for the action bar to hold
        // all three radio buttons before checking one.
        TaskJobsTest.waitFor(() -> activity.getActionBar().getCustomView() != null
                && ((RadioGroup) activity.getActionBar().getCustomView().findViewById(R.id.tab_menu)).getChildCount() == 3);
        RadioGroup tabs = (RadioGroup) activity.getActionBar().getCustomView().findViewById(R.id.tab_menu);
        tabs.check(tabs.getChildAt(2).getId());
        TaskJobsTest.waitFor(() -> tab(orders, ProjectTabFragment.class, false) != null);
        tabs.check(tabs.getChildAt(0).getId());
        // Switching to the first tab destroys the project tab's view, so tab returns null for it.
        TaskJobsTest.waitFor(() -> tab(orders, ProjectTabFragment.class, false) == null);
        tabs.check(tabs.getChildAt(2).getId());
        TaskJobsTest.waitFor(() -> tab(orders, ProjectTabFragment.class, false) != null);
        Fragment projects = tab(orders, ProjectTabFragment.class, false);
        // The project tab's pager uses the view_pager id, not the viewpager id of the order tabs,
        // and should hold two pages.
        assertEquals(2, ((android.support.v4.view.ViewPager) projects.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
        activity.getSupportFragmentManager().beginTransaction().remove(orders).commitNow();
    }

    /** A pull on one status page asks only for that role and status; an order the server no longer has leaves the page. */
    @Test
    public void pullOnAStatusPageDropsOrdersTheServerNoLongerHas() throws Exception {
        Navigator.goFragment(OrdersFragment.class);
        ActionbarActivity activity = openNext();
        final OrdersFragment orders = (OrdersFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        // Polls through the whole chain: a missing tab or page gives -1 until the running page
        // lists both s2 and s3.
        TaskJobsTest.waitFor(() -> count(child(tab(orders, OrderTabFragment.class, true), "OrderFragment_statu_1true")) == 2);
        final Fragment sender = tab(orders, OrderTabFragment.class, true);

        // The removal runs while holding the store's monitor, so it does not interleave with other
        // code that synchronizes on the same store object.
        synchronized (store) {
            store.list("old.orders").removeIf(o -> "s2".equals(o.get("orderId").getAsString()));
        }
        OrdersBaseFragment running = (OrdersBaseFragment) child(sender, "OrderFragment_statu_1true");
        // Calls the page's refresh handler directly, as a pull gesture would.
        running.onRefresh();
        TaskJobsTest.waitFor(() -> count(child(sender, "OrderFragment_statu_1true")) == 1);
        // After the pull only s3 is left on the running page; the choosing page is not refreshed
        // and keeps its row.
        assertEquals("s3", orderIds(running));
        // the other pages keep their rows
        assertEquals(1, count(child(sender, "OrderFragment_statu_0true")));
    }

    /** A failed pull is toasted by the page that asked for it only, and its rows stay. */
    @Test
    public void failedPullIsToastedOnceAndKeepsTheRows() throws Exception {
        Navigator.goFragment(OrdersFragment.class);
        ActionbarActivity activity = openNext();
        final OrdersFragment orders = (OrdersFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        TaskJobsTest.waitFor(() -> count(child(tab(orders, OrderTabFragment.class, true), "OrderFragment_statu_1true")) == 2);
        final Fragment sender = tab(orders, OrderTabFragment.class, true);

        // the server now sends a running order the app cannot read
        JsonObject broken = order("s5", 2, 2, 7, "坏数据", 9000L);
        // Replaces the numeric applyNumber with non-numeric text, so the new row no longer holds a
        // number in that field.
        broken.addProperty("applyNumber", "很多");
        store.add("old.orders", broken);
        // Clears earlier toasts so the count below measures only this pull.
        ShadowToast.reset();
        ((OrdersBaseFragment) child(sender, "OrderFragment_statu_1true")).onRefresh();
        TaskJobsTest.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("获取订单失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // Exactly one toast is shown, although the employer tab has other status pages.
        assertEquals(1, ShadowToast.shownToastCount());
        // The running page keeps its previous rows, s3 then s2, and s5 is not added.
        assertEquals("s3,s2", orderIds(child(sender, "OrderFragment_statu_1true")));
    }

    /** "我报名的": only the provider tab, opened from the applied list with isSender false. */
    @Test
    public void appliedOrdersOfTheProvider() throws Exception {
        // Opens the applied list with the isSender extra false, so only the provider tab should
        // appear.
        Navigator.goFragment(MyAppliedFragment.class, "isSender", false);
        ActionbarActivity activity = openNext();
        final OrdersFragment applied = (OrdersFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        assertEquals("我报名的", activity.getActionBar().getTitle());
        TaskJobsTest.waitFor(() -> tab(applied, OrderTabFragment.class, false) != null);
        final Fragment receiver = tab(applied, OrderTabFragment.class, false);
        TaskJobsTest.waitFor(() -> count(child(receiver, "OrderFragment_statu_0false")) == 1);
        OrdersBaseFragment page = (OrdersBaseFragment) child(receiver, "OrderFragment_statu_0false");
        View row = rows(page).getView(0, null, page.listView);
        assertEquals("已报名", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
        // Provider rows show the receiver_apply_count view, and the empty-list view stays hidden
        // because the page has a row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.receiver_apply_count).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_empty).getVisibility());
    }
}
