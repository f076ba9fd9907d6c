/*
 * Drives ShopManager's service-market extras against data seeded in the shared Store, and checks
 * both what the phone ends up holding and what the server side records. Setup runs once for the
 * class: it starts OldStandIns and seeds cubes, activities, services and businesses that every
 * test shares. Before each test, the account logs in again and the ShopManager singleton is taken.
 * The try-request methods complete asynchronously, so results are awaited with StandIn.waitFor or
 * by draining App's single executor. The Store is not reset between tests, so removals made by one
 * test stay visible to later ones.
 */
package com.fensaro.jf.mobile.oldapi;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.BusinessPushDialogActivity;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.fensaro.jf.mobile.model.MarketCube;
import com.fensaro.jf.mobile.model.Service;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import stubs.apiserver.Store;

/**
 * The service market's extras through ShopManager against the API stand-in: cube lines, running activities,
 * recommended services, the dispatch feedback of the push dialog and a dispatched business timing out.
 */
@RunWith(RobolectricTestRunner.class)
public class OldShopExtrasTest {

    /**
     * Started once in startStandIns and stopped in stopStandIns; shared by every test in the
     * class.
     */
    private static OldStandIns standIns;
    /**
     * Holds the seeded lists, keyed by names such as old.cubes; tests read it back with copy to
     * see what the app sent.
     */
    private static Store store;
    private ShopManager shop;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Seeding happens here, once, so all tests see three cubes, two activities, three services
        // and two businesses.
        standIns = OldStandIns.start();
        store = standIns.store;
        // Activity times are relative to this moment: activity 1 began a minute ago and ends in an
        // hour, while activity 2 ran from two hours ago until one hour ago, so only activity 1 is
        // running.
        long now = System.currentTimeMillis();
        cube(1, 2, "二号位");
        cube(1, 1, "一号位");
        cube(2, 1, "第二行");
        activity(1, now - 60000, now + 3600000);
        activity(2, now - 7200000, now - 3600000);
        // The volumes are 5, 50 and 1, so ordering by volume alone would give s2, s1, s3.
        service("s1", "标书代写", 5);
        service("s2", "软件开发", 50);
        service("s3", "网站设计", 1);
        // Business 11 carries flag 1 and business 12 carries flag 2; dispatchedBusinessTimesOut
        // expects different outcomes for the two flags.
        business(11, 1);
        business(12, 2);
    }

    private static void cube(int line, int pos, String title) {
        JsonObject c = new JsonObject();
        c.addProperty("line", line);
        c.addProperty("pos", pos);
        c.addProperty("title", title);
        store.add("old.cubes", c);
    }

    private static void activity(long id, long start, long end) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("startTime", start);
        a.addProperty("endTime", end);
        store.add("old.activities", a);
    }

    private static void service(String id, String name, int volume) {
        JsonObject s = new JsonObject();
        s.addProperty("serviceId", id);
        s.addProperty("serviceName", name);
        s.addProperty("serviceVolume", volume);
        store.add("old.services", s);
    }

    private static void business(long id, int flag) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("flag", flag);
        // The push time is set to the moment of seeding.
        b.addProperty("pushedTime", System.currentTimeMillis());
        store.add("old.business", b);
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    @Before
    public void login() throws Exception {
        // The login comes first and the singleton is taken after it.
        standIns.login();
        shop = ShopManager.getInstance();
    }

    /** Waits until the single executor has run what was queued before. */
    private static void drainSingleExecutor() throws Exception {
        // An empty task is submitted and its Future awaited. The executor is single, so once this
        // task is done, everything queued before it has run too.
        Future<?> f = App.getSingleExecutor().submit(() -> { });
        f.get();
    }

    @Test
    public void cubeLinesInOrder() throws Exception {
        shop.tryRequestServiceMarketCube();
        StandIn.waitFor(() -> shop.getAllServiceMarketCubeList().size() == 2);
        List<List<MarketCube>> lines = shop.getAllServiceMarketCubeList();
        assertEquals("一号位", lines.get(0).get(0).getTitle());
        assertEquals("二号位", lines.get(0).get(1).getTitle());
        assertEquals("第二行", lines.get(1).get(0).getTitle());
    }

    /** Only the running activity comes; it shows until its end. */
    @Test
    public void runningActivitiesShown() throws Exception {
        shop.tryRequestServiceMarketActivitiesList();
        StandIn.waitFor(() -> shop.showActivities());
        // Activity 2 ended an hour before seeding, so exactly one activity is left, and it is
        // activity 1.
        assertEquals(1, shop.loadAllActivities().size());
        assertEquals(1L, shop.loadAllActivities().get(0).getId().longValue());
        // The deadline lies in the future because activity 1 ends an hour after seeding.
        assertTrue(shop.getServiceMarketActivitiesDeadline() > System.currentTimeMillis());
    }

    /** A service clicked in a search leads the recommendations, the rest by volume. */
    @Test
    public void recommendedServicesMostClickedFirst() throws Exception {
        Map<String, String> search = new HashMap<>();
        search.put("searchText", "网站");
        // Records a search for 网站 in which service s3 was clicked; that click is what should lift
        // s3 above the busier services.
        ShopManager.postRecordSearchAction(shop, search, "service", "s3", "", "x", 0);
        shop.tryRequestRecomServiceList(1);
        StandIn.waitFor(() -> shop.getRecomServiceList().size() == 3);
        List<String> ids = new ArrayList<>();
        for (Service s : shop.getRecomServiceList()) {
            ids.add(s.getServiceId());
        }
        // s3 has volume 1 but leads because of the click; after it, s2 (volume 50) comes before s1
        // (volume 5).
        assertEquals(Arrays.asList("s3", "s2", "s1"), ids);
    }

    /** The push dialog reports being shown and then refused, with the order id decoded. */
    @Test
    public void pushDialogReportsShownAndRefused() throws Exception {
        // The url extra carries the order id Base64-encoded, and the dispatch record is expected
        // to hold it decoded as order-77.
        String order = Base64.encodeToString("order-77".getBytes("UTF-8"), Base64.NO_WRAP);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessPushDialogActivity.class)
                .putExtra("title", "网站改版").putExtra("amount", "5万")
                .putExtra("deadline", String.valueOf(System.currentTimeMillis() + 600000)).putExtra("url", order);
        BusinessPushDialogActivity dialog = Robolectric.buildActivity(BusinessPushDialogActivity.class, intent).setup().get();
        // Creating the dialog on its own yields the first dispatch record, the one for being
        // shown.
        StandIn.waitFor(() -> store.copy("old.dispatchRecords").size() == 1);
        dialog.findViewById(R.id.tv_business_push_cancel).performClick();
        // The cancel click yields the second record.
        StandIn.waitFor(() -> store.copy("old.dispatchRecords").size() == 2);
        // The record at index 0 is taken as the refusal, and its operation type is expected to be
        // 3.
        JsonObject refused = store.copy("old.dispatchRecords").get(0);
        assertEquals("order-77", refused.get("orderId").getAsString());
        assertEquals("3", refused.get("opraType").getAsString());
    }

    /** A waiting business that timed out goes away on both sides; one already taken on is refused and kept. */
    @Test
    public void dispatchedBusinessTimesOut() throws Exception {
        shop.tryRequestBusinessList("0");
        StandIn.waitFor(() -> shop.loadBusinessList("0").size() == 2);
        shop.tryRequestDisaptchTimeOut(null, "11");
        shop.tryRequestDisaptchTimeOut(null, "12");
        // Both timeout calls return before their work is done; draining the executor lets the
        // asserts see the result.
        drainSingleExecutor();
        // The waiting business (11, flag 1) is deleted locally, while the one already taken on
        // (12, flag 2) is kept.
        assertNull(shop.getBusinessDao().load(11L));
        assertNotNull(shop.getBusinessDao().load(12L));
        assertFalse(shop.isShouldShowBusinessPushDialog());
        // On the server, one of the two seeded businesses is left.
        assertEquals(1, store.copy("old.business").size());
    }
}
