/*
 * Robolectric tests for the signed-in and logged-out "Mine" pages. Each test opens a page class
 * through Navigator.goFragment, takes the ActionbarActivity from openNext, and finds the page
 * under the fragment tag "actionbarFragment". The @BeforeClass seed writes one account, two ads
 * and four orders into the shared store. logIn signs that account in and writes eight fixed
 * conversations, whose sort keys come from one static counter. Assertions then read the bound
 * views, or the intent of the next started activity, whose "class" extra names the page to open.
 */
package com.fensaro.jf.mobile.market;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.MineFakeFragment;
import com.fensaro.jf.mobile.fragment.MineFragment;
import com.fensaro.jf.mobile.fragment.MineGridFakeFragment;
import com.fensaro.jf.mobile.fragment.MineGridFragment;
import com.fensaro.jf.mobile.fragment.MineListFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.User;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jess.ui.TwoWayGridView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;
import unnamed.ContactsRefreshEvent;
import unnamed.FileUploadEvent;
import unnamed.KeyValueStore;
import unnamed.Navigator;

/**
 * The old "Mine" pages, each opened in ActionbarActivity by class the way Navigator.goFragment opens
 * them: the signed-in grid page (header, entries, a click, pull to refresh, avatar upload to the
 * stand-in), the list page (fixed rows with their badges, order rows, settings) and the logged-out page.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest extends OldStandIn {

    /**
     * Account id used to sign in, to mark the seeded orders' "user" field, and to count stored
     * icon entries.
     */
    private static final String USER = "13933334444";

    /**
     * Runs once for the whole class, so every test sees the same store. A test that removes seeded
     * data has to put it back, as the employer-only test does in its finally block.
     */
    @BeforeClass
    public static void seed() {
        // The password here must match the one logIn sets on its User, or signing in fails.
        store.createAccount(USER, null, "minepass1");
        // the service provider's order area: two ads; the orders by tab (1 bidding, 2 signing)
        for (String img : new String[]{"res:///" + R.drawable.order_all, "res:///" + R.drawable.order_running}) {
            JsonObject ad = new JsonObject();
            ad.addProperty("belong", "orderD");
            ad.addProperty("img", img);
            ad.addProperty("url", Navigator.createJFURL("community"));
            store.add("old.ads", ad);
        }
        // Each pair is {goes to the provider list?, orderTab}. For example {1,1} goes to
        // old.employeeOrders with tab 1, and {0,1} goes to old.employerOrders. The result is
        // provider tab 1 twice, provider tab 2 once, and employer tab 1 once, which are the counts
        // 2, 1 and 1 the grid page shows.
        int[][] orders = {{1, 1}, {1, 1}, {1, 2}, {0, 1}};
        for (int i = 0; i < orders.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("orderId", "mo" + i);
            o.addProperty("orderType", 1);
            o.addProperty("orderTab", orders[i][1]);
            // Distinct publish dates, 1000 to 1003, and ids "mo0" to "mo3", one per order.
            o.addProperty("publishDate", 1000L + i);
            o.addProperty("user", USER);
            store.add(orders[i][0] == 1 ? "old.employeeOrders" : "old.employerOrders", o);
        }
    }

    /**
     * Static and never reset, so sort keys keep rising across every fixed() call in every test. A
     * conversation built later always gets a larger key than any built before it, which the
     * "newest first" checks rely on.
     */
    private static long sortKey = 1000;

    /**
     * Builds a conversation with a numeric badge, the next sort key, and a URL made from the
     * component name; clicking its row opens that address.
     */
    private static Conversation fixed(String fromid, String title, int catalog, int unread, String component) {
        Conversation c = new Conversation(fromid);
        c.setTitle(title);
        c.setCatalog(catalog);
        c.setUnReadCount(unread);
        c.setDisplayMode(Conversation.DISPLAYMODE_NUMBER);
        c.setSortKey(sortKey++);
        c.setUrl(Navigator.createJFURL(component));
        return c;
    }

    /** Signs the user in and gives it the fixed conversations its pages show. */
    private static User logIn() throws Exception {
        User user = new User();
        user.setUserId(USER);
        user.setPassword("minepass1");
        // Signs in with the seeded credentials; afterwards JSecurityManager.getCurrentLoginUser is
        // this account.
        JSecurityManager.getInstance().requestMasterAccountInfo(user);
        EventBus.getDefault().post(new ContactsRefreshEvent(user));
        // Only "我的群聊" and "分享APP" are CATALOG_MINE, so they are the two grid and list rows. The
        // other six feed the fixed rows and badges, for example 150 unread for linkmate, 2 for
        // employer, 4 for projects and 3 for share.
        KeyValueStore.getInstance().getDaoSession().getConversationDao().insertOrReplaceInTx(
                fixed("_jf_mytopic", "我的群聊", Conversation.CATALOG_MINE, 0, "mytopic"),
                fixed("_jf_share", "分享APP", Conversation.CATALOG_MINE, 3, "toShare"),
                fixed("_jf_linkmate", "我的人脉", Conversation.CATALOG_NONE, 150, "linkmate"),
                fixed("_jf_myaccount", "我的账户", Conversation.CATALOG_NONE, 0, "myaccount"),
                fixed("_jf_myemployer", "我是雇主", Conversation.CATALOG_NONE, 2, "myemployer"),
                fixed("_jf_myemployee", "我是服务商", Conversation.CATALOG_NONE, 0, "myemployee"),
                fixed("_jf_mymeeting", "会议管理", Conversation.CATALOG_NONE, 0, "mymeeting"),
                fixed("_jf_myprojects", "项目管理", Conversation.CATALOG_NONE, 4, "myprojects"));
        // A second refresh after the insert, so ConversationManager picks up the conversations
        // just written. The wait on "_jf_myemployee", the sixth one inserted, keeps the tests from
        // reading pages before the index holds it.
        EventBus.getDefault().post(new ContactsRefreshEvent(user));
        StandIn.waitFor(() -> ConversationManager.getInstance().getIndex().containsKey("_jf_myemployee"));
        return user;
    }

    /**
     * Returns null if nothing has that tag, and throws ClassCastException if the tagged fragment
     * is of another type.
     */
    private static <T> T fragment(ActionbarActivity a, Class<T> type) {
        return type.cast(a.getSupportFragmentManager().findFragmentByTag("actionbarFragment"));
    }

    /**
     * Throws a NullPointerException when the id is not under root, and a ClassCastException when
     * it is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Pops one intent from the shadow application, so each call consumes the next started
     * activity; it is null when none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void gridPageShowsTheUserAndOpensAnEntry() throws Exception {
        User user = logIn();
        // goFragment has to report true before openNext can hand back the activity holding the
        // page.
        assertTrue(Navigator.goFragment(MineFragment.class));
        ActionbarActivity a = openNext();
        View page = fragment(a, MineFragment.class).getView();
        assertEquals(user.getDisplayName(), text(page, R.id.account));
        assertEquals(String.valueOf(user.getUserId()), text(page, R.id.id));

        TwoWayGridView grid = (TwoWayGridView) page.findViewById(R.id.grid);
        // Two cells, one for each CATALOG_MINE conversation.
        assertEquals(2, grid.getAdapter().getCount());
        // newest first: the share entry was stored last; its badge counts its unread
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("分享APP", text(cell, R.id.item_title));
        assertEquals("3", text(cell, R.id.item_unread));
        // Position 1 is "我的群聊": in the first logIn it gets key 1000 and the share entry gets 1001,
        // so it sorts after share.
        grid.performItemClick(cell, 1, 0);
        assertEquals("com.fensaro.jf.mobile.fragment.conversation.MyTopicListFragment", next().getStringExtra("class"));

        // The avatar opens the contact detail page for the signed-in user's own jid.
        page.findViewById(R.id.avatar_layout).performClick();
        Intent detail = next();
        assertEquals("com.fensaro.jf.im.fragment.ContactDetailFragment", detail.getStringExtra("class"));
        assertEquals(user.getJid(), detail.getStringExtra("jid"));

        // pull to refresh: the account figures come from the stand-in, then the header is done
        assertEquals(null, JSecurityManager.getCurrentLoginUser().getMorders());
        PullToRefreshScrollView refresh = (PullToRefreshScrollView) page.findViewById(R.id.scroll_view);
        // Starts a refresh. The wait returns once the page ends it, and only then has the account
        // figure been written.
        refresh.setRefreshing();
        StandIn.waitFor(() -> !refresh.isRefreshing());
        assertEquals("0", JSecurityManager.getCurrentLoginUser().getMorders());
    }

    @Test
    public void croppedAvatarIsUploadedAsTheUsersIcon() throws Exception {
        User user = logIn();
        assertTrue(Navigator.goFragment(MineFragment.class));
        ActionbarActivity a = openNext();
        // Begins with the PNG signature byte and letters, then a few arbitrary bytes. Only byte
        // equality of the stored file is checked, never decoding.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        // a crop asked for by another page is not uploaded here
        EventBus.getDefault().post(new FileUploadEvent("MineListFragment", file.getAbsolutePath()));
        EventBus.getDefault().post(new FileUploadEvent("MineFragment", file.getAbsolutePath()));
        // The icon entry is keyed by the user's person id, so the wait ends as soon as the upload
        // has stored one.
        StandIn.waitFor(() -> store.find("old.userIcons", "id", String.valueOf(user.getPersonId())) != null);
        String fileid = store.find("old.userIcons", "id", String.valueOf(user.getPersonId())).get("fileid").getAsString();
        assertArrayEquals(png, store.file(fileid));
        // Exactly one icon entry has USER as its id, so the upload left a single entry rather than
        // adding a second one.
        assertEquals(1, store.copy("old.userIcons").stream().filter(i -> i.get("id").getAsString().equals(USER)).count());
        // A successful upload leaves the page open.
        assertFalse(a.isFinishing());

        // a request the stand-in can't verify (stale password) is refused: the page says so, the icon stays
        // (other bytes, as pages left open by earlier tests may still be storing the first crop)
        File other = new File(file.getParentFile(), "avatar2.png");
        try (FileOutputStream out = new FileOutputStream(other)) {
            out.write(new byte[]{9, 9, 9});
        }
        // Changes the password on the same User object that logIn signed in with; the next upload
        // request carries it.
        user.setPassword("stale");
        EventBus.getDefault().post(new FileUploadEvent("MineFragment", other.getAbsolutePath()));
        StandIn.waitFor(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The stored file still holds the first bytes, not {9, 9, 9}, so the refused upload left
        // the icon unchanged.
        assertArrayEquals(png, store.file(store.find("old.userIcons", "id", String.valueOf(user.getPersonId())).get("fileid").getAsString()));
    }

    @Test
    public void listPageShowsFixedRowsAndOpensOrdersAndSettings() throws Exception {
        User user = logIn();
        assertTrue(Navigator.goFragment(MineListFragment.class));
        ActionbarActivity a = openNext();
        View page = fragment(a, MineListFragment.class).getView();
        assertEquals(user.getDisplayName(), text(page, R.id.user_name));

        View mate = page.findViewById(R.id.my_interest_recom_item);
        assertEquals("我的人脉", text(mate, R.id.txt_conversation_name));
        // 150 unread is shown as "99+".
        assertEquals("99+", text(mate, R.id.conversation_new_counter));
        // A row with 0 unread hides its counter instead of showing "0".
        assertEquals(View.GONE, page.findViewById(R.id.my_interest_account_item).findViewById(R.id.conversation_new_counter).getVisibility());
        mate.performClick();
        assertEquals("com.fensaro.jf.mobile.fragment.contact.ContactFragment", next().getStringExtra("class"));

        View employer = page.findViewById(R.id.my_employer_account_item);
        assertEquals("2", text(employer, R.id.conversation_new_counter));
        employer.performClick();
        Intent orders = next();
        assertEquals("com.fensaro.jf.mobile.fragment.teamwork.OrderEmployFragment", orders.getStringExtra("class"));
        // From the list page, the employer row opens orders with role "0" and the provider row
        // with role "1".
        assertEquals("0", orders.getStringExtra("role"));
        page.findViewById(R.id.my_employee_account_item).performClick();
        assertEquals("1", next().getStringExtra("role"));

        page.findViewById(R.id.settings_btn).performClick();
        assertEquals("com.fensaro.jf.mobile.fragment.SettingFragment", next().getStringExtra("class"));

        // the rows under the three headers: the "mine" conversations, opened by their address
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.messages_list)).getRefreshableView();
        // performItemClick positions count the header views, so the second data row ("我的群聊", the
        // older key) is at headers + 1.
        int headers = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - headers);
        list.performItemClick(null, headers + 1, 0);
        assertEquals("com.fensaro.jf.mobile.fragment.conversation.MyTopicListFragment", next().getStringExtra("class"));
    }

    @Test
    public void loggedOutPageShowsTheFakeEntries() {
        // Puts JSecurityManager into the logged-out state the fake pages are made for.
        JSecurityManager.getInstance().fakeUser();
        assertTrue(Navigator.goFragment(MineFakeFragment.class));
        ActionbarActivity a = openNext();
        View page = fragment(a, MineFakeFragment.class).getView();
        assertEquals("点击登录", text(page, R.id.account));
        assertEquals("我的人脉", text(page.findViewById(R.id.mate), R.id.title));
        assertEquals("我的账户", text(page.findViewById(R.id.my_account), R.id.title));
        assertEquals("我是雇主", text(page.findViewById(R.id.employer), R.id.title));
        assertEquals("我是服务商", text(page.findViewById(R.id.employee), R.id.title));
        // The employer entry gets an icon drawable as well as its title.
        assertNotNull(((android.widget.ImageView) page.findViewById(R.id.employer).findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void signedInGridPageShowsOrderCountsAdsAndOpensOrders() throws Exception {
        logIn();
        assertTrue(Navigator.goFragment(MineGridFragment.class));
        ActionbarActivity a = openNext();
        View page = fragment(a, MineGridFragment.class).getView();
        View orderBid = page.findViewById(R.id.include_order_bid);
        // the orders and ads the page asked for on creation arrive: a provider's counts by tab, its ads
        StandIn.waitFor(() -> "2".equals(text(orderBid.findViewById(R.id.grid_item_00), R.id.item_unread)));
        assertEquals("我是服务商", text(page, R.id.tv_service));
        assertEquals("投标中", text(orderBid.findViewById(R.id.grid_item_00), R.id.item_title));
        // mo2 is the only order in tab 2, so the second cell shows 1. The third cell has no orders
        // and hides its badge.
        assertEquals("1", text(orderBid.findViewById(R.id.grid_item_01), R.id.item_unread));
        assertEquals(View.GONE, orderBid.findViewById(R.id.grid_item_02).findViewById(R.id.item_unread).getVisibility());
        View workBid = page.findViewById(R.id.include_work_bid);
        assertEquals("我是雇主", text(page, R.id.tv_cu));
        assertEquals("选标中", text(workBid.findViewById(R.id.grid_item_00), R.id.item_title));
        // The employer section's first cell counts mo3, the only employer order.
        assertEquals("1", text(workBid.findViewById(R.id.grid_item_00), R.id.item_unread));
        StandIn.waitFor(() -> page.findViewById(R.id.banner).getVisibility() == View.VISIBLE);

        // the account row binds the fixed conversations; projects and meetings under the provider's orders
        assertEquals("我的账户", text(page.findViewById(R.id.split_line).findViewById(R.id.grid_item_00), R.id.item_title));
        android.view.ViewGroup dispatch = (android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(R.id.include_order_dispatch)).getChildAt(0);
        // Two entries: projects first, with the 4 unread from logIn, then meetings.
        assertEquals(2, dispatch.getChildCount());
        assertEquals("4", text(dispatch.getChildAt(0), R.id.item_unread));
        dispatch.getChildAt(1).performClick();
        assertEquals("com.fensaro.jf.mobile.fragment.conversation.MeetingListFragment", next().getStringExtra("class"));

        orderBid.findViewById(R.id.grid_item_01).performClick();
        Intent orders = next();
        assertEquals("com.fensaro.jf.mobile.fragment.teamwork.OrderEmployFragment", orders.getStringExtra("class"));
        assertEquals("1", orders.getStringExtra("role"));
        // The provider section's second cell opens orders on tab 2 with role "1"; the employer
        // section's fourth cell uses role "0".
        assertEquals(2, orders.getIntExtra("selectedTab", -1));
        workBid.findViewById(R.id.grid_item_03).performClick();
        assertEquals("0", next().getStringExtra("role"));

        page.findViewById(R.id.img_setting).performClick();
        assertEquals("com.fensaro.jf.mobile.fragment.SettingFragment", next().getStringExtra("class"));
    }

    @Test
    public void gridPageOpensWithADispatchEntryThatHasNoUnreadCount() throws Exception {
        User user = logIn();
        // Same id and title as in logIn, but the unread count becomes null after fixed() has set
        // it to 0.
        Conversation meeting = fixed("_jf_mymeeting", "会议管理", Conversation.CATALOG_NONE, 0, "mymeeting");
        meeting.setUnReadCount(null);
        // Replaces the meeting row that logIn wrote.
        KeyValueStore.getInstance().getDaoSession().getConversationDao().insertOrReplace(meeting);
        EventBus.getDefault().post(new ContactsRefreshEvent(user));
        // Waits until the index holds the null count, so the page is built from that row and not
        // from the earlier one with 0.
        StandIn.waitFor(() -> {
            Conversation stored = ConversationManager.getInstance().getIndex().get("_jf_mymeeting");
            return stored != null && stored.getUnReadCount() == null;
        });

        assertTrue(Navigator.goFragment(MineGridFragment.class));
        View page = fragment(openNext(), MineGridFragment.class).getView();
        android.view.ViewGroup dispatch = (android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(R.id.include_order_dispatch)).getChildAt(0);
        assertEquals("会议管理", text(dispatch.getChildAt(1), R.id.item_title));
        // A null unread count hides the badge, just as 0 does.
        assertEquals(View.GONE, dispatch.getChildAt(1).findViewById(R.id.item_unread).getVisibility());
    }

    @Test
    public void anEmployerOnlyHasTheEmployerSectionFirstWithItsAds() throws Exception {
        logIn();
        // A copy is kept so the finally block can restore the store's provider orders for later
        // tests.
        java.util.List<JsonObject> providerOrders = store.copy("old.employeeOrders");
        store.list("old.employeeOrders").clear();
        // The local order table is cleared too, so the page finds provider orders neither locally
        // nor in the store. Only the store list is put back afterwards.
        KeyValueStore.getInstance().getDaoSession().getEmployeeOrderDao().deleteAll();
        JsonObject ad = new JsonObject();
        // An ad with belong "orderB", which the employer-first layout shows in its banner.
        ad.addProperty("belong", "orderB");
        ad.addProperty("img", "res:///" + R.drawable.order_all);
        store.add("old.ads", ad);
        try {
            assertTrue(Navigator.goFragment(MineGridFragment.class));
            View page = fragment(openNext(), MineGridFragment.class).getView();
            // Waits until the employer heading has taken the first section's place.
            StandIn.waitFor(() -> "我是雇主".equals(text(page, R.id.tv_service)));
            View orderBid = page.findViewById(R.id.include_order_bid);
            assertEquals("选标中", text(orderBid.findViewById(R.id.grid_item_00), R.id.item_title));
            assertEquals("1", text(orderBid.findViewById(R.id.grid_item_00), R.id.item_unread));
            // With no provider orders, the provider dispatch block is hidden and the provider
            // section moves second, with its own dispatch area visible.
            assertEquals(View.GONE, page.findViewById(R.id.rl_dispatch).getVisibility());
            assertEquals("我是服务商", text(page, R.id.tv_cu));
            assertEquals(View.VISIBLE, page.findViewById(R.id.rl_work_dispatch).getVisibility());
            StandIn.waitFor(() -> page.findViewById(R.id.banner).getVisibility() == View.VISIBLE);
        } finally {
            // Removes the added ad and restores the provider orders even when an assertion fails.
            store.remove("old.ads", "belong", "orderB");
            store.list("old.employeeOrders").addAll(providerOrders);
        }
    }

    @Test
    public void loggedOutGridPageShowsFakeEntriesAndAsksToLogIn() {
        JSecurityManager.getInstance().fakeUser();
        assertTrue(Navigator.goFragment(MineGridFakeFragment.class));
        ActionbarActivity a = openNext();
        View page = fragment(a, MineGridFakeFragment.class).getView();
        View account = page.findViewById(R.id.account_section);
        assertEquals("我的账户", text(account.findViewById(R.id.item1), R.id.title));
        assertEquals("我的人脉", text(account.findViewById(R.id.item4), R.id.title));
        assertEquals("执行中", text(page.findViewById(R.id.order_status_row).findViewById(R.id.item3), R.id.title));
        assertEquals("选标中", text(page.findViewById(R.id.service_status_row).findViewById(R.id.item1), R.id.title));
        // business, projects, meetings in one row; no ads cached, no banner
        android.view.ViewGroup services = (android.view.ViewGroup) ((android.view.ViewGroup) page.findViewById(R.id.services_row)).getChildAt(0);
        assertEquals(3, services.getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.conBanner).getVisibility());

        services.getChildAt(0).performClick();
        // While logged out, both an entry and the settings icon start LoginActivity, checked by
        // component class and not by the "class" extra.
        assertEquals("com.fensaro.jf.mobile.view.activity.login.LoginActivity", next().getComponent().getClassName());
        page.findViewById(R.id.settingsIcon).performClick();
        assertEquals("com.fensaro.jf.mobile.view.activity.login.LoginActivity", next().getComponent().getClassName());
    }
}
