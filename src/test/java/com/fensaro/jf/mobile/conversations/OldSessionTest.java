/*
 * Robolectric tests of the older home flow after login. They cover what MainActivity starts, how
 * conversations of each kind are filed into their own lists, and which sticky events the home
 * consumes. Rooms and subscriptions are written into standIns.store before standIns.login(), so
 * the session's sync finds them. Incoming messages reach the app in two ways: through
 * CollectorPacketHelper with stamped packets, or from the OTHER account over a second Smack
 * XMPPConnection to standIns.xmpp. Each test then opens a list through Navigator and
 * OldStandIns.openStarted() and reads its rows with rows(). Most tests end by stopping IMManager.
 */
package com.fensaro.jf.mobile.conversations;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.activity.BusinessPushDialogActivity;
import com.fensaro.jf.mobile.activity.EasterEggActivity;
import com.fensaro.jf.mobile.activity.MainActivity;
import com.fensaro.jf.mobile.fragment.conversation.ClosedTopicConversationListFragment;
import com.fensaro.jf.mobile.fragment.conversation.MainConversationListFragment;
import com.fensaro.jf.mobile.fragment.conversation.MyTopicListFragment;
import com.fensaro.jf.mobile.fragment.conversation.OrderChatListFragment;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.SubscribeManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Web;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;
import com.fensaro.jf.mobile.service.MainService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.PacketCollector;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.BusinessPushEvent;
import unnamed.CacheResetEvent;
import unnamed.CollectorPacketHelper;
import unnamed.EasterEggEvent;
import unnamed.KeyValueStore;
import unnamed.Navigator;

/** What the old home starts after login, where conversations are filed, and the events the home takes. */
@RunWith(RobolectricTestRunner.class)
public class OldSessionTest extends WithOldStandIns {

    /**
     * A second account, created once for the class, that owns every seeded room and sends messages
     * from its own connection.
     */
    private static final String OTHER = "13955560001";

    @BeforeClass
    public static void otherAccount() {
        // Runs once before any test, so the account exists for all tests in the class.
        standIns.store.createAccount(OTHER, null, "pwO");
    }

    private static String jid(String user) {
        return user + "@127.0.0.1";
    }

    /** A room of the user and OTHER on the API stand-in. */
    private static String room(String node, String subject, String type, String status, String x) {
        // Each room gets OTHER as owner and both OTHER and the logged-in user as members, so the
        // user's sync returns it. The tests pass type "1" for topics, "2" for meetings and "3" for
        // order chats, and status "0" for a closed room. Gson stores a null x as JSON null. The
        // full room JID is returned for lookups in the conversation index.
        String name = node + "@conference.127.0.0.1";
        JsonObject room = new JsonObject();
        room.addProperty("name", name);
        room.addProperty("subject", subject);
        room.addProperty("owner", jid(OTHER));
        room.addProperty("type", type);
        room.addProperty("status", status);
        room.addProperty("x", x);
        room.addProperty("updateTime", System.currentTimeMillis());
        JsonArray members = new JsonArray();
        members.add(jid(OTHER));
        members.add(jid(OldStandIns.USER));
        room.add("members", members);
        standIns.store.add("old.rooms", room);
        return name;
    }

    private static Message stamped(String from, Message.Type type, String body) {
        Message m = new Message(jid(OldStandIns.USER), type);
        m.setFrom(from);
        m.setBody(body);
        // The "x" extension in the "jabber:private" namespace carries a seq value from
        // System.nanoTime and a time value in milliseconds. Within one run each packet gets a
        // larger seq than the one before it.
        DefaultPacketExtension x = new DefaultPacketExtension("x", "jabber:private");
        x.setValue("seq", String.valueOf(System.nanoTime()));
        x.setValue("time", String.valueOf(System.currentTimeMillis()));
        m.addExtension(x);
        return m;
    }

    /** The conversation rows of a list screen as "title:content". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // Header and footer positions are skipped, so only Conversation items are cast. A null
        // content prints as "null", which the assertions below rely on, as in "周例会:null".
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            Conversation c = (Conversation) list.getAdapter().getItem(i);
            rows.add(c.getTitle() + ":" + c.getContent());
        }
        return rows;
    }

    /** The old home starts MainService, whose start brings the user's rooms from the server into 我的群聊. */
    @Test
    public void homeStartsTheSessionSoServerRoomsArrive() throws Exception {
        String room = room("topic-s1", "采购群", "1", "1", null);
        standIns.login();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Starting the home only queues MainService. Robolectric does not run started services, so
        // the test creates the service from the queued intent itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MainService.class, service).create();
        // Waits until the room seeded above appears among GroupchatManager's groupchats, loaded by
        // the service's start.
        StandIn.waitFor(() -> GroupchatManager.getInstance().getGroupchats().stream().anyMatch(g -> room.equals(g.getName())));

        assertTrue(Navigator.goFragment(MyTopicListFragment.class));
        ActionbarActivity topics = OldStandIns.openStarted();
        ListView list = ((PullToRefreshListView) topics.findViewById(R.id.mytopicList)).getRefreshableView();
        // A hidden empty view together with a non-empty adapter shows the topic list received the
        // synced room.
        assertEquals(View.GONE, topics.findViewById(R.id.empty).getVisibility());
        assertTrue(list.getAdapter().getCount() > 0);
        home.destroy();
        IMManager.getInstance().stop();
    }

    /** Synced meetings and order chats, a closed room's message and a subscription push each land in their own list. */
    @Test
    public void conversationsFiledByKind() throws Exception {
        String meeting = room("meet-k", "周例会", "2", "1", null);
        // The order room's x JSON names the order group "ord-9@ordergroup". The order chat list
        // opened below filters by that id.
        String order = room("order-k", "官网改版", "3", "1", "{\"groupJid\":\"ord-9@ordergroup\"}");
        String closed = room("closed-k", "旧项目群", "1", "0", null);
        standIns.login();
        // a first sync, as after installing
        KeyValueStore.getInstance().updateKV(GroupchatManager.REQUESTGROUPCHATANDCHATGROUPS_TIME_KEY, "");
        // The sync is started directly, without MainService, after the stored time key has been
        // cleared.
        GroupchatManager.getInstance().requestGroupchatAndConversationGroups(null);
        // a closed room's message and a subscription's push, as the chat server stamps them
        CollectorPacketHelper received = new CollectorPacketHelper();
        // A group message comes from the room JID with OTHER as the resource. The closed room's
        // row must end with this body.
        received.processPacket(stamped(closed + "/" + OTHER, Message.Type.groupchat, "收尾了"));
        received.processPacket(stamped("7@subscribe.chat.example", Message.Type.chat, "本周招标汇总"));
        ConversationManager cm = ConversationManager.getInstance();
        // Polls until all four conversations are indexed before any list is opened.
        StandIn.waitFor(() -> cm.getIndex().containsKey(meeting) && cm.getIndex().containsKey(order)
                && cm.getIndex().containsKey(closed) && cm.getIndex().containsKey("7@subscribe.chat.example"));

        assertTrue(Navigator.go(Navigator.createJFURL("mymeeting"), null));
        ListView meetings = ((PullToRefreshListView) OldStandIns.openStarted().findViewById(R.id.meeting_list)).getRefreshableView();
        assertEquals("[周例会:null]", rows(meetings).toString());
        assertTrue(Navigator.goFragment(OrderChatListFragment.class, "id", "ord-9@ordergroup"));
        assertEquals("[官网改版:null]", rows((ListView) OldStandIns.openStarted().findViewById(R.id.listview)).toString());
        assertTrue(Navigator.goFragment(ClosedTopicConversationListFragment.class));
        String closedRows = rows((ListView) OldStandIns.openStarted().findViewById(R.id.list_view)).toString();
        // The closed room's row title must be followed by content ending in the message body;
        // anything in between is allowed.
        assertTrue(closedRows, closedRows.matches("\\[旧项目群:.*收尾了]"));
        assertTrue(Navigator.goSubscribeList());
        // The greedy ".*:" strips everything up to the last colon, so only the content is compared
        // and the subscription title does not matter here.
        assertEquals("[本周招标汇总]", rows((ListView) OldStandIns.openStarted().findViewById(R.id.listview)).toString()
                .replaceAll("\\[.*:", "["));
        assertTrue(Navigator.goFragment(MainConversationListFragment.class));
        String main = rows((ListView) OldStandIns.openStarted().findViewById(R.id.conversationlist)).toString();
        // None of the four titles filed elsewhere may appear in the main list.
        for (String other : new String[]{"周例会", "官网改版", "旧项目群", "本周招标汇总"}) {
            assertFalse(main, main.contains(other));
        }
        IMManager.getInstance().stop();
    }

    /** A group message waiting at login has its room asked for alone; the session's sync still brings the meetings. */
    @Test
    public void meetingsArriveAfterAWaitingGroupMessage() throws Exception {
        String group = room("topic-w", "设计群", "1", "1", null);
        room("meet-w", "月度评审", "2", "1", null);
        ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", standIns.xmpp.port());
        // A plain connection with security disabled to the local XMPP server; OTHER logs in with
        // resource "chat".
        cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection other = new XMPPConnection(cc);
        other.connect();
        other.login(OTHER, "pwO", "chat");
        Message m = new Message(group, Message.Type.groupchat);
        m.setBody("图纸更新了");
        // The group message is sent before the user logs in, so it is waiting when the login
        // happens.
        other.sendPacket(m);
        other.disconnect();

        standIns.login();
        // The room of the waiting message is indexed before the home and service start. The
        // meetings must still arrive through the service's sync afterwards.
        StandIn.waitFor(() -> ConversationManager.getInstance().getIndex().containsKey(group));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(MainService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        assertTrue(Navigator.go(Navigator.createJFURL("mymeeting"), null));
        ListView meetings = ((PullToRefreshListView) OldStandIns.openStarted().findViewById(R.id.meeting_list)).getRefreshableView();
        StandIn.waitFor(() -> rows(meetings).contains("月度评审:null"));
        home.destroy();
        IMManager.getInstance().stop();
    }

    /** A followed subscription's push is filed in 订阅号 under the subscription's name. */
    @Test
    public void subscriptionRowNamedBySubscription() throws Exception {
        JsonObject account = new JsonObject();
        // The subscription's sid is a number here but a string in the followed record, so the app
        // must match both forms.
        account.addProperty("sid", 9417);
        account.addProperty("subscribeName", "招标速递");
        standIns.store.add("old.subscribes", account);
        JsonObject followed = new JsonObject();
        followed.addProperty("sid", "9417");
        followed.addProperty("user", OldStandIns.USER);
        standIns.store.add("old.subscribed", followed);
        standIns.login();
        // Waits until the subscription is known locally, so the push below can take its name.
        StandIn.waitFor(() -> SubscribeManager.getInstance().loadSubscribe(9417L) != null);
        new CollectorPacketHelper().processPacket(stamped("9417@subscribe.chat.example", Message.Type.chat, "本周招标"));
        StandIn.waitFor(() -> ConversationManager.getInstance().getIndex().containsKey("9417@subscribe.chat.example"));

        assertTrue(Navigator.goSubscribeList());
        ListView list = (ListView) OldStandIns.openStarted().findViewById(R.id.listview);
        // The row title is the subscription's name and the content is the pushed body.
        StandIn.waitFor(() -> rows(list).contains("招标速递:本周招标"));
        IMManager.getInstance().stop();
    }

    /** A message sent to the user while logged out shows in the main list after the login. */
    @Test
    public void offlineMessageShowsAfterLogin() throws Exception {
        standIns.login();
        // 退出登录, as the settings' logout confirmation posts it
        EventBus.getDefault().post(new CacheResetEvent(JSecurityManager.getCurrentLoginUser(), true));
        ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", standIns.xmpp.port());
        cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection other = new XMPPConnection(cc);
        other.connect();
        other.login(OTHER, "pwO", "chat");
        Message m = new Message(jid(OldStandIns.USER), Message.Type.chat);
        m.setBody("昨天的报价单");
        // Collects a packet carrying the sent message's ID. Waiting up to 5 seconds for one makes
        // sure the server handled the message before OTHER disconnects.
        PacketCollector receipt = other.createPacketCollector(new PacketIDFilter(m.getPacketID()));
        other.sendPacket(m);
        assertTrue(receipt.nextResult(5000) != null);
        other.disconnect();

        // The second login must bring the offline message into the main list.
        standIns.login();
        assertTrue(Navigator.goFragment(MainConversationListFragment.class));
        ListView list = (ListView) OldStandIns.openStarted().findViewById(R.id.conversationlist);
        StandIn.waitFor(() -> rows(list).toString().contains("昨天的报价单"));
        IMManager.getInstance().stop();
    }

    /** The home takes the sticky easter egg and business push; the egg's image opens its link, its cancel only closes. */
    @Test
    public void homeOpensEasterEggAndBusinessPush() throws Exception {
        // The push deadline is one hour from now in milliseconds; it must come back unchanged in
        // the intent's extras.
        String deadline = String.valueOf(System.currentTimeMillis() + 3_600_000L);
        EventBus.getDefault().postSticky(EasterEggEvent.image("http://127.0.0.1:1/egg.png", "http://127.0.0.1:1/egg", 0));
        EventBus.getDefault().postSticky(new BusinessPushEvent("新商机", "5万", deadline, "http://127.0.0.1:1/biz"));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Intent egg = null;
        Intent push = null;
        // Drains every intent the home started. If one type was started more than once, only the
        // last of that type is kept.
        for (Intent i; (i = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
            if (EasterEggActivity.class.getName().equals(i.getComponent().getClassName())) egg = i;
            if (BusinessPushDialogActivity.class.getName().equals(i.getComponent().getClassName())) push = i;
        }
        assertEquals("http://127.0.0.1:1/egg", ((EasterEggEvent) egg.getSerializableExtra("easterEggEvent")).getUrl());
        // The four push extras are joined with "|" so one assertion checks all of them in order.
        assertEquals("新商机|5万|" + deadline + "|http://127.0.0.1:1/biz", push.getStringExtra("title") + "|"
                + push.getStringExtra("amount") + "|" + push.getStringExtra("deadline") + "|" + push.getStringExtra("url"));
        // Only the easter egg's sticky event is asserted to be removed after the home takes it.
        assertNull(EventBus.getDefault().getStickyEvent(EasterEggEvent.class));
        home.destroy();

        // Cancel finishes the egg screen and leaves nothing in the started-activity queue.
        EasterEggActivity cancelled = Robolectric.buildActivity(EasterEggActivity.class, egg).setup().get();
        cancelled.findViewById(R.id.iv_egg_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        EasterEggActivity opened = Robolectric.buildActivity(EasterEggActivity.class, egg).setup().get();
        // A click on the image root finishes the screen and starts a web screen whose Web extra
        // carries the egg's link.
        opened.findViewById(R.id.cl_easter_egg_root).performClick();
        assertTrue(opened.isFinishing());
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1:1/egg", ((Web) web.getSerializableExtra("web")).getUrl());
    }
}
