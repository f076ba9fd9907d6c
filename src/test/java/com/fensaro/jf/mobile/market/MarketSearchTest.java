/*
 * Drives the old app's market search flow under Robolectric: ServiceMarketSearchFragment takes the
 * typed text and opens ShopFragment, whose services and providers tabs are checked against a store
 * seeded once with thirteen matching services, one that does not match and two providers.
 * searchFor navigates, builds the search page, types the text and presses search; open builds any
 * started ActionbarActivity; firstRow lays out the services RecyclerView to read its top row. The
 * tests cover paging, sorting by volume, the price filter, tabs rebuilt by detach and attach, the
 * capped list of recent searches kept under the market_search_recently key, and a blank search.
 */
package com.fensaro.jf.mobile.market;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.ServiceListFragment;
import com.fensaro.jf.mobile.fragment.ServiceMarketSearchFragment;
import com.fensaro.jf.mobile.fragment.ShopFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import unnamed.KeyValueStore;
import unnamed.Navigator;

/**
 * The service market search as the old app opens it: the search page (ActionbarActivity + "class")
 * sends the typed text to the shop page, whose two tabs list the services and providers the market
 * stand-in finds for it; sorting and the price filter ask the stand-in again.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchTest extends OldStandIn {

    @BeforeClass
    public static void seed() {
        // Service i is named 网站开发 i with price 100 × i and volume i, except service 4, whose
        // volume of 99 makes it the best seller; all thirteen contain 网站.
        for (int i = 1; i <= 13; i++) {
            store.add("old.services", service("s" + i, "网站开发 " + i, 100 * i, i == 4 ? 99 : i));
        }
        // This service lacks 网站 in its name but is priced 300, so only the search text keeps it
        // out of the price-filtered list.
        store.add("old.services", service("x1", "商标注册", 300, 50));
        // Only p1's name contains 网站, so the providers tab should list one group.
        store.add("old.providers", provider("p1", "网站开发工作室", 5));
        store.add("old.providers", provider("p2", "财税服务社", 9));
    }

    @Before
    public void noRecentSearches() {
        // Resets the recent-search key before every test, so searches made in one test do not show
        // up as chips in another.
        KeyValueStore.getInstance().updateKV("market_search_recently", "");
    }

    private static JsonObject service(String id, String name, int price, int volume) {
        JsonObject o = new JsonObject();
        o.addProperty("serviceId", id);
        o.addProperty("serviceName", name);
        o.addProperty("servicePrice", String.valueOf(price));
        o.addProperty("serviceVolume", volume);
        o.addProperty("locName", "北京");
        o.add("cats", new JsonArray());
        return o;
    }

    private static JsonObject provider(String id, String name, int volume) {
        JsonObject o = new JsonObject();
        o.addProperty("shopId", id);
        o.addProperty("shopName", name);
        o.addProperty("volume", volume);
        o.add("cats", new JsonArray());
        return o;
    }

    private static ActionbarActivity open(Intent intent) {
        return Robolectric.buildActivity(ActionbarActivity.class, intent).setup().visible().get();
    }

    /**
     * Returns the search page after the click, so callers can check whether it finished and pick
     * up the shop page from the application's started activities.
     */
    private static ActionbarActivity searchFor(String text) {
        assertTrue(Navigator.goFragment(ServiceMarketSearchFragment.class));
        ActionbarActivity search = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.search_input)).setText(text);
        search.findViewById(R.id.search_btn).performClick();
        return search;
    }

    private static Fragment child(ActionbarActivity shop, String tag) {
        return shop.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static RecyclerView services(ActionbarActivity shop) {
        return (RecyclerView) child(shop, "serviceFragment").getView().findViewById(R.id.recycler_service_list);
    }

    /**
     * A RecyclerView creates row views only during layout, so the list is measured at 1080 × 1920
     * and laid out first; when no row was laid out the result is an empty text. The first line of
     * a row's text is the service name.
     */
    private static String firstRow(ActionbarActivity shop) {
        RecyclerView list = services(shop);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        return row == null ? "" : ((TextView) row).getText().toString();
    }

    /** A search opens the shop page; both tabs show what the stand-in found for the text, page by page. */
    @Test
    public void searchListsMatchingServicesAndProviders() throws Exception {
        ActionbarActivity search = searchFor("网站");
        // The search page finishes after handing the text on, and the Intent it started names
        // ShopFragment in its class extra.
        assertTrue(search.isFinishing());
        Intent shopIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopFragment.class.getName(), shopIntent.getStringExtra("class"));

        ActionbarActivity shop = open(shopIntent);
        // The shop page shows the searched text in its own search field.
        assertEquals("网站", ((EditText) shop.findViewById(R.id.search_edit)).getText().toString());
        StandIn.waitFor(() -> child(shop, "serviceFragment") != null && child(shop, "serviceFragment").getView() != null
                && services(shop).getAdapter().getItemCount() == 10);

        // rows come in the stand-in's order (newest first); the next page comes on reaching the end
        // (what the list's scroll listener asks for)
        assertEquals("网站开发 13", firstRow(shop).split("\n")[0]);
        ServiceListFragment.loadNextPage((ServiceListFragment) child(shop, "serviceFragment"));
        // The second page adds the remaining 3, for 13 in all.
        StandIn.waitFor(() -> services(shop).getAdapter().getItemCount() == 13);

        // sorting by volume asks again: the best seller comes first
        shop.findViewById(R.id.volume_sort).performClick();
        // A new sort loads again from the first page, so the count falls back to 10; the line
        // break after the name makes this match service 4 exactly rather than by prefix.
        StandIn.waitFor(() -> services(shop).getAdapter().getItemCount() == 10 && firstRow(shop).startsWith("网站开发 4\n"));

        // the price filter in the drawer keeps services from 250 to 450
        shop.findViewById(R.id.filter_container).performClick();
        ((EditText) shop.findViewById(R.id.price_min_1)).setText("450");
        ((EditText) shop.findViewById(R.id.price_max_1)).setText("250");
        shop.findViewById(R.id.search_1).performClick();
        // Prices are 100 × i, so only services 3 and 4 (300 and 400) fall between 250 and 450; x1
        // at 300 is already out because its name lacks 网站.
        StandIn.waitFor(() -> services(shop).getAdapter().getItemCount() == 2);

        // the providers tab lists only the provider whose name holds the text
        ((android.view.ViewGroup) shop.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        // Tab 1 of tab_container switches to the provider fragment, whose ExpandableListView under
        // android.R.id.list holds the found providers as groups.
        StandIn.waitFor(() -> child(shop, "serviceProviderFragment") != null && child(shop, "serviceProviderFragment").getView() != null
                && ((ExpandableListView) child(shop, "serviceProviderFragment").getView().findViewById(android.R.id.list))
                .getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListView providers = (ExpandableListView) child(shop, "serviceProviderFragment").getView().findViewById(android.R.id.list);
        assertEquals("网站开发工作室", ((com.fensaro.jf.mobile.model.ServiceProvider) providers.getExpandableListAdapter().getGroup(0)).getShopName());
    }

    /** Tab pages built again while their fragments live (detached, then attached) list what was found again. */
    @Test
    public void tabsBuiltAgainListTheFoundAgain() throws Exception {
        searchFor("网站");
        ActionbarActivity shop = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Both tab fragments must have views, and the services tab its first page, before they are
        // detached.
        StandIn.waitFor(() -> child(shop, "serviceProviderFragment") != null && child(shop, "serviceProviderFragment").getView() != null
                && services(shop).getAdapter().getItemCount() == 10);
        for (String tag : new String[]{"serviceFragment", "serviceProviderFragment"}) {
            // Detach and then attach, each committed at once, destroys and recreates the tab's
            // view while the same fragment instance stays in the manager.
            shop.getSupportFragmentManager().beginTransaction().detach(child(shop, tag)).commitNow();
            shop.getSupportFragmentManager().beginTransaction().attach(child(shop, tag)).commitNow();
        }
        // The rebuilt tabs must load the search result again: 10 services on the first page and
        // the one matching provider.
        StandIn.waitFor(() -> services(shop).getAdapter().getItemCount() == 10
                && ((ExpandableListView) child(shop, "serviceProviderFragment").getView().findViewById(android.R.id.list))
                .getExpandableListAdapter().getGroupCount() == 1);
    }

    /** With ten recent searches kept, a new one drops the oldest; the page shows the newest first. */
    @Test
    public void aNewSearchDropsTheOldestOfTenRecent() {
        // Ten earlier searches stored as a JSON array of strings, 旧0 first.
        JsonArray recent = new JsonArray();
        for (int i = 0; i < 10; i++) {
            recent.add("旧" + i);
        }
        KeyValueStore.getInstance().updateKV("market_search_recently", recent.toString());
        searchFor("网站");
        // Takes the shop page's start off the recorded queue, so the next getNextStartedActivity
        // returns the reopened search page.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertTrue(Navigator.goFragment(ServiceMarketSearchFragment.class));
        ActionbarActivity again = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        android.view.ViewGroup chips = again.findViewById(R.id.flow_recent);
        // Eleven searches but ten chips: 网站 comes first and 旧1 last, so 旧0, first in the stored
        // array, is the one dropped.
        assertEquals(10, chips.getChildCount());
        assertEquals("网站", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("旧1", ((TextView) chips.getChildAt(9)).getText().toString());
    }

    /** An empty search text is ignored: the search page stays and nothing is opened. */
    @Test
    public void emptySearchDoesNothing() {
        // Text made only of spaces counts as empty.
        ActionbarActivity search = searchFor("  ");
        assertTrue(!search.isFinishing());
        // getNextStartedActivity returns null because no activity was started after the search
        // click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
