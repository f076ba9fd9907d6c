package com.fensaro.jf.mobile.market;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.ServiceMarketFragment;
import com.fensaro.jf.mobile.view.xrecyclerview.XRecyclerView;
import com.google.gson.JsonObject;
import com.jess.ui.TwoWayGridView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.Navigator;
import unnamed.TimeUtils;

/**
 * The old service market page, opened as the app opens fragment pages (ActionbarActivity + "class"):
 * the banner, cube lines, running activities with their countdown and the recommended services and
 * providers all come from the market stand-in; their clicks open the addresses they carry.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceMarketTest extends OldStandIn {

    private static final String LOCAL = "http://127.0.0.1/";

    @BeforeClass
    public static void seed() {
        cube(1, 1, "标书代写");
        cube(1, 2, "软件开发");
        cube(2, 1, "财税");
        long now = System.currentTimeMillis();
        activity(1, "限时九折", now - 60000, now + 3600000);
        activity(2, "已结束的活动", now - 7200000, now - 3600000);
        for (String title : new String[]{"春季广告", "夏季广告"}) {
            JsonObject ad = new JsonObject();
            ad.addProperty("belong", "serviceMarket");
            ad.addProperty("title", title);
            ad.addProperty("url", LOCAL + "ad/" + title);
            store.add("old.ads", ad);
        }
        for (int i = 1; i <= 12; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("serviceId", "s" + i);
            s.addProperty("serviceName", "服务" + i);
            s.addProperty("servicePrice", String.valueOf(100 * i));
            s.addProperty("serviceVolume", i);
            s.addProperty("locName", "北京");
            s.addProperty("serviceDetailUrl", LOCAL + "service/s" + i);
            store.add("old.services", s);
        }
    }

    private static void cube(int line, int pos, String title) {
        JsonObject c = new JsonObject();
        c.addProperty("line", line);
        c.addProperty("pos", pos);
        c.addProperty("title", title);
        c.addProperty("titleColor", "#333333");
        c.addProperty("border", "TB");
        c.addProperty("url", LOCAL + "cube/" + title);
        store.add("old.cubes", c);
    }

    private static void activity(long id, String title, long start, long end) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("title", title);
        a.addProperty("url", LOCAL + "activity/" + id);
        a.addProperty("startTime", start);
        a.addProperty("endTime", end);
        store.add("old.activities", a);
    }

    @After
    public void serverTime() {
        TimeUtils.setDelta(0);
    }

    private static ActionbarActivity openMarket() throws Exception {
        assertTrue(Navigator.goFragment(ServiceMarketFragment.class));
        ActionbarActivity market = openNext();
        StandIn.waitFor(() -> cubeLines(market).getChildCount() == 2);
        StandIn.waitFor(() -> recommends(market).getItemCount() == 10);
        StandIn.waitFor(() -> banner(market).getAdapter().getCount() == 2);
        StandIn.waitFor(() -> market.findViewById(R.id.activities_layout).getVisibility() == View.VISIBLE);
        return market;
    }

    private static ViewGroup cubeLines(ActionbarActivity market) {
        return (ViewGroup) market.findViewById(R.id.service_market_cube_layout);
    }

    private static RecyclerView.Adapter recommends(ActionbarActivity market) {
        return ((RecyclerView) market.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static ViewPager banner(ActionbarActivity market) {
        return (ViewPager) ((ViewGroup) market.findViewById(R.id.service_market_banner)).getChildAt(0);
    }

    private static TextView row(ActionbarActivity market, int position) {
        RecyclerView list = (RecyclerView) market.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder holder = recommends(market).createViewHolder(list, 0);
        recommends(market).bindViewHolder(holder, position);
        return (TextView) holder.itemView;
    }

    /** The url of the page the app opened last. */
    private static String opened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getStringExtra("url");
    }

    /** Everything shows what the stand-in holds; cubes, banner pages, activities and rows open their addresses. */
    @Test
    public void marketShowsStandInDataAndOpensWhatIsClicked() throws Exception {
        ActionbarActivity market = openMarket();
        // lines in order, the first with a one-unit and a two-unit cube
        ViewGroup first = (ViewGroup) cubeLines(market).getChildAt(0);
        assertEquals(2, first.getChildCount());
        assertEquals("软件开发", ((TextView) first.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
        assertEquals(2 * first.getChildAt(0).getLayoutParams().width, first.getChildAt(1).getLayoutParams().width);
        assertEquals(View.GONE, first.getChildAt(0).findViewById(R.id.square_border_left).getVisibility());
        assertEquals(View.VISIBLE, first.getChildAt(0).findViewById(R.id.square_border_top).getVisibility());
        first.getChildAt(1).performClick();
        assertEquals(LOCAL + "cube/软件开发", opened());

        // only the running activity, with the time left to its end
        TwoWayGridView grid = (TwoWayGridView) market.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(((TextView) market.findViewById(R.id.timer)).getText().toString().startsWith("00天00:5"));
        grid.performItemClick(null, 0, 0);
        assertEquals(LOCAL + "activity/1", opened());

        banner(market).getChildAt(0).performClick();
        assertTrue(opened().startsWith(LOCAL + "ad/"));

        // the recommended services, most sold first; a row opens the service's page
        assertEquals("服务12\n¥1200\n北京\n销量 12", row(market, 0).getText().toString());
        row(market, 0).performClick();
        assertEquals(LOCAL + "service/s12", opened());
    }

    /** The providers tab (none in the stand-in) shows the empty view; the sticky copy of the tabs goes back. */
    @Test
    public void tabsSwitchTheRowsAndAnEmptyTabShowsTheEmptyView() throws Exception {
        ActionbarActivity market = openMarket();
        ViewGroup tabs = (ViewGroup) market.findViewById(R.id.tab_layout);
        ViewGroup sticky = (ViewGroup) market.findViewById(R.id.top_tab_layout);
        tabs.getChildAt(1).performClick();
        assertEquals(0, recommends(market).getItemCount());
        assertEquals(View.VISIBLE, market.findViewById(R.id.empty_layout).getVisibility());
        assertTrue(tabs.getChildAt(1).isSelected() && sticky.getChildAt(1).isSelected() && !sticky.getChildAt(0).isSelected());

        sticky.getChildAt(0).performClick();
        assertEquals(10, recommends(market).getItemCount());
        assertEquals(View.GONE, market.findViewById(R.id.empty_layout).getVisibility());
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    /** Scrolled to the end the next page is appended; a refresh starts again from page one with new data. */
    @Test
    public void loadMoreAppendsAndRefreshReloads() throws Exception {
        ActionbarActivity market = openMarket();
        // the empty providers page turned load-more off; choosing the services tab again turns it on
        ViewGroup tabs = (ViewGroup) market.findViewById(R.id.tab_layout);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        RecyclerView list = (RecyclerView) market.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        assertEquals(View.INVISIBLE, market.findViewById(R.id.sticky_tab_layout).getVisibility());
        assertEquals(0f, market.findViewById(R.id.title_bar_mask).getAlpha(), 0f);
        list.scrollBy(0, 10000);
        // the header's tabs went up under the title bar: the title bar is opaque and the tabs stay under it
        assertEquals(View.VISIBLE, market.findViewById(R.id.sticky_tab_layout).getVisibility());
        assertEquals(1f, market.findViewById(R.id.title_bar_mask).getAlpha(), 0f);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        StandIn.waitFor(() -> recommends(market).getItemCount() == 12);
        assertTrue(row(market, 11).getText().toString().startsWith("服务1\n"));

        JsonObject s = new JsonObject();
        s.addProperty("serviceId", "hot");
        s.addProperty("serviceName", "热卖服务");
        s.addProperty("serviceVolume", 99);
        store.add("old.services", s);
        // a refresh waits for a running load-more (the appended page led to one more, empty, page)
        StandIn.waitFor(() -> !((XRecyclerView) list).isLoading());
        ServiceMarketFragment fragment = (ServiceMarketFragment) market.getSupportFragmentManager().getFragments().get(0);
        fragment.setRefreshing();
        try {
            StandIn.waitFor(() -> recommends(market).getItemCount() == 10 && row(market, 0).getText().toString().startsWith("热卖服务"));
        } finally {
            store.remove("old.services", "serviceId", "hot");
        }
    }

    /** A refresh whose first page of services comes back empty drops the old rows and shows the empty view. */
    @Test
    public void refreshWithNoServicesLeftShowsTheEmptyView() throws Exception {
        ActionbarActivity market = openMarket();
        java.util.List<JsonObject> services = store.copy("old.services");
        store.list("old.services").clear();
        try {
            ServiceMarketFragment fragment = (ServiceMarketFragment) market.getSupportFragmentManager().getFragments().get(0);
            fragment.setRefreshing();
            StandIn.waitFor(() -> recommends(market).getItemCount() == 0);
            assertEquals(View.VISIBLE, market.findViewById(R.id.empty_layout).getVisibility());
        } finally {
            store.list("old.services").addAll(services);
        }
    }

    /** When the activities' deadline passes the countdown ends at zero and the activities bar goes. */
    @Test
    public void countdownEndHidesTheActivities() throws Exception {
        ActionbarActivity market = openMarket();
        TimeUtils.setDelta(2 * 3600000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals("00天00:00:00", ((TextView) market.findViewById(R.id.timer)).getText().toString());
        assertEquals(View.GONE, market.findViewById(R.id.activities_layout).getVisibility());
    }

    /** The classify page stops loading once the categories come, also when its view is built again (detached, then attached). */
    @Test
    public void classifyPageStopsLoadingAlsoWhenBuiltAgain() throws Exception {
        openMarket().findViewById(R.id.to_classify).performClick();
        ActionbarActivity classify = openNext();
        StandIn.waitFor(() -> classify.findViewById(R.id.classify_loading).getVisibility() == View.GONE);
        android.support.v4.app.FragmentManager fm = classify.getSupportFragmentManager();
        fm.beginTransaction().detach(fm.findFragmentByTag("actionbarFragment")).commitNow();
        fm.beginTransaction().attach(fm.findFragmentByTag("actionbarFragment")).commitNow();
        StandIn.waitFor(() -> classify.findViewById(R.id.classify_loading).getVisibility() == View.GONE);
    }

    /** A scanned address opens its page; scanned text shows full screen. */
    @Test
    public void scanResultOpensTheAddressOrShowsTheText() throws Exception {
        ActionbarActivity market = openMarket();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Intent scan = new Intent("com.google.zxing.client.android.SCAN");
        android.content.pm.ResolveInfo scanner = new android.content.pm.ResolveInfo();
        scanner.activityInfo = new android.content.pm.ActivityInfo();
        scanner.activityInfo.packageName = "scanner";
        scanner.activityInfo.name = "Scan";
        shadowOf(market.getPackageManager()).addResolveInfoForIntent(scan, scanner);

        for (String code : new String[]{LOCAL + "scanned", "一段文字"}) {
            market.findViewById(R.id.scan_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(market).getNextStartedActivity();
            assertEquals(scan.getAction(), started.getAction());
            shadowOf(market).receiveResult(started, android.app.Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
            if (code.startsWith(LOCAL)) {
                assertEquals(code, opened());
            }
        }
        Intent text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.fensaro.jf.im.fragment.chat.ChatMsgFullScreenFragment.class.getName(), text.getStringExtra("class"));
        assertEquals("一段文字", text.getStringExtra("text_for_fullscreen"));
    }
}
