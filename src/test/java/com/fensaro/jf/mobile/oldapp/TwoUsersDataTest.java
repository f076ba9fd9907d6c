package com.fensaro.jf.mobile.oldapp;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.activity.MyFavoritesActivity;
import com.fensaro.jf.mobile.activity.SearchActivity;
import com.fensaro.jf.mobile.activity.WebViewActivity;
import com.fensaro.jf.mobile.fragment.LightAppDetailFragment;
import com.fensaro.jf.mobile.fragment.MineFragment;
import com.fensaro.jf.mobile.fragment.MineListFragment;
import com.fensaro.jf.mobile.fragment.WebViewFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrderEmployBaseFragment;
import com.fensaro.jf.mobile.fragment.teamwork.OrderEmployFragment;
import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteFragment;
import com.fensaro.jf.mobile.jsplugin.Jetchat2;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.manager.LightAppManager;
import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.fensaro.jf.mobile.manager.SubscribeManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.Favorite;
import com.fensaro.jf.mobile.model.LightApp;
import com.fensaro.jf.mobile.model.Web;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.fensaro.jf.mobile.manager.IMManager;

import unnamed.Navigator;

/**
 * Two accounts logged in one after the other: the old requests carry the logged-in account, and each
 * sees only its own favorites, figures, light apps, contacts, group chats, settings, orders, projects,
 * tasks and synced conversations.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoUsersDataTest extends WithOldStandIns {

    private static final String A = OldStandIns.USER;
    private static final String B = "13922223333";

    @BeforeClass
    public static void seed() {
        standIns.store.createAccount(B, null, "secret2");
        // Two favorites for A and three for B, each given as id, owner and message; A's count of
        // two is what the size tip below is checked against.
        for (String[] f : new String[][]{{"fa1", A, "甲的周报"}, {"fa2", A, "甲的会议纪要"},
                {"fb1", B, "乙的合同"}, {"fb2", B, "乙的报价"}, {"fb3", B, "乙的周报"}}) {
            JsonObject o = item(f[1]);
            o.addProperty("id", f[0]);
            o.addProperty("userJid", Base64.encodeToString((f[1] + "@127.0.0.1").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            o.addProperty("source", "0");
            o.addProperty("type", "1");
            o.addProperty("msg", f[2]);
            o.addProperty("updateTime", 1000L);
            standIns.store.add("old.favorites", o);
        }
        for (String[] c : new String[][]{{A, "13900000011@127.0.0.1", "甲的朋友"}, {B, "13900000012@127.0.0.1", "乙的朋友"}}) {
            JsonObject o = item(c[0]);
            o.addProperty("jid", c[1]);
            // The person id is a fixed int derived from the address, so each contact gets a
            // distinct and stable id.
            o.addProperty("personId", c[1].hashCode());
            o.addProperty("personName", c[2]);
            o.addProperty("pinyin", c[2]);
            o.addProperty("relation", Contact.RELATION_MUTUAL);
            o.addProperty("updateTime", 1L);
            standIns.store.add("old.contacts", o);
        }
        // A's and B's account figures differ (5 and 7), so the account test can tell whose figures
        // were loaded.
        JsonObject figures = item(A);
        figures.addProperty("morders", "5");
        standIns.store.add("old.accountInfo", figures);
        figures = item(B);
        figures.addProperty("morders", "7");
        standIns.store.add("old.accountInfo", figures);
        // The light app itself has no user field; the per-user part is the added list the account
        // test writes to.
        JsonObject app = new JsonObject();
        app.addProperty("appId", 9301L);
        app.addProperty("appName", "考勤");
        app.addProperty("publicApp", "2");
        standIns.store.add("old.lightapps", app);
        // a meeting of A's, a group chat of B's
        standIns.store.add("old.rooms", room("m1@conference.127.0.0.1", "甲的周会", "2", A));
        standIns.store.add("old.rooms", room("g1@conference.127.0.0.1", "乙的群", "1", B));
        // Conversation-group rows give each account its own special entries: A gets the meeting
        // helper, account and employer rows, and B only the provider row. Each x value is a JSON
        // title plus a navigator address.
        group(A, "_jf_symposium_helper", "{\"title\":\"会议助手\",\"url\":\"" + Navigator.createJFURL("symposiumHelper") + "\"}");
        group(A, "_jf_myaccount", "{\"title\":\"我的账户\",\"url\":\"" + Navigator.createJFURL("myaccount") + "\"}");
        group(A, "_jf_myemployer", "{\"title\":\"我是雇主\",\"url\":\"" + Navigator.createJFURL("myemployer") + "\"}");
        group(B, "_jf_myemployee", "{\"title\":\"我是服务商\",\"url\":\"" + Navigator.createJFURL("myemployee") + "\"}");
        // One order, project, task and team order go to A and two of each to B, so the per-user
        // counts come out as 1 and 2.
        for (String[] o : new String[][]{{A, "oa1"}, {B, "ob1"}, {B, "ob2"}}) {
            JsonObject order = item(o[0]);
            order.addProperty("orderId", o[1]);
            order.addProperty("role", 3);
            order.addProperty("processStatus", 2);
            standIns.store.add("old.orders", order);
            JsonObject project = item(o[0]);
            project.addProperty("id", "p" + o[1]);
            project.addProperty("status", 2);
            standIns.store.add("old.projects", project);
            JsonObject task = item(o[0]);
            // The task id is derived from the order id's hash, so each task id is fixed and
            // distinct.
            task.addProperty("taskId", o[1].hashCode());
            task.addProperty("taskName", o[1]);
            task.addProperty("DEVStatusCode", "1");
            task.addProperty("updateTime", 1000L);
            standIns.store.add("old.tasks", task);
            // The same order ids go into both the employer and the provider lists, which is why
            // both roles show the same count in the subscription test.
            for (String kind : new String[]{"old.employerOrders", "old.employeeOrders"}) {
                JsonObject teamOrder = item(o[0]);
                teamOrder.addProperty("orderId", o[1]);
                teamOrder.addProperty("orderType", 1);
                teamOrder.addProperty("orderTab", 1);
                teamOrder.addProperty("publishDate", 1000L);
                standIns.store.add(kind, teamOrder);
            }
        }
        // Subscription accounts 61 and 62 are listed for everyone, but each is followed by only
        // one user; the followed row gives the sid as a string.
        for (String[] f : new String[][]{{A, "61", "甲的订阅"}, {B, "62", "乙的订阅"}}) {
            JsonObject account = new JsonObject();
            account.addProperty("sid", Long.parseLong(f[1]));
            account.addProperty("subscribeName", f[2]);
            standIns.store.add("old.subscribes", account);
            JsonObject followed = item(f[0]);
            followed.addProperty("sid", f[1]);
            standIns.store.add("old.subscribed", followed);
        }
    }

    /**
     * Starts a store row tagged with its owning account in the "user" field; every per-user row in
     * the seed is built from it.
     */
    private static JsonObject item(String user) {
        JsonObject o = new JsonObject();
        o.addProperty("user", user);
        return o;
    }

    /**
     * Builds a chat room row whose only member is the given account while the owner is a third
     * address, so membership alone ties the room to one user.
     */
    private static JsonObject room(String name, String subject, String type, String member) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("subject", subject);
        o.addProperty("owner", "13900000099@127.0.0.1");
        o.addProperty("type", type);
        o.addProperty("status", "1");
        o.addProperty("updateTime", 1000L);
        JsonArray members = new JsonArray();
        members.add(member + "@127.0.0.1");
        o.add("members", members);
        return o;
    }

    /**
     * Adds a conversation-group row for one account, with the given special id and its JSON
     * payload.
     */
    private static void group(String user, String jid, String x) {
        JsonObject o = item(user);
        o.addProperty("jid", jid);
        o.addProperty("x", x);
        standIns.store.add("old.conversationGroups", o);
    }

    @After
    public void logOut() {
        // Stopping the chat connection after each test keeps the next test's login from starting
        // on this test's connection.
        IMManager.getInstance().stop();
    }

    private static void logIn(String user) throws Exception {
        // B's password is the one given when B was created in the seed.
        standIns.login(user, A.equals(user) ? OldStandIns.PASSWORD : "secret2");
        // Login finishes partly in the background, so this polls until the security manager is
        // certified and its current user is this account; checking the id stops a still-certified
        // earlier account from passing.
        StandIn.waitFor(() -> JSecurityManager.isCertificated() && user.equals(JSecurityManager.getCurrentLoginUser().getUserId()));
    }

    private static Intent next() {
        // The shadow application hands out started Intents in order and removes each one it
        // returns, so every navigation call is matched by one call here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ActionbarActivity openNext() {
        // Wraps the Intent in the fragment host and makes it visible so its views are laid out and
        // clicks reach them.
        return Robolectric.buildActivity(ActionbarActivity.class, next()).setup().visible().get();
    }

    /**
     * Reads the messages shown by the favorites fragment; with no fragment or adapter yet it
     * returns an empty list, so waits can poll it.
     */
    private static List<String> favorites(MyFavoritesActivity a) {
        MyFavoriteFragment f = (MyFavoriteFragment) a.getSupportFragmentManager().findFragmentByTag("favorite");
        List<String> out = new ArrayList<>();
        for (int i = 0; f != null && f.adapter != null && i < f.adapter.getCount(); i++) {
            out.add(f.adapter.getItem(i).getMsg());
        }
        return out;
    }

    /**
     * Opens the favorites page through its navigator address and waits until the given message
     * appears, showing that this account's list has arrived.
     */
    private static MyFavoritesActivity openFavorites(String shown) throws Exception {
        assertTrue(Navigator.go(Navigator.createJFURL("myfavorites")));
        MyFavoritesActivity a = Robolectric.buildActivity(MyFavoritesActivity.class, next()).setup().visible().get();
        StandIn.waitFor(() -> favorites(a).contains(shown));
        return a;
    }

    @Test
    public void favoritesListSizeAndDeletionArePerUser() throws Exception {
        logIn(A);
        MyFavoritesActivity a = openFavorites("甲的周报");
        assertEquals(2, favorites(a).size());
        assertFalse(favorites(a).contains("乙的合同"));
        // With A's two favorites the tip reads 998 of 1000; after the deletion below it must read
        // 999.
        StandIn.waitFor(() -> "收藏容量剩余998条(共1000条)".equals(MyFavoritesListManager.getInstance().getSizetip()));

        // deleting on the detail page removes it on the server; the remaining size counts it
        ListView list = a.findViewById(R.id.favorite_list);
        // The id is read before the click because the row is gone once it is deleted.
        String id = ((MyFavoriteFragment) a.getSupportFragmentManager().findFragmentByTag("favorite")).adapter.getItem(0).getId();
        list.performItemClick(null, 0, 0);
        ActionbarActivity detail = openNext();
        // The delete menu item asks for confirmation, so the dialog's positive button is pressed
        // next.
        shadowOf(detail).clickMenuItem(R.id.menu_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> standIns.store.find("old.favorites", "id", id) == null);
        StandIn.waitFor(() -> "收藏容量剩余999条(共1000条)".equals(MyFavoritesListManager.getInstance().getSizetip()));
        // The row is removed from the local table too, not just from the server.
        assertNull(MyFavoritesListManager.getDao().load(id));

        logIn(B);
        MyFavoritesActivity b = openFavorites("乙的合同");
        assertFalse(favorites(b).contains("甲的会议纪要"));
    }

    @Test
    public void aWebPageIsFavoredForTheUser() throws Exception {
        logIn(B);
        Navigator.goWeb(RuntimeEnvironment.getApplication(), new Web("http://jfh.localhost:" + standIns.api.port() + "/m/account"));
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, next()).setup().get();
        WebViewFragment f = (WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("webview");
        // The script bridge is fetched by the name it was registered under on the fragment's web
        // view; calling it directly does what the page's script would.
        Jetchat2 bridge = (Jetchat2) shadowOf(f.getCwv()).getJavascriptInterface("jetchat2");
        // The bridge first takes the page's title, address and other fields, then the next call
        // saves them as a favorite for the logged-in account.
        bridge.fixWebBean("招标公告", "http://jfh.localhost/notice/7", "第七号公告", "公告栏", "", "{}");
        bridge.addToMyFavoritesList();
        StandIn.waitFor(() -> standIns.store.find("old.favorites", "title", "招标公告") != null);
        JsonObject saved = standIns.store.find("old.favorites", "title", "招标公告");
        // The saved row carries B, the account logged in when the bridge was used.
        assertEquals(B, saved.get("user").getAsString());
        assertEquals("http://jfh.localhost/notice/7", saved.get("url").getAsString());
        // The local row is keyed by the id the server gave, and the wait below polls until its
        // status is synced.
        Favorite local = MyFavoritesListManager.getDao().load(saved.get("id").getAsString());
        StandIn.waitFor(() -> Favorite.STATUS_SYNCED == MyFavoritesListManager.getDao().load(local.getId()).getStatus());
    }

    @Test
    public void globalSearchFindsTheUsersFavorites() throws Exception {
        logIn(A);
        // Opening favorites first makes A's favorites load locally before the search runs.
        openFavorites("甲的周报");
        assertTrue(Navigator.go(Navigator.createJFURL("search")));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, next()).setup().get();
        EditText input = (EditText) activity.getActionBar().getCustomView().findViewById(R.id.input);
        input.setText("周报");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expand_list_view);
        // "周报" matches both A's "甲的周报" and B's "乙的周报", but only A's is found, so the results hold
        // one group, the favorites group, with one entry.
        StandIn.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("收藏", ((TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list)
                .findViewById(R.id.search_group_name)).getText().toString());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void accountFiguresAndLightAppsArePerUser() throws Exception {
        for (String user : new String[]{A, B}) {
            logIn(user);
            assertTrue(Navigator.goFragment(MineFragment.class));
            PullToRefreshScrollView refresh = openNext().findViewById(R.id.scroll_view);
            // Pulling to refresh reloads the account figures; the wait ends when the refresh has
            // finished.
            refresh.setRefreshing();
            StandIn.waitFor(() -> !refresh.isRefreshing());
            // A expects 5 and B expects 7, the figures seeded for each.
            assertEquals(A.equals(user) ? "5" : "7", JSecurityManager.getCurrentLoginUser().getMorders());
        }

        // A adds the light app from its page; B's list does not get it, A's does
        logIn(A);
        LightApp app = new LightApp(9301L);
        app.setAppName("考勤");
        app.setPublicApp("2");
        // The detail page gets the app through its "app" argument, and its add button adds the app
        // to the logged-in account's list.
        assertTrue(Navigator.goFragment(LightAppDetailFragment.class, "app", app));
        openNext().findViewById(R.id.addView).performClick();
        StandIn.waitFor(() -> LightAppManager.isAppExist(9301L));
        // The added row is looked up by app id and must belong to A.
        assertEquals(A, standIns.store.find("old.userLightapps", "appId", "9301").get("user").getAsString());
        logIn(B);
        // B's list is fetched afresh, passing true, before the check that the app is absent.
        LightAppManager.getInstance().requestUserLightAppList(true);
        assertFalse(LightAppManager.isAppExist(9301L));
    }

    @Test
    public void contactsAndSettingsArePerUser() throws Exception {
        logIn(A);
        ContactsManager.getInstance().requestContacstList(true);
        assertTrue(Navigator.go(Navigator.createJFURL("linkmate"), null));
        // The contacts list sits inside a pull-to-refresh wrapper; header and footer rows are
        // skipped when the names are read.
        ListView list = ((PullToRefreshListView) openNext().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((Contact) list.getAdapter().getItem(i)).getPersonName());
        }
        assertEquals("[甲的朋友]", names.toString());

        // A pins a chat; the setting is saved as A's only
        UserSettingManager.getInstance().getSyncChatConfig("13900000011@127.0.0.1").put("totop", true);
        UserSettingManager.getInstance().tryAsyncConfig();
        StandIn.waitFor(() -> standIns.store.find("old.userConfig", "user", A) != null);
        logIn(B);
        // After B logs in and fetches its settings, the wait ends once A's pin on that chat no
        // longer shows; optBoolean gives false when the key is missing.
        UserSettingManager.getInstance().tryRequestUserConfig();
        StandIn.waitFor(() -> !UserSettingManager.getInstance().getChatConfig("13900000011@127.0.0.1").optBoolean("totop"));
        ContactsManager.getInstance().requestContacstList(true);
        assertEquals(1, ContactsManager.getInstance().getMyContacts(true).size());
        assertEquals("乙的朋友", ContactsManager.getInstance().getMyContacts(true).get(0).getPersonName());
    }

    @Test
    public void conversationSyncGivesMeetingsTheirHelperAndTheMineRows() throws Exception {
        logIn(A);
        // One call fetches both the group chats and the conversation groups, so the wait needs
        // both A's meeting and the employer row in the index.
        GroupchatManager.getInstance().requestGroupchatAndConversationGroups(null);
        StandIn.waitFor(() -> ConversationManager.getInstance().getIndex().containsKey("m1@conference.127.0.0.1")
                && ConversationManager.getInstance().getIndex().containsKey("_jf_myemployer"));
        // B's group chat, g1, is not among A's.
        assertNull(GroupchatManager.getInstance().getGroupchat("g1@conference.127.0.0.1"));

        // the helper's page (its synced address) lists the meeting
        assertTrue(Navigator.go(ConversationManager.getInstance().getIndex().get("_jf_symposium_helper").getUrl()));
        ListView meetings = openNext().findViewById(R.id.list);
        // The count is 1 because only m1 has A as a member.
        assertEquals(1, meetings.getAdapter().getCount());

        assertTrue(Navigator.goFragment(MineListFragment.class));
        View page = openNext().findViewById(R.id.my_employer_account_item);
        // The employer row on the mine page takes its label from the synced group's title.
        assertEquals("我是雇主", ((TextView) page.findViewById(R.id.txt_conversation_name)).getText().toString());

        logIn(B);
        GroupchatManager.getInstance().requestGroupchatAndConversationGroups(null);
        StandIn.waitFor(() -> ConversationManager.getInstance().getIndex().containsKey("_jf_myemployee"));
        // After B's sync, A's employer row is gone from the index and the rooms swap: g1 is
        // present and m1 is absent.
        assertFalse(ConversationManager.getInstance().getIndex().containsKey("_jf_myemployer"));
        assertNotNull(GroupchatManager.getInstance().getGroupchat("g1@conference.127.0.0.1"));
        assertNull(GroupchatManager.getInstance().getGroupchat("m1@conference.127.0.0.1"));
    }

    @Test
    public void followedSubscriptionsAndEmployerProviderOrdersArePerUser() throws Exception {
        for (String user : new String[]{A, B}) {
            logIn(user);
            long followed = A.equals(user) ? 61L : 62L;
            StandIn.waitFor(() -> SubscribeManager.getInstance().loadSubscribe(followed) != null);
            // The two followed sids add up to 123, so 123 minus one account's sid is the other
            // account's sid: for A, 123 - 61 = 62.
            assertNull(SubscribeManager.getInstance().loadSubscribe(123L - followed));
            for (String role : new String[]{"0", "1"}) {
                // Roles "0" and "1" each open the orders page, and the all-status tab is found by
                // its tag.
                assertTrue(Navigator.goFragment(OrderEmployFragment.class, "role", role));
                OrderEmployBaseFragment all = (OrderEmployBaseFragment) openNext().getSupportFragmentManager()
                        .findFragmentByTag("OrderEmployFragment_status_0");
                // Header and footer rows are subtracted so that only order rows count: 1 for A, 2
                // for B.
                StandIn.waitFor(() -> all.listView.getCount() - all.listView.getHeaderViewsCount()
                        - all.listView.getFooterViewsCount() == (A.equals(user) ? 1 : 2));
            }
        }
    }

    @Test
    public void ordersProjectsAndTasksArePerUser() throws Exception {
        for (String user : new String[]{A, B}) {
            logIn(user);
            int mine = A.equals(user) ? 1 : 2;
            // Orders, projects and tasks must each match the seeded per-user count, 1 for A and 2
            // for B.
            assertEquals(mine, TeamWorkManager.getInstance().requestOrders(256, true).getSenderJFOrders().size());
            assertEquals(mine, TeamWorkManager.getInstance().requestProjects(0).getJFProjects(2).size());
            JTaskManager.getInstance().requestTasks(true);
            assertEquals(mine, JTaskManager.getInstance().getTasks("1", "").size());
        }
    }
}
