/*
 * Seeds one account, two catalogs and two periodicals into the old server's store once for the
 * whole class. Each test navigates with Navigator.goFragment, takes the opened ActionbarActivity
 * with openNext, and drives it through EventBus posts, direct listener calls and clicks. Results
 * are checked on screen, in the local database and in the server's store.
 */
package com.fensaro.jf.mobile.market;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.CommunityFragment;
import com.fensaro.jf.mobile.fragment.PeriodicalFragement;
import com.fensaro.jf.mobile.fragment.WebLoginFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.CommunityArcticle;
import com.fensaro.jf.mobile.model.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;


import de.greenrobot.event.EventBus;
import unnamed.AppConfig;
import unnamed.ContactsRefreshEvent;
import unnamed.KeyValueStore;
import unnamed.LightAppRefreshEvent;
import unnamed.Navigator;

/**
 * The community catalog and its periodicals, filled by the sync the app starts with
 * (LightAppRefreshEvent); the web-login screen's switch and web logout at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityWebLoginTest extends OldStandIn {

    @BeforeClass
    public static void seed() {
        store.createAccount("13933334444", null, "webpass123");
        // Catalog c gets c + 1 articles: catalog 1 gets 2 and catalog 2 gets 3, the total of 5
        // asserted in the first test.
        for (int c = 1; c <= 2; c++) {
            JsonObject catalog = new JsonObject();
            JsonArray contents = new JsonArray();
            for (int a = 1; a <= c + 1; a++) {
                JsonObject article = new JsonObject();
                // Each article URL is unique, for example /article/2-3 for the third article of
                // catalog 2.
                article.addProperty("url", "http://127.0.0.1/article/" + c + "-" + a);
                contents.add(article);
            }
            catalog.add("contents", contents);
            store.add("old.communityCatalogs", catalog);
        }
        // The periods are "1" and "2", so newest first puts period 2 in row 0.
        for (int p = 1; p <= 2; p++) {
            JsonObject periodical = new JsonObject();
            periodical.addProperty("period", String.valueOf(p));
            store.add("old.periodicals", periodical);
        }
    }

    @Test
    public void communityCatalogThenPeriodicals() throws Exception {
        assertTrue(Navigator.goFragment(CommunityFragment.class));
        ActionbarActivity community = openNext();
        ExpandableListView list = (ExpandableListView) community.findViewById(android.R.id.list);
        // The screen starts empty, which shows that the two groups later come from the sync and
        // not from the first load.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());

        // the start-up sync fetches the catalog; the open screen reloads when CommunityManager says so
        EventBus.getDefault().post(new LightAppRefreshEvent());
        // The sync is asynchronous, so the test waits until both groups are shown.
        StandIn.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        int articles = list.getExpandableListAdapter().getChildrenCount(0) + list.getExpandableListAdapter().getChildrenCount(1);
        assertEquals(5, articles);

        // opening an article marks it read in the store
        CommunityArcticle first = (CommunityArcticle) list.getExpandableListAdapter().getChild(0, 0);
        // The listener is built with the fragment stored under the tag actionbarFragment and
        // called for group 0, child 0, the same article as first. The view is null and the id 0.
        new unnamed.CommunityChildClickListener((CommunityFragment) community.getSupportFragmentManager()
                .findFragmentByTag("actionbarFragment")).onChildClick(list, null, 0, 0, 0);
        // The article is reloaded from the DAO by its id, so the read flag is checked as persisted
        // in the database, not just on the adapter's object.
        assertTrue(KeyValueStore.getInstance().getDaoSession().getCommunityArcticleDao().load(first.getId()).getIsReaded());

        // the menu opens the periodicals, newest first
        community.getSupportFragmentManager().findFragmentByTag("actionbarFragment")
                .onOptionsItemSelected(new RoboMenuItem(R.id.menu_periodical));
        ActionbarActivity periodicals = openNext();
        assertTrue(periodicals.getSupportFragmentManager().findFragmentByTag("actionbarFragment") instanceof PeriodicalFragement);
        ListView items = (ListView) periodicals.findViewById(R.id.listview);
        assertEquals(2, items.getAdapter().getCount());
        TextView row = (TextView) items.getAdapter().getView(0, null, items);
        // Row 0 shows the text built for period 2, which confirms both the row format and the
        // newest-first order.
        assertEquals("第 2 期", row.getText().toString());
    }

    @Test
    public void webLoginSwitchAndWebLogout() throws Exception {
        User user = new User();
        user.setUserId("13933334444");
        user.setPassword("webpass123");
        // The seeded account's id and password are set on a user, the account-info request is
        // made, and a refresh event carrying the same user follows.
        JSecurityManager.getInstance().requestMasterAccountInfo(user);
        EventBus.getDefault().post(new ContactsRefreshEvent(user));
        // The flag is set to true first, so the switch click below can be seen turning it off.
        AppConfig.setReceiveNotifyOnWebLogin(true);

        assertTrue(Navigator.goFragment(WebLoginFragment.class));
        ActionbarActivity web = openNext();
        web.findViewById(R.id.button).performClick();
        assertFalse(AppConfig.isReceiveNotifyOnWebLogin());

        web.findViewById(R.id.web_logout).performClick();
        // The logout button is disabled at once, before the server's reply arrives.
        assertFalse(web.findViewById(R.id.web_logout).isEnabled());
        // The screen finishes only after the server answers, so the test waits for that.
        StandIn.waitFor(web::isFinishing);
        // The server's own account record must show the web session as ended.
        assertFalse(store.account("13933334444").get("webOnline").getAsBoolean());
    }
}
