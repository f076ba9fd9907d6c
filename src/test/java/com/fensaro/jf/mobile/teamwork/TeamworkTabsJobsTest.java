/*
 * Checks the meetings, documents and members tabs of TeamworkFragment, opened for an order
 * (belongType 1) or a project (belongType 2). The store is seeded once with a signed-in account,
 * meeting rooms, order and project documents, members, the account's link to ord-5 and one reply.
 * Before each test, signIn loads that account's info, posts a contacts refresh and requests the
 * first page of orders. Each test then opens the fragment, switches tabs through tab(), waits for
 * rows, and checks the rows or the intent a tap starts. Tab indexes depend on the owner: index 3
 * is meetings and index 4 is documents for an order. Index 5 holds members for an order but
 * documents for a project.
 */
package com.fensaro.jf.mobile.teamwork;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.teamwork.AllDocumentFragment;
import com.fensaro.jf.mobile.fragment.teamwork.TeamworkFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.mobile.market.OldStandIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import java.util.concurrent.atomic.AtomicInteger;
import unnamed.OrderMeetingResult;
import unnamed.ContactUtils;
import unnamed.ContactsRefreshEvent;

/** The meetings, documents and members tabs of the workbench (TeamworkFragment), opened as the order and project lists open it. */
@RunWith(RobolectricTestRunner.class)
public class TeamworkTabsJobsTest extends OldStandIn {

    @BeforeClass
    public static void seed() throws Exception {
        // Same user id and password that signIn uses for every test.
        store.createAccount("13966667777", null, "secret2");
        // m1 has status "1" and starts a day from now, and it is expected to show 未开始. m2 has
        // status "0" and is expected to show 已结束. m3 is the only room of ord-6, which the deletion
        // test relies on.
        store.add("old.rooms", room("m1@conference.127.0.0.1", "需求评审会", "1", System.currentTimeMillis() + 86400000L, "ord-5"));
        store.add("old.rooms", room("m2@conference.127.0.0.1", "启动会", "0", 1000L, "ord-5"));
        store.add("old.rooms", room("m3@conference.127.0.0.1", "别的订单的会", "1", 1000L, "ord-6"));
        // d2 is newer than d1 and is expected first in the order's documents tab. The 21 entries
        // with no order go to project prj-4 through document(), one more than the 20 of a page. p0
        // has the oldest time, 3000, so it is the one left for "load more".
        store.add("old.teamwork.document", document("d1", "ord-5", "需求说明初稿", "需求说明.docx", 1000L));
        store.add("old.teamwork.document", document("d2", "ord-5", "接口清单，请查收", "接口清单.xlsx", 2000L));
        for (int i = 0; i < 21; i++) {
            store.add("old.teamwork.document", document("p" + i, null, "第" + i + "版", "v" + i + ".pdf", 3000L + i));
        }
        // 老王 (sort 1) is added before 小李 (sort 2), and the members test expects 老王 in the first
        // row and 小李 in the second.
        store.add("old.members", member("13900000001", "老王", "项目经理", 1));
        // Links the signed-in account to ord-5 with role 3.
        JsonObject order = new JsonObject();
        order.addProperty("user", "13966667777");
        order.addProperty("orderId", "ord-5");
        order.addProperty("role", 3);
        store.add("old.orders", order);
        // A reply to document d1, sent by the document's sender to the signed-in account. The feed
        // test expects it to make the unread document count of ord-5 equal 1, and then to be
        // marked read under its id "reply-911".
        JsonObject reply = new JsonObject();
        reply.addProperty("id", "reply-911");
        reply.addProperty("belongId", "d1");
        reply.addProperty("orderId", "ord-5");
        reply.addProperty("sender", "13900000001");
        reply.addProperty("receiver", "13966667777");
        reply.addProperty("type", "0");
        reply.addProperty("content", "初稿第二节要改");
        reply.addProperty("createTime", 4000L);
        store.add("old.teamwork.reply", reply);
        store.add("old.members", member("13900000002", "小李", "开发", 2));
    }

    @Before
    public void signIn() throws Exception {
        User user = new User();
        user.setUserId("13966667777");
        user.setPassword("secret2");
        JSecurityManager.getInstance().requestMasterAccountInfo(user);
        EventBus.getDefault().post(new ContactsRefreshEvent(user));
        TeamWorkManager.getInstance().requestOrders(0, false);
    }

    /**
     * The start time is stored as a JSON string inside the "x" property. For m1 that is
     * {"startTime": now + 86400000}.
     */
    private static JsonObject room(String name, String subject, String status, long start, String orderId) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("subject", subject);
        o.addProperty("owner", "13966667777@127.0.0.1");
        o.addProperty("type", "2");
        o.addProperty("status", status);
        o.addProperty("x", "{\"startTime\":" + start + "}");
        o.addProperty("orderId", orderId);
        o.addProperty("updateTime", System.currentTimeMillis());
        o.add("members", new JsonArray());
        return o;
    }

    /**
     * A null order id stores the record under "projectId" with prj-4 instead of "orderId". The
     * sort key is the time zero-padded to 15 digits, so time 3005 becomes "000000000003005". At a
     * fixed width like this, text order matches numeric order.
     */
    private static JsonObject document(String id, String orderId, String content, String file, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty(orderId != null ? "orderId" : "projectId", orderId != null ? orderId : "prj-4");
        o.addProperty("content", content);
        o.addProperty("sender", "13900000001");
        o.addProperty("fileName", file);
        o.addProperty("fileURL", "http://127.0.0.1:" + api.port() + "/files/" + id);
        o.addProperty("fileSize", 512);
        o.addProperty("createTime", time);
        o.addProperty("sort", String.format("%015d", time));
        return o;
    }

    private static JsonObject member(String userId, String name, String role, int sort) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("orderId", "ord-5");
        o.addProperty("name", name);
        o.addProperty("role", role);
        o.addProperty("sort", sort);
        return o;
    }

    /**
     * Package-private and shared with other tests. The project is running, began at 1000 ms and is
     * predicted to finish a day from now.
     */
    static JFProject project(String id) {
        JFProject project = new JFProject(id);
        project.setStatus(JFProject.PROCESS_STATUS_RUNNING);
        project.setBeginTime(1000L);
        project.setPredictTime(System.currentTimeMillis() + 86400000L);
        project.setFinishTime(0L);
        return project;
    }

    /** The page of the workbench tab at index, after a tap on that tab. */
    static View tab(ActionbarActivity activity, int index) {
        // The host fragment is looked up by its tag, and the child at index inside tab_container
        // is the tab button that gets clicked. Idling the main looper lets the click and any
        // fragment change it posts run before the index is checked. The page returned is the
        // fragment tagged "teamworkFragment_tab_" plus the index.
        TeamworkFragment host = (TeamworkFragment) activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        ((LinearLayout) host.getView().findViewById(R.id.tab_container)).getChildAt(index).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(index, host.getCurrentIndex());
        return activity.getSupportFragmentManager().findFragmentByTag("teamworkFragment_tab_" + index).getView();
    }

    static ListView list(View page) {
        return ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView();
    }

    static int rows(ListView list) {
        // Counts only data rows, without the pull-to-refresh headers or a footer such as the
        // load-more row.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** An order's meetings tab lists that order's meeting rooms with their state; a tap opens the meeting's chat. */
    @Test
    public void meetingsOfTheOrder() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-5")).putExtra("belongType", 1));
        View page = tab(activity, 3);
        ListView list = list(page);
        TaskJobsTest.waitFor(() -> rows(list) == 2);
        assertEquals(View.GONE, page.findViewById(R.id.empty_message).getVisibility());
        String states = "";
        // The order of the two rooms is not asserted. Each row is added as "subject:status;" and
        // checked with contains, and the whole string is the assertion message if the check fails.
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            states += text(row, R.id.tv_meeting_subject) + ":" + text(row, R.id.tv_meeting_status) + ";";
        }
        assertTrue(states, states.contains("需求评审会:未开始;") && states.contains("启动会:已结束;"));

        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.im.activity.ChatActivity", chat.getComponent().getClassName());
        String room = android.net.Uri.parse(chat.getStringExtra("url")).getQueryParameter("room");
        // Either room is accepted, since the tapped first row may be m1 or m2.
        assertTrue(room, room.equals("m1@conference.127.0.0.1") || room.equals("m2@conference.127.0.0.1"));
    }

    /** Counts the meeting list results the app posts. */
    public static class MeetingResults {
        /**
         * An AtomicInteger, because the waitFor lambda in the test reads the count that onEvent
         * increments.
         */
        final AtomicInteger count = new AtomicInteger();

        /**
         * EventBus calls this onEvent for every OrderMeetingResult posted while the object is
         * registered.
         */
        public void onEvent(OrderMeetingResult result) {
            count.incrementAndGet();
        }
    }

    /** A meeting the server no longer has leaves the tab when it is opened again; with none left the empty state shows. */
    @Test
    public void meetingDeletedOnTheServerLeavesTheTab() throws Exception {
        MeetingResults results = new MeetingResults();
        EventBus.getDefault().register(results);
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-6")).putExtra("belongType", 1));
        ListView list = list(tab(activity, 3));
        TaskJobsTest.waitFor(() -> rows(list) == 1);
        // the tab asks once as it opens and once more as its refresh starts: both answers, which still hold
        // the meeting, are stored before it leaves the server
        TaskJobsTest.waitFor(() -> results.count.get() >= 2);
        EventBus.getDefault().unregister(results);

        synchronized (store) {
            // m3 is the only ord-6 room, so once it is removed the reopened tab must end with 0
            // rows and show the empty state.
            store.list("old.rooms").removeIf(o -> "m3@conference.127.0.0.1".equals(o.get("name").getAsString()));
        }
        ActionbarActivity again = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-6")).putExtra("belongType", 1));
        View page = tab(again, 3);
        TaskJobsTest.waitFor(() -> rows(list(page)) == 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_message).getVisibility());
    }

    /** A project without meetings shows the empty state in the project's wording. */
    @Test
    public void projectWithoutMeetings() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("project", project("prj-3")).putExtra("belongType", 2));
        View page = tab(activity, 3);
        // There are no rows to wait for, so the wait is for refreshing to stop before the empty
        // state is checked.
        TaskJobsTest.waitFor(() -> !((PullToRefreshListView) page.findViewById(R.id.list)).isRefreshing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_message).getVisibility());
        assertEquals("您的项目还没有召开过会议~", ((TextView) page.findViewById(R.id.nonetwork_msg)).getText().toString());
    }

    /** An order's documents tab lists its documents newest first; a file opens in the file view, the link above opens all files. */
    @Test
    public void documentsOfTheOrder() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-5")).putExtra("belongType", 1));
        View page = tab(activity, 4);
        ListView list = list(page);
        // Only d1 and d2 belong to ord-5. The prj-4 documents must not be listed.
        TaskJobsTest.waitFor(() -> rows(list) == 2);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("接口清单，请查收", text(first, R.id.rqd_content));
        // The file link inside the row opens the file view, like a tap in the all-files list, with
        // the name and size in the URL's query.
        first.findViewById(R.id.rqd_file).performClick();
        Intent file = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.mobile.fragment.JFViewFileFragment", file.getStringExtra("class"));
        android.net.Uri url = android.net.Uri.parse(file.getStringExtra("url"));
        assertEquals("接口清单.xlsx", url.getQueryParameter("fileName"));
        assertEquals("512", url.getQueryParameter("size"));

        page.findViewById(R.id.ll_all_document).performClick();
        Intent all = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllDocumentFragment.class.getName(), all.getStringExtra("class"));
        // The all-files page receives belongType 1 from this order's tab, and 0 is only the
        // fallback when the extra is missing.
        assertEquals(1, all.getIntExtra("belongType", 0));
    }

    /** A project's documents come 20 a page; loading more brings the older ones after the last row. */
    @Test
    public void projectDocumentsLoadMore() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("project", project("prj-4")).putExtra("belongType", 2));
        // For a project, index 5 is the documents tab.
        View page = tab(activity, 5);
        ListView list = list(page);
        // The first page holds 20 of the 21 prj-4 documents. A click on the footer row asks for
        // the next page.
        TaskJobsTest.waitFor(() -> rows(list) == 20);
        page.findViewById(R.id.list_footer).performClick();
        TaskJobsTest.waitFor(() -> rows(list) == 21);
        View last = list.getAdapter().getView(list.getHeaderViewsCount() + 20, null, list);
        // Row 20 is the 21st, which is p0, the oldest one added after the others.
        assertEquals("第0版", text(last, R.id.rqd_content));
    }

    /** An order's members tab lists its team from the server; a tap opens that member's contact page. */
    @Test
    public void membersOfTheOrder() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-5")).putExtra("belongType", 1));
        View page = tab(activity, 5);
        ListView list = list(page);
        TaskJobsTest.waitFor(() -> rows(list) == 2);
        assertEquals(View.GONE, page.findViewById(R.id.emptyview_wrap).getVisibility());
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("老王", text(first, R.id.tv_notify_name));
        assertEquals("项目经理", text(first, R.id.tv_member_role));
        int second = list.getHeaderViewsCount() + 1;
        // The second row is 小李, and the contact page must get the jid that ContactUtils builds
        // from 13900000002.
        list.performItemClick(list.getAdapter().getView(second, null, list), second, second);
        Intent contact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.fensaro.jf.im.fragment.ContactDetailFragment", contact.getStringExtra("class"));
        assertEquals(ContactUtils.getJidFromUserId("13900000002"), contact.getStringExtra("jid"));
    }

    /** An order without members shows the no-members state. */
    @Test
    public void orderWithoutMembers() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-6")).putExtra("belongType", 1));
        // No members are seeded for ord-6, so once loading stops the no-members view must show
        // 暂无成员.
        View page = tab(activity, 5);
        TaskJobsTest.waitFor(() -> !((PullToRefreshListView) page.findViewById(R.id.list)).isRefreshing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyview_wrap).getVisibility());
        assertEquals("暂无成员", text(page, R.id.msgText));
    }

    /** The documents tab's "N条新消息" feed shows a reply to a document and marks it read; the reply opens the document's
     *  detail with its replies from the server, where a reply is posted under that document. */
    @Test
    public void documentFeedOpensTheDocumentAndAReplyIsPosted() throws Exception {
        ActionbarActivity activity = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-5")).putExtra("belongType", 1));
        tab(activity, 4);
        // The seeded reply-911 is the only unread reply of ord-5.
        StandIn.waitFor(() -> TeamWorkManager.getInstance().getTeamWorkDocumentUnreadCount(1, "ord-5") == 1);
        ListView docs = list(activity.getSupportFragmentManager().findFragmentByTag("teamworkFragment_tab_4").getView());
        // The documents list carries a second header once there is an unread reply. Position 1 is
        // that header, and its click opens the feed.
        StandIn.waitFor(() -> docs.getHeaderViewsCount() == 2);
        docs.getAdapter().getView(1, null, docs).performClick();
        ListView feed = (ListView) openNext().findViewById(R.id.listview);
        View message = feed.getAdapter().getView(0, null, feed);
        assertEquals("初稿第二节要改", text(message, R.id.newmessage_content));
        // Opening the feed stores a read mark for reply-911 on the server, and after that the
        // unread count must be 0.
        StandIn.waitFor(() -> store.find("old.teamwork.read", "replyId", "reply-911") != null);
        assertEquals(0L, TeamWorkManager.getInstance().getTeamWorkDocumentUnreadCount(1, "ord-5").longValue());

        message.performClick();
        ActionbarActivity detail = openNext();
        assertEquals("详情", detail.getActionBar().getTitle());
        ListView items = list(detail.findViewById(android.R.id.content));
        // The detail page loads d1's replies from the server, and the seeded reply is the only one
        // so far.
        StandIn.waitFor(() -> replies(items) == 1);
        View document = items.getAdapter().getView(items.getHeaderViewsCount(), null, items);
        assertEquals("需求说明初稿", text(document, R.id.rqd_content));
        assertEquals("需求说明.docx", text(document, R.id.rqd_file));
        // The reply button on the document row opens the input that the text is typed into.
        document.findViewById(R.id.rqd_reply).performClick();
        ((EditText) detail.findViewById(R.id.input)).setText("好，我来改");
        detail.findViewById(R.id.send).performClick();
        // The posted reply joins the one already there, and the server store must hold it under
        // d1, addressed to the document's sender.
        StandIn.waitFor(() -> replies(items) == 2);
        JsonObject posted = store.find("old.teamwork.reply", "content", "好，我来改");
        assertEquals("d1", posted.get("belongId").getAsString());
        assertEquals("13900000001", posted.get("receiver").getAsString());
    }

    /**
     * Counts the reply views shown under the first data row, which is the document itself.
     */
    private static int replies(ListView list) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((LinearLayout) row.findViewById(R.id.rqd_replies)).getChildCount();
    }
}
