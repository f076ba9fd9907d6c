/*
 * Robolectric tests of the workbench's report and question tabs, each opened in ActionbarActivity
 * through TaskJobsTest.open with an order or project extra. The store is seeded once: two reports
 * and one question under ord-7, one report under another order, and an account that each test
 * signs in as. tabList taps a tab, runs the main looper so the tab fragment exists, and returns
 * its inner list; rows turns the adapter count into data rows. Each test polls with
 * TaskJobsTest.waitFor until the server data has reached the list.
 */
package com.fensaro.jf.mobile.teamwork;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.teamwork.TeamworkFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.mobile.market.OldStandIn;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The report and question tabs of the workbench (TeamworkFragment), opened the way the order and project lists open it. */
@RunWith(RobolectricTestRunner.class)
public class RqdListJobsTest extends OldStandIn {

    /**
     * r3 belongs to ord-8, so ord-7's reports tab is expected to show only r1 and r2; q1 reuses
     * the report builder but goes into the question collection.
     */
    @BeforeClass
    public static void seed() throws Exception {
        store.add("old.teamwork.report", report("r1", "ord-7", "第一周：需求已确认", 1000L));
        store.add("old.teamwork.report", report("r2", "ord-7", "第二周：接口联调完成", 2000L));
        store.add("old.teamwork.report", report("r3", "ord-8", "别的订单的报告", 3000L));
        store.add("old.teamwork.question", report("q1", "ord-7", "接口文档在哪里？", 4000L));
        store.createAccount("13955556666", null, "secret1");
    }

    @Before
    public void signIn() throws Exception {
        // Signs in with the seeded account's id and password before each test.
        User user = new User();
        user.setUserId("13955556666");
        user.setPassword("secret1");
        JSecurityManager.getInstance().requestMasterAccountInfo(user);
    }

    /**
     * Every record gets the same fixed sender, which replyToAReport later expects to be the
     * receiver of the reply.
     */
    private static JsonObject report(String id, String orderId, String content, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderId", orderId);
        o.addProperty("content", content);
        o.addProperty("sender", "老王");
        o.addProperty("createTime", time);
        o.addProperty("sort", String.format("%015d", time));
        return o;
    }

    private static ListView reportList(ActionbarActivity activity) {
        return tabList(activity, 1);
    }

    /** The list of the workbench tab at index (1 reports, 2 questions), after a tap on that tab. */
    private static ListView tabList(ActionbarActivity activity, int index) {
        TeamworkFragment host = (TeamworkFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        ((LinearLayout) host.getView().findViewById(R.id.tab_container)).getChildAt(index).performClick();
        // Runs the main looper until idle so the tab switch is done before its fragment is looked
        // up by tag; the lookup comes right after.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("teamworkFragment_tab_" + index).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView();
    }

    /**
     * Subtracts the ListView's own headers and footers from the adapter count; for instance, one
     * header, two reports and one footer give 4 - 1 - 1 = 2.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** An order's workbench: the reports tab lists that order's reports from the server, newest first. */
    @Test
    public void reportsOfTheOrder() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-7")).putExtra("belongType", 1));
        final ListView list = reportList(activity);
        TaskJobsTest.waitFor(() -> rows(list) == 2);
        TeamworkFragment host = (TeamworkFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        // Tapping the tab at index 1 also makes it the workbench's current index.
        assertEquals(1, host.getCurrentIndex());
        // The first data row is r2 (time 2000) rather than r1 (1000), because the list is newest
        // first.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("第二周：接口联调完成", ((TextView) first.findViewById(R.id.rqd_content)).getText().toString());
    }

    /** A reply typed under a report goes to the server with that report and its sender, and shows under the report. */
    @Test
    public void replyToAReport() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-7")).putExtra("belongType", 1));
        final ListView list = reportList(activity);
        TaskJobsTest.waitFor(() -> rows(list) == 2);
        View page = activity.getSupportFragmentManager().findFragmentByTag("teamworkFragment_tab_1").getView();
        // The second data row is the older report, r1, which is the one the reply is expected to
        // attach to.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        row.findViewById(R.id.rqd_reply).performClick();
        EditText input = (EditText) page.findViewById(R.id.input);
        // Sending blank input first is expected to post nothing: the check below finds exactly one
        // stored reply.
        input.setText("   ");
        page.findViewById(R.id.send).performClick();
        input.setText("收到，辛苦了");
        page.findViewById(R.id.send).performClick();
        // Waits both for the stored reply and for the input to be emptied after the send.
        TaskJobsTest.waitFor(() -> !store.copy("old.teamwork.reply").isEmpty() && input.getText().length() == 0);
        List<JsonObject> replies = store.copy("old.teamwork.reply");
        assertEquals(1, replies.size());
        assertEquals("r1", replies.get(0).get("belongId").getAsString());
        // The receiver is the report's sender, taken from the record the report builder made.
        assertEquals("老王", replies.get(0).get("receiver").getAsString());
        assertEquals("收到，辛苦了", replies.get(0).get("content").getAsString());
        // The reply also shows under r1's row, as its single entry in the replies container.
        TaskJobsTest.waitFor(() -> ((LinearLayout) list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list)
                .findViewById(R.id.rqd_replies)).getChildCount() == 1);
    }

    /** A project with no reports shows the empty state with the project's wording. */
    @Test
    public void projectWithoutReports() throws Exception {
        // prj-9 has no seeded reports, so the reports tab has nothing to list.
        JFProject project = new JFProject("prj-9");
        project.setStatus(JFProject.PROCESS_STATUS_RUNNING);
        project.setBeginTime(1000L);
        project.setPredictTime(System.currentTimeMillis() + 86400000L);
        project.setFinishTime(0L);
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("project", project).putExtra("belongType", 2));
        final ListView list = reportList(activity);
        View page = activity.getSupportFragmentManager().findFragmentByTag("teamworkFragment_tab_1").getView();
        // The empty state is waited for, because it only appears once the server has answered with
        // no reports.
        TaskJobsTest.waitFor(() -> page.findViewById(R.id.empty_message).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
        assertEquals("您的项目还没有提交过报告~", ((TextView) page.findViewById(R.id.nonetwork_msg)).getText().toString());
    }

    /** The questions tab lists the order's questions; a project without any shows the question wording. */
    @Test
    public void questionsOfTheOrderAndAnEmptyProject() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-7")).putExtra("belongType", 1));
        // Index 2 opens the questions tab; ord-7 has a single question, q1.
        final ListView list = tabList(activity, 2);
        TaskJobsTest.waitFor(() -> rows(list) == 1);
        TeamworkFragment host = (TeamworkFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        assertEquals(2, host.getCurrentIndex());
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("接口文档在哪里？", ((TextView) first.findViewById(R.id.rqd_content)).getText().toString());

        JFProject project = new JFProject("prj-9");
        project.setStatus(JFProject.PROCESS_STATUS_RUNNING);
        project.setBeginTime(1000L);
        project.setPredictTime(System.currentTimeMillis() + 86400000L);
        project.setFinishTime(0L);
        ActionbarActivity other = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("project", project).putExtra("belongType", 2));
        // The questions tab of a project with no questions; only the tab is needed here, so the
        // returned list is ignored.
        tabList(other, 2);
        View page = other.getSupportFragmentManager().findFragmentByTag("teamworkFragment_tab_2").getView();
        // The questions tab's empty state uses empty_layout and emptyloading_text, not the
        // empty_message and nonetwork_msg views that the reports tab uses.
        TaskJobsTest.waitFor(() -> page.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("您的项目还没有发起过任何问题~", ((TextView) page.findViewById(R.id.emptyloading_text)).getText().toString());
    }
}
