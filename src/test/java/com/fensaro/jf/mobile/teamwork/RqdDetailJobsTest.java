/*
 * Robolectric tests that drive the teamwork new-message feeds and the report, question and help
 * detail pages the same way a user does, then check both the screens and the records in the shared
 * store. The store is seeded once for the class, and each test signs in as ME before it runs.
 * Records a test adds go into that same store, and the manager's unread counts are read back after
 * each fetch. A typical path goes from the workbench tab's new-message header, to the feed, to the
 * detail page, to a posted reply, with a wait after each asynchronous step.
 */
package com.fensaro.jf.mobile.teamwork;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.fragment.teamwork.QuestionNewMessageFragment;
import com.fensaro.jf.mobile.fragment.teamwork.ReportDetailFragment;
import com.fensaro.jf.mobile.fragment.teamwork.ReportNewMessageFragment;
import com.fensaro.jf.mobile.fragment.teamwork.TeamworkFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.JFProject;
import com.fensaro.jf.mobile.model.Report;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.mobile.market.OldStandIn;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.ContactsRefreshEvent;
import unnamed.Navigator;
import unnamed.VoicePlayer;

/**
 * New-message feeds of the workbench and the single-item details they open: the list's "N条新消息" header opens
 * the feed, a message opens the item it replies to, a reply is posted there; seen messages stop counting as new.
 */
@RunWith(RobolectricTestRunner.class)
public class RqdDetailJobsTest extends OldStandIn {

    /**
     * ME is the account signed in before every test and the receiver of the peer's seeded replies;
     * PEER is the other party, whose replies are the ones the tests expect to count as new for ME.
     */
    private static final String ME = "13977778888";
    private static final String PEER = "13911112222";

    /**
     * Seeds two orders for ME, one report by ME and one question by PEER under ord-5, plus one
     * reply in each direction; only reply-901, from PEER to ME, is expected to count as unread for
     * the report tab.
     */
    @BeforeClass
    public static void seed() throws Exception {
        store.createAccount(ME, null, "secret2");
        JsonObject order = new JsonObject();
        order.addProperty("user", ME);
        order.addProperty("orderId", "ord-5");
        order.addProperty("orderName", "官网改版");
        order.addProperty("role", 3);
        store.add("old.orders", order);
        JsonObject other = new JsonObject();
        other.addProperty("user", ME);
        other.addProperty("orderId", "ord-6");
        other.addProperty("orderName", "小程序");
        other.addProperty("role", 3);
        store.add("old.orders", other);
        // Seeded times rise from 1000 to 3500, so the report is older than the question and both
        // replies come after the items they answer.
        store.add("old.teamwork.report", item("rep-1", "ord-5", ME, "第一周：原型已评审", 1000L));
        store.add("old.teamwork.question", item("que-1", "ord-5", PEER, "首页要几种语言？", 2000L));
        store.add("old.teamwork.reply", reply("reply-901", "rep-1", PEER, ME, "原型收到，第三页再改改", 3000L));
        store.add("old.teamwork.reply", reply("reply-902", "que-1", ME, PEER, "先做中文", 3500L));
    }

    /**
     * Signs in as ME, posts the contacts refresh on the default EventBus, and then requests the
     * orders, so that TeamWorkManager holds the seeded orders such as ord-5, which
     * missingItemAndEmptyFeed reads back through getTeamworkOrder.
     */
    @Before
    public void signIn() throws Exception {
        User user = new User();
        user.setUserId(ME);
        user.setPassword("secret2");
        JSecurityManager.getInstance().requestMasterAccountInfo(user);
        EventBus.getDefault().post(new ContactsRefreshEvent(user));
        TeamWorkManager.getInstance().requestOrders(0, false);
    }

    /**
     * Builds a report, question or help record; sort is the time zero-padded to fifteen digits, so
     * 1000 becomes 000000000001000 and string order matches time order.
     */
    private static JsonObject item(String id, String orderId, String sender, String content, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("orderId", orderId);
        o.addProperty("sender", sender);
        o.addProperty("content", content);
        o.addProperty("createTime", time);
        o.addProperty("sort", String.format("%015d", time));
        return o;
    }

    /**
     * Builds a reply record that always carries orderId ord-5 and type "0"; callers override
     * orderId (ord-6 for the voice reply), remove it for the project help, or set type "1" for a
     * voice reply.
     */
    private static JsonObject reply(String id, String belongId, String sender, String receiver, String content, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("belongId", belongId);
        o.addProperty("orderId", "ord-5");
        o.addProperty("sender", sender);
        o.addProperty("receiver", receiver);
        o.addProperty("type", "0");
        o.addProperty("content", content);
        o.addProperty("createTime", time);
        return o;
    }

    /**
     * Feed pages use a plain ListView under R.id.listview, not the pull-to-refresh list that the
     * tab and detail pages use.
     */
    private static ListView feed(ActionbarActivity activity) {
        return (ListView) activity.findViewById(R.id.listview);
    }

    /**
     * Builds the first data row fresh (null convertView, position right after the headers) and
     * counts the children of its replies container, so each poll reflects the adapter's current
     * data rather than a recycled view.
     */
    private static int replies(ListView list) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        return ((LinearLayout) row.findViewById(R.id.rqd_replies)).getChildCount();
    }

    /**
     * Reports tab → "1条新消息" → the feed shows the peer's reply and marks it read → the reply opens the
     * report's detail with its replies from the server → a reply typed there is posted and shown.
     */
    @Test
    public void reportMessageOpensTheReportAndAReplyIsPosted() throws Exception {
        // belongType 1 together with the order extra opens an order's workbench; the project test
        // uses belongType 2 with a project extra.
        ActionbarActivity host = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("order", TeamworkJobsTest.order("ord-5")).putExtra("belongType", 1));
        TeamworkFragment teamwork = (TeamworkFragment) host.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        ((LinearLayout) teamwork.getView().findViewById(R.id.tab_container)).getChildAt(1).performClick();
        PullAndLoadmoreFragment tab = (PullAndLoadmoreFragment) host.getSupportFragmentManager().findFragmentByTag("teamworkFragment_tab_1");
        // The count must reach 1 before the header is checked, because the header text is built
        // from this unread count.
        StandIn.waitFor(() -> TeamWorkManager.getInstance().getReportUnreadCount(1, "ord-5") == 1);
        // the list's "N条新消息" header, after the pull-to-refresh list's own loading header
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.list)).getRefreshableView();
        // Two headers means the new-message header has been added after the refresh header, so
        // adapter position 1 is that header.
        StandIn.waitFor(() -> list.getHeaderViewsCount() == 2);
        View header = list.getAdapter().getView(1, null, list);
        assertEquals("1条新消息", ((TextView) header.findViewById(R.id.header_text)).getText().toString());
        header.performClick();

        // Tapping the header starts a new page, and openNext brings it up as the next activity.
        ActionbarActivity feedPage = openNext();
        ListView feed = feed(feedPage);
        assertEquals(2, feed.getAdapter().getCount()); // the message and the "load more" footer
        View row = feed.getAdapter().getView(0, null, feed);
        assertEquals("原型收到，第三页再改改", ((TextView) row.findViewById(R.id.newmessage_content)).getText().toString());
        // Opening the feed writes a read record for the shown reply; once it exists, the report
        // unread count is expected to drop from 1 to 0.
        StandIn.waitFor(() -> store.find("old.teamwork.read", "replyId", "reply-901") != null);
        assertEquals(0L, TeamWorkManager.getInstance().getReportUnreadCount(1, "ord-5").longValue());

        // Tapping the feed row opens the detail of the report that reply-901 answers.
        row.performClick();
        ActionbarActivity detail = openNext();
        ListView items = ((PullToRefreshListView) detail.findViewById(R.id.list)).getRefreshableView();
        // The detail fetches the report's replies; one row under it means reply-901 has arrived.
        StandIn.waitFor(() -> replies(items) == 1);
        View report = items.getAdapter().getView(items.getHeaderViewsCount(), null, items);
        assertEquals("第一周：原型已评审", ((TextView) report.findViewById(R.id.rqd_content)).getText().toString());

        // The reply button under the report arms the page's input, so the text sent next is posted
        // as a reply to rep-1.
        report.findViewById(R.id.rqd_reply).performClick();
        ((EditText) detail.findViewById(R.id.input)).setText("好的，周五前改完");
        detail.findViewById(R.id.send).performClick();
        // The new reply shows under the report as a second row once the post succeeds, and only
        // then is the stored record checked.
        StandIn.waitFor(() -> replies(items) == 2);
        JsonObject posted = store.find("old.teamwork.reply", "content", "好的，周五前改完");
        assertEquals("rep-1", posted.get("belongId").getAsString());
        assertEquals(ME, posted.get("sender").getAsString());
    }

    /**
     * The question feed (opened as the list header opens it): a question's detail replies to that question and its
     * asker; a message seen once is history next time, reached by "load more" behind the newer one.
     */
    @Test
    public void questionDetailRepliesToItsAskerAndSeenMessagesBecomeHistory() throws Exception {
        // A second peer reply under que-1; reply-902 is ME's own, so the question unread count is
        // expected to be 1, not 2.
        store.add("old.teamwork.reply", reply("reply-903", "que-1", PEER, ME, "那英文版下期再说", 4000L));
        // Asks the manager to fetch the question new messages now, instead of waiting for a
        // workbench tab to trigger the fetch.
        TeamWorkManager.getInstance().tryRequestQuesitonNewMessages(1, "ord-5");
        StandIn.waitFor(() -> TeamWorkManager.getInstance().getQuestionUnreadCount(1, "ord-5") == 1);
        // Opens the question feed directly with the arguments the list header passes: the order id
        // as "id" and belongType 1.
        Navigator.goFragment(QuestionNewMessageFragment.class, "id", "ord-5", "belongType", 1);
        ActionbarActivity feedPage = openNext();
        ListView feed = feed(feedPage);
        StandIn.waitFor(() -> store.find("old.teamwork.read", "replyId", "reply-903") != null);

        feed.getAdapter().getView(0, null, feed).performClick();
        ActionbarActivity detail = openNext();
        ListView items = ((PullToRefreshListView) detail.findViewById(R.id.list)).getRefreshableView();
        // The question detail lists both replies under que-1, ME's reply-902 and PEER's reply-903.
        StandIn.waitFor(() -> replies(items) == 2);
        items.getAdapter().getView(items.getHeaderViewsCount(), null, items).findViewById(R.id.rqd_reply).performClick();
        ((EditText) detail.findViewById(R.id.input)).setText("行，先上线中文");
        detail.findViewById(R.id.send).performClick();
        StandIn.waitFor(() -> store.find("old.teamwork.reply", "content", "行，先上线中文") != null);
        JsonObject posted = store.find("old.teamwork.reply", "content", "行，先上线中文");
        assertEquals("que-1", posted.get("belongId").getAsString());
        // The receiver is the question's sender, PEER, even though ME started the reply from the
        // detail.
        assertEquals(PEER, posted.get("receiver").getAsString());

        // a newer reply: the next feed shows only it; the seen one comes back as history
        store.add("old.teamwork.reply", reply("reply-904", "que-1", PEER, ME, "收到", 5000L));
        TeamWorkManager.getInstance().tryRequestQuesitonNewMessages(1, "ord-5");
        StandIn.waitFor(() -> TeamWorkManager.getInstance().getQuestionUnreadCount(1, "ord-5") == 1);
        Navigator.goFragment(QuestionNewMessageFragment.class, "id", "ord-5", "belongType", 1);
        ActionbarActivity page = openNext();
        ListView again = feed(page);
        // Two entries are the single new message and the load-more footer.
        assertEquals(2, again.getAdapter().getCount());
        View footer = again.getAdapter().getView(1, null, again);
        // The first footer tap loads the seen message as history, so the count goes from 2 to 3,
        // with the newest message first.
        footer.performClick();
        assertEquals(3, again.getAdapter().getCount());
        List<String> contents = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            contents.add(((TextView) again.getAdapter().getView(i, null, again).findViewById(R.id.newmessage_content)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("收到", "那英文版下期再说"), contents);
        // A second tap finds no more history: the footer hides and the count stays at 3.
        footer.performClick();
        assertEquals(View.GONE, footer.getVisibility());
        assertTrue(again.getAdapter().getCount() == 3);

        // "清空" hides the feed behind the empty state
        page.getSupportFragmentManager().findFragmentByTag("actionbarFragment")
                .onOptionsItemSelected(new RoboMenuItem(R.id.action_clear_newmessage));
        assertEquals(View.GONE, again.getVisibility());
        assertEquals("暂无新消息", ((TextView) page.findViewById(R.id.nonetwork_msg)).getText().toString());
    }

    /**
     * A project's help tab (4): the feed of the help's replies marks them read; a help tapped in the list opens its
     * detail with its replies, where a reply is posted under that help.
     */
    @Test
    public void projectHelpTabFeedAndDetail() throws Exception {
        // The help belongs to a project rather than an order, so orderId is swapped for projectId;
        // the reply also drops the ord-5 that reply() always sets.
        JsonObject help = item("help-1", null, ME, "测试服务器谁来申请？", 6000L);
        help.remove("orderId");
        help.addProperty("projectId", "prj-3");
        store.add("old.teamwork.help", help);
        JsonObject answer = reply("reply-905", "help-1", PEER, ME, "我来申请，两台够吗", 6500L);
        answer.remove("orderId");
        store.add("old.teamwork.reply", answer);
        // A running project whose predicted end is one day away (86400000 ms) and with no finish
        // time; the tab list test builds the same kind of project.
        JFProject project = new JFProject("prj-3");
        project.setStatus(JFProject.PROCESS_STATUS_RUNNING);
        project.setBeginTime(1000L);
        project.setPredictTime(System.currentTimeMillis() + 86400000L);
        project.setFinishTime(0L);
        ActionbarActivity host = TaskJobsTest.open(TeamworkFragment.class,
                new Intent().putExtra("project", project).putExtra("belongType", 2));
        TeamworkFragment teamwork = (TeamworkFragment) host.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
        ((LinearLayout) teamwork.getView().findViewById(R.id.tab_container)).getChildAt(4).performClick();
        assertEquals(4, teamwork.getCurrentIndex());
        PullAndLoadmoreFragment tab = (PullAndLoadmoreFragment) host.getSupportFragmentManager().findFragmentByTag("teamworkFragment_tab_4");
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.list)).getRefreshableView();
        // Waits until the help list has exactly one data row and the help unread count has reached
        // 1, so the header exists before it is tapped.
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1
                && TeamWorkManager.getInstance().getHelpUnreadCount(2, "prj-3") == 1);

        StandIn.waitFor(() -> list.getHeaderViewsCount() == 2);
        list.getAdapter().getView(1, null, list).performClick();
        ListView feed = feed(openNext());
        assertEquals("我来申请，两台够吗", ((TextView) feed.getAdapter().getView(0, null, feed).findViewById(R.id.newmessage_content)).getText().toString());
        StandIn.waitFor(() -> store.find("old.teamwork.read", "replyId", "reply-905") != null);

        // The tab list from the workbench activity is reused after the feed was opened, and its
        // first data row opens the help's detail.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        ActionbarActivity detail = openNext();
        ListView items = ((PullToRefreshListView) detail.findViewById(R.id.list)).getRefreshableView();
        StandIn.waitFor(() -> replies(items) == 1);
        items.getAdapter().getView(items.getHeaderViewsCount(), null, items).findViewById(R.id.rqd_reply).performClick();
        ((EditText) detail.findViewById(R.id.input)).setText("够了，谢谢");
        detail.findViewById(R.id.send).performClick();
        StandIn.waitFor(() -> replies(items) == 2);
        JsonObject posted = store.find("old.teamwork.reply", "content", "够了，谢谢");
        assertEquals("help-1", posted.get("belongId").getAsString());
        // The posted reply carries the project id, not an order id.
        assertEquals("prj-3", posted.get("projectId").getAsString());
    }

    /** A detail of an item the server no longer has says so; a feed without new messages shows its empty state. */
    @Test
    public void missingItemAndEmptyFeed() throws Exception {
        // rep-gone has no record in the store, so the detail's fetch fails and the page shows a
        // toast instead of the item.
        Navigator.goFragment(ReportDetailFragment.class, "report", new Report("rep-gone"), "belongType", 1,
                "order", TeamWorkManager.getInstance().getTeamworkOrder("ord-5"));
        openNext();
        StandIn.waitFor(() -> "获取详情失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // ord-9 has no records at all, so its report feed opens straight into its empty state.
        Navigator.goFragment(ReportNewMessageFragment.class, "id", "ord-9", "belongType", 1);
        ActionbarActivity feedPage = openNext();
        assertEquals(View.VISIBLE, feedPage.findViewById(R.id.empty_message).getVisibility());
        assertEquals("暂时没有新消息。", ((TextView) feedPage.findViewById(R.id.nonetwork_msg)).getText().toString());
    }

    /**
     * A peer's voice reply to me under a report of another order: the feed shows it as a voice that plays on a tap
     * (fetched from the server first) and stops on a second; the report's detail shows the same reply, also playable.
     */
    @Test
    public void voiceReplyPlaysInTheFeedAndTheDetail() throws Exception {
        // This report sits under ord-6, the second order, so its unread count is kept apart from
        // ord-5's.
        store.add("old.teamwork.report", item("rep-9", "ord-6", ME, "第二周：接口已联调", 7000L));
        // For a voice reply, content holds the file's path on the server, and type "1" makes the
        // feed and the detail show a voice label instead of the text.
        JsonObject voice = reply("reply-906", "rep-9", PEER, ME, "voice/reply-906.amr", 7500L);
        voice.addProperty("orderId", "ord-6");
        voice.addProperty("type", "1");
        store.add("old.teamwork.reply", voice);
        // Serves the voice file from the store at the same path the reply's content names.
        store.putFileAt("voice/reply-906.amr", "audio/amr", new byte[]{35, 33, 65, 77, 82});
        // The local path where the app keeps this voice file, built from the voice directory and
        // the reply id.
        String file = new java.io.File(unnamed.AppConfig.getVoiceDir(), "reply-906.amr").getPath();
        // Robolectric's media player shadow plays only the data sources registered like this; here
        // the file lasts 3000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));
        TeamWorkManager.getInstance().tryRequestReportNewMessages(1, "ord-6");
        StandIn.waitFor(() -> TeamWorkManager.getInstance().getReportUnreadCount(1, "ord-6") == 1);

        Navigator.goFragment(ReportNewMessageFragment.class, "id", "ord-6", "belongType", 1);
        ListView feed = feed(openNext());
        View row = feed.getAdapter().getView(0, null, feed);
        TextView inFeed = (TextView) row.findViewById(R.id.newmessage_content);
        assertEquals("[语音]", inFeed.getText().toString());
        // The first tap fetches the file before playback starts, so the test waits for playing;
        // the second tap stops it at once.
        inFeed.performClick();
        StandIn.waitFor(() -> VoicePlayer.getInstance().isPlaying());
        inFeed.performClick();
        assertEquals(false, VoicePlayer.getInstance().isPlaying());

        row.performClick();
        ListView items = ((PullToRefreshListView) openNext().findViewById(R.id.list)).getRefreshableView();
        StandIn.waitFor(() -> replies(items) == 1);
        View report = items.getAdapter().getView(items.getHeaderViewsCount(), null, items);
        // The first child of the replies container is the voice reply's own text view, which takes
        // the tap.
        TextView inDetail = (TextView) ((LinearLayout) report.findViewById(R.id.rqd_replies)).getChildAt(0);
        assertEquals("[语音]", inDetail.getText().toString());
        inDetail.performClick();
        // Here the test expects playback right away, with no wait as there was in the feed.
        assertTrue(VoicePlayer.getInstance().isPlaying());
        inDetail.performClick();
        assertEquals(false, VoicePlayer.getInstance().isPlaying());
    }
}
