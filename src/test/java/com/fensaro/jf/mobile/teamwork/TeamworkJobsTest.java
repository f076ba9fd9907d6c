package com.fensaro.jf.mobile.teamwork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.adapter.TeamWorkAssessFragment;
import com.fensaro.jf.mobile.fragment.teamwork.AllDocumentFragment;
import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkProcessFragment;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkWarnFragment;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.market.OldStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshAnimatedExpandableListView;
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
        // Only w1 and w2 belong to ord-1, so the list of 2 rows expected below leaves out w3. w2
        // (type 3, time 2000) is newer than w1 (time 1000), and the test expects it in the first
        // row, labelled 付款预警.
        store.add("old.warns", warn("w1", "ord-1", 1, "阶段一已延期 2 天", 1000L));
        store.add("old.warns", warn("w2", "ord-1", 3, "第二笔款未付", 2000L));
        store.add("old.warns", warn("w3", "ord-2", 2, "别的订单", 3000L));
        // s1 has status "2" and s2 has status "1". The process test expects group 1 (s2) to be the
        // only expanded group and to show 进行中.
        store.add("old.stages", stage("s1", "ord-1", 1, "需求确认", "2", "p1", "需求评审"));
        store.add("old.stages", stage("s2", "ord-1", 2, "开发", "1", "p2", "接口完成"));
        // Two assessments belong to s2 and one to s1. The assessment page of s2 must show 2 rows,
        // and the newer one (time 8000, 接口文档偏少) must come first.
        store.add("old.assesses", assess("s2", "ord-1", "管家小张", "4", "进度正常", 7000L));
        store.add("old.assesses", assess("s2", "ord-1", "管家小李", "3", "接口文档偏少", 8000L));
        store.add("old.assesses", assess("s1", "ord-1", "管家小张", "5", "别的阶段", 9000L));
        // f2 (time 5000) is newer than f1 (time 1000), so it is expected first. f3 belongs to
        // ord-2 and must not appear. f2's size of 512 is later read back from the file-view URL.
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

    /**
     * Package-private so that TeamworkTabsJobsTest can build its orders the same way. The
     * predicted finish is five days (5 × 86400000 ms) after now, so the order is not yet overdue,
     * and 5000 of the 20000 amount is paid.
     */
    static JFOrder order(String orderId) {
        JFOrder order = new JFOrder();
        order.setOrderId(orderId);
        order.setSigningTime(1000L);
        order.setPredictTime(System.currentTimeMillis() + 5 * 86400000L);
        order.setFinishTime(0L);
        order.setAmount("20000");
        order.setPaid("5000");
        order.setType(1);
        order.setOrderStatus(JFOrder.ORDER_CONDUCTING);
        order.setProcessStatus(JFOrder.PROCESS_STATUS_RUNNING);
        return order;
    }

    /**
     * Every stage gets exactly one check point with sort 1 and the stage's own status. That check
     * point is child 0 of the stage's group, which the process test taps.
     */
    private static JsonObject stage(String sid, String orderId, long sort, String name, String status, String pid, String point) {
        JsonObject o = new JsonObject();
        o.addProperty("sid", sid);
        o.addProperty("orderId", orderId);
        o.addProperty("sort", sort);
        o.addProperty("name", name);
        o.addProperty("status", status);
        JsonObject cp = new JsonObject();
        cp.addProperty("pid", pid);
        cp.addProperty("sid", sid);
        cp.addProperty("orderId", orderId);
        cp.addProperty("name", point);
        cp.addProperty("sort", 1);
        cp.addProperty("status", status);
        JsonArray cps = new JsonArray();
        cps.add(cp);
        o.add("checkPoints", cps);
        return o;
    }

    private static JsonObject assess(String sid, String orderId, String who, String score, String content, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("sid", sid);
        o.addProperty("orderId", orderId);
        o.addProperty("assessor", who);
        o.addProperty("score", score);
        o.addProperty("content", content);
        o.addProperty("createTime", time);
        return o;
    }

    /**
     * Every seeded warning has status 0. The process test expects the warning bar of ord-1 to read
     * "2", which is both of its warnings.
     */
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
        // Header views are subtracted so that only data rows count. The wait also requires that
        // refreshing has stopped, which lets the empty-view check below see the final state.
        TaskJobsTest.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2 && !refresh.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyview_wrap).getVisibility());
        // The first data row sits right after the headers, so the position passed is the header
        // count.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("付款预警", ((TextView) first.findViewById(R.id.tv_warn_type)).getText().toString());
        assertEquals("第二笔款未付", ((TextView) first.findViewById(R.id.tv_warn_content)).getText().toString());
    }

    /** All files of an order: the server's list for that order only, newest first; a tap opens the file view. */
    @Test
    public void allDocumentsOfTheOrder() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(AllDocumentFragment.class,
                new Intent().putExtra("order", order("ord-1")).putExtra("belongType", 1));
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
        // This list may also carry footer views, so both headers and footers are subtracted before
        // comparing with the 2 files of ord-1.
        TaskJobsTest.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        assertEquals("文件列表", activity.getActionBar().getTitle());
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("接口清单.xlsx", ((TextView) row.findViewById(R.id.tv_doc_name)).getText().toString());
        // The position and id passed are both the flat position of the first data row, which is
        // f2.
        list.performItemClick(row, first, first);
        // The tap does not open the file directly. It starts an activity whose "class" extra names
        // the fragment to host, and whose "url" extra carries the file name and size as query
        // parameters.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.mobile.fragment.JFViewFileFragment", opened.getStringExtra("class"));
        android.net.Uri url = android.net.Uri.parse(opened.getStringExtra("url"));
        assertEquals("接口清单.xlsx", url.getQueryParameter("fileName"));
        assertEquals("512", url.getQueryParameter("size"));
    }

    /** An order's process: its stages from the server (the running one open), the warning bar counting unread warnings;
     *  a check point opens its stage's assessments. */
    @Test
    public void processOfTheOrderWithWarningsAndAssessments() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamWorkProcessFragment.class,
                new Intent().putExtra("order", order("ord-1")).putExtra("belongType", 1));
        final ExpandableListView stages = ((PullToRefreshAnimatedExpandableListView) activity.findViewById(R.id.expandableListView)).getRefreshableView();
        // The adapter is null until the first load finishes, so the null check comes before asking
        // for the group count.
        TaskJobsTest.waitFor(() -> stages.getExpandableListAdapter() != null && stages.getExpandableListAdapter().getGroupCount() == 2);
        TaskJobsTest.waitFor(() -> "2".equals(((TextView) activity.findViewById(R.id.llWarnHaveNum)).getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stage_list_wrap).getVisibility());
        // scrollView holds the no-stages placeholder. It is hidden when stages exist and shown in
        // the project test below.
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView).getVisibility());
        assertEquals(false, stages.isGroupExpanded(0));
        assertEquals(true, stages.isGroupExpanded(1));
        assertEquals("进行中", ((TextView) stages.getExpandableListAdapter().getGroupView(1, true, null, stages)
                .findViewById(R.id.tv_stage_status)).getText().toString());

        android.widget.ExpandableListAdapter adapter = stages.getExpandableListAdapter();
        // getFlatListPosition only finds a child inside an expanded group, and group 1 is already
        // expanded here. Child (1, 0) is s2's check point, whose tap must carry sid "s2".
        int flat = stages.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
        stages.performItemClick(null, flat, adapter.getChildId(1, 0));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeamWorkAssessFragment.class.getName(), opened.getStringExtra("class"));
        assertEquals("s2", opened.getStringExtra("sid"));

        // The started intent is replayed into a new ActionbarActivity, and setup() drives it
        // through create, start and resume. This opens the same page the tap would have opened.
        ActionbarActivity assessPage = org.robolectric.Robolectric.buildActivity(ActionbarActivity.class, opened).setup().get();
        final ListView assesses = ((PullToRefreshListView) assessPage.findViewById(R.id.lsvStageList)).getRefreshableView();
        TaskJobsTest.waitFor(() -> assesses.getAdapter().getCount() - assesses.getHeaderViewsCount() - assesses.getFooterViewsCount() == 2);
        View first = assesses.getAdapter().getView(assesses.getHeaderViewsCount(), null, assesses);
        assertEquals("接口文档偏少", ((TextView) first.findViewById(R.id.tv_assess_content)).getText().toString());
        assertEquals(View.GONE, assessPage.findViewById(R.id.layEmptyData).getVisibility());
    }

    /** A project without stages shows the placeholder saying none are set, not the stage list. */
    @Test
    public void projectWithoutStagesShowsThePlaceholder() throws Exception {
        // No stages are seeded for prj-9, and belongType 2 marks the owner as a project, so the
        // placeholder text must appear instead of the stage list.
        JFProject project = new JFProject("prj-9");
        project.setStatus(JFProject.PROCESS_STATUS_RUNNING);
        project.setBeginTime(1000L);
        project.setPredictTime(System.currentTimeMillis() + 86400000L);
        project.setFinishTime(0L);
        ActionbarActivity activity = TaskJobsTest.open(TeamWorkProcessFragment.class,
                new Intent().putExtra("project", project).putExtra("belongType", 2));
        TaskJobsTest.waitFor(() -> "您还没有设置阶段点".equals(((TextView) activity.findViewById(R.id.stage_empty_text)).getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.stage_list_wrap).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView).getVisibility());
        // The warning bar stays hidden for this project.
        assertEquals(View.GONE, activity.findViewById(R.id.llWarn).getVisibility());
    }
}
