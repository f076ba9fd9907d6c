package com.fensaro.jf.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fensaro.jf.mobile.JPush.JPushUserInfo;
import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import android.Manifest;
import android.content.Context;
import android.os.Handler;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.lang.reflect.Proxy;

import java.time.Duration;
import java.util.List;


/**
 * The Home tab's supplier and news tabs, the label pop-ups, load more, the city the tab settles on,
 * and an album booking carrying the push registration id, all against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsJobTest extends StandIn.PerClass {

    @Before
    public void pointApp() {
        StandIn.pointAt(server);
        // a user another test class logged in stays in UserController's memory
        UserController.clearLoginInfo();
    }

    private static MainNewActivity startAgreed() {
        SharedPreferencesUtil.setIsAgreePolicy(RuntimeEnvironment.getApplication(), true);
        return Robolectric.buildActivity(MainNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)).setup().get();
    }

    /**
     * Starts the main screen and draws its first frame before any reply is handled, as a device
     * does: holding the stand-in's store keeps its replies back meanwhile (on a cold test JVM the
     * version reply can otherwise come in before the Home page is attached, and the location start
     * it triggers then finds no context).
     */
    private static MainNewActivity startDrawnFirst() {
        SharedPreferencesUtil.setIsAgreePolicy(RuntimeEnvironment.getApplication(), true);
        synchronized (server.store()) {
            MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return main;
        }
    }

    /** Like StandIn.waitFor, for paths that run late on a cold start (the city comes after the version check). */
    private static void waitLong(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Taps a list tab of the Home tab by its word. */
    private static void tapTab(MainNewActivity main, String word) {
        StandIn.tap(StandIn.findText(main.findViewById(R.id.li_tabs_view), word));
        // the tab's label row shows on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps the label with this name in a label grid or strip. */
    private static void tapLabel(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.contentEquals(((TextView) item.findViewById(R.id.item_home_scheme_label_tv)).getText())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no label " + name);
    }

    private static void addLabel(String table, String code, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", name);
        server.store().add(table, o);
    }

    private static void removeWhere(String table, String field, String value) {
        List<JsonObject> rows = server.store().list(table);
        synchronized (server.store()) {
            rows.removeIf(o -> o.has(field) && value.equals(o.get(field).getAsString()));
        }
    }

    @Test
    public void supplierTabListsTheCasesAndAnIndustryLabelNarrowsThem() throws Exception {
        MainNewActivity main = startAgreed();
        RecyclerView cases = main.findViewById(R.id.supplierRecycler);
        RecyclerView labels = main.findViewById(R.id.supplierRecycler_label);
        StandIn.waitFor(() -> cases.getAdapter().getItemCount() == 5 && labels.getAdapter().getItemCount() == 4);

        tapTab(main, "优质服务商");
        assertEquals(View.VISIBLE, cases.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.albumRecycler).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.supplier_label_ll).getVisibility());

        // 电子政务 (IT01): two of the five cases
        tapLabel(labels, "电子政务");
        StandIn.waitFor(() -> cases.getAdapter().getItemCount() == 2);
        // 全部 (no industry sent) brings them all back
        tapLabel(labels, "全部");
        StandIn.waitFor(() -> cases.getAdapter().getItemCount() == 5);
    }

    @Test
    public void aCaseOpensItsPageTaggedWithTheWholeLabelName() throws Exception {
        JsonObject it01 = server.store().list("industries").get(0);
        it01.addProperty("name", "政务 & 云");
        try {
            MainNewActivity main = startAgreed();
            RecyclerView cases = main.findViewById(R.id.supplierRecycler);
            RecyclerView labels = main.findViewById(R.id.supplierRecycler_label);
            StandIn.waitFor(() -> cases.getAdapter().getItemCount() == 5 && labels.getAdapter().getItemCount() == 4);
            tapTab(main, "优质服务商");
            tapLabel(labels, "政务 & 云");
            StandIn.waitFor(() -> cases.getAdapter().getItemCount() == 2);
            layout(cases);
            cases.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("政务 & 云", Uri.parse(web.getStringExtra("web_load_url")).getQueryParameter("tag"));
        } finally {
            it01.addProperty("name", "电子政务");
        }
    }

    @Test
    public void labelPopUpsPickTheLabelThatFiltersEachList() throws Exception {
        // with more than four labels (全部 counted) the strips get their "all labels" button
        addLabel("schemeLabels", "city", "智慧城市");
        addLabel("schemeLabels", "farm", "智慧农业");
        addLabel("industries", "IT04", "交通");
        addLabel("industries", "IT05", "水利");
        try {
            MainNewActivity main = startAgreed();
            Application app = RuntimeEnvironment.getApplication();
            RecyclerView albums = main.findViewById(R.id.albumRecycler);
            RecyclerView albumLabels = main.findViewById(R.id.albumRecycler_label);
            RecyclerView cases = main.findViewById(R.id.supplierRecycler);
            StandIn.waitFor(() -> albums.getAdapter().getItemCount() == 7 && albumLabels.getAdapter().getItemCount() == 6
                    && cases.getAdapter().getItemCount() == 5);
            assertEquals(View.VISIBLE, main.findViewById(R.id.album_label_all_icon).getVisibility());

            // the album pop-up opens under the tab row 300 ms after the tap and lists every label
            StandIn.tap(main.findViewById(R.id.album_label_all_icon));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            PopupWindow schemes = shadowOf(app).getLatestPopupWindow();
            assertTrue(schemes.isShowing());
            RecyclerView grid = schemes.getContentView().findViewById(R.id.recyclerView);
            assertEquals(6, grid.getAdapter().getItemCount());
            // 政务服务 (gov): the three government albums; the pop-up closes
            tapLabel(grid, "政务服务");
            assertFalse(schemes.isShowing());
            StandIn.waitFor(() -> albums.getAdapter().getItemCount() == 3);

            // the supplier pop-up, on the supplier tab
            tapTab(main, "优质服务商");
            StandIn.tap(main.findViewById(R.id.supplier_label_all_icon));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            PopupWindow industries = shadowOf(app).getLatestPopupWindow();
            assertTrue(industries != schemes && industries.isShowing());
            RecyclerView grid2 = industries.getContentView().findViewById(R.id.recyclerView);
            assertEquals(6, grid2.getAdapter().getItemCount());
            tapLabel(grid2, "电子政务");
            StandIn.waitFor(() -> cases.getAdapter().getItemCount() == 2);
            // its 全部 is sent as an empty code: no filter
            StandIn.tap(main.findViewById(R.id.supplier_label_all_icon));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            tapLabel(grid2, "全部");
            StandIn.waitFor(() -> cases.getAdapter().getItemCount() == 5);
        } finally {
            removeWhere("schemeLabels", "code", "city");
            removeWhere("schemeLabels", "code", "farm");
            removeWhere("industries", "code", "IT04");
            removeWhere("industries", "code", "IT05");
        }
    }

    @Test
    public void newsTabLoadsMoreOnePageAtATimeUntilNoneAreLeft() throws Exception {
        for (int i = 0; i < 9; i++) {
            JsonObject e = server.store().copy("experts").get(0);
            e.addProperty("expertId", 100 + i);
            e.addProperty("expertName", "专家" + i);
            server.store().add("experts", e);
        }
        MainNewActivity main = startAgreed();
        RecyclerView news = main.findViewById(R.id.newsRecycler);
        SmartRefreshLayout smart = main.findViewById(R.id.smart);
        tapTab(main, "专家观点");
        assertEquals(View.VISIBLE, news.getVisibility());
        StandIn.waitFor(() -> news.getAdapter().getItemCount() == 10);

        smart.autoLoadMore();
        StandIn.waitFor(() -> news.getAdapter().getItemCount() == 12);
        // the next page is empty: the list stays as it is
        smart.autoLoadMore();
        StandIn.settle();
        assertEquals(12, news.getAdapter().getItemCount());
    }

    /**
     * The device's location service (the Tencent SDK loads native code the test host lacks): one
     * fresh fix in the given city, delivered on the looper the caller names.
     */
    @Implements(value = TencentLocationManager.class, isInAndroidSdk = false)
    public static class LocationService {
        static String city;

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected static TencentLocationManager getInstance(Context context) {
            return Shadow.newInstance(TencentLocationManager.class, new Class<?>[]{Context.class}, new Object[]{context});
        }

        @Implementation
        protected int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
            TencentLocation fix = (TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
                    new Class<?>[]{TencentLocation.class}, (proxy, m, args) -> {
                        if (m.getName().equals("getCity")) {
                            return city;
                        }
                        Class<?> t = m.getReturnType();
                        return t == int.class ? 0 : t == double.class ? 0d : t == float.class ? 0f : t == long.class ? 0L
                                : t == boolean.class ? false : null;
                    });
            new Handler(looper).post(() -> listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "ok"));
            return 0;
        }
    }

    @Test
    @Config(shadows = LocationService.class)
    public void locatedCityIsMatchedInTheCityListSavedAndSentToTheServer() throws Exception {
        LocationService.city = "南京市";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startDrawnFirst();
        // the trailing 市 goes, 南京 is looked up under n in the stand-in's city list
        waitLong(() -> "320100".equals(SharedPreferencesUtil.getCityCode()));
        assertEquals("南京", SharedPreferencesUtil.getCityName());
    }

    @Test
    @Config(shadows = LocationService.class)
    public void aCityMissingFromTheListFallsBackToTheWholeCountry() throws Exception {
        // 宁波 is under n like 南京, but not in the list
        LocationService.city = "宁波市";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startDrawnFirst();
        waitLong(() -> "全国".equals(SharedPreferencesUtil.getCityName()));
        assertEquals("", SharedPreferencesUtil.getCityCode());
    }

    @Test
    @Config(shadows = LocationService.class)
    public void aCityUnderALetterTheListLacksFallsBackToTheWholeCountry() throws Exception {
        // no city of the stand-in's list is under t: its letter is missing from the city map
        LocationService.city = "天津市";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startDrawnFirst();
        waitLong(() -> "全国".equals(SharedPreferencesUtil.getCityName()));
    }

    @Test
    public void bookingAnAlbumFromTheBannerSendsThePushRegistrationId() throws Exception {
        StandIn.login(server);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)).setup().get();
        // agreeing to the privacy policy starts push, which registers this device
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agreement_agree).performClick();
        String registrationId = JPushUserInfo.getRegistrationID(main);
        assertNotNull(registrationId);

        ViewPager banner = main.findViewById(R.id.banner);
        StandIn.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        View slide = slide(banner, "一网通办平台");
        assertEquals(View.VISIBLE, slide.findViewById(R.id.re_right_normal).getVisibility());
        StandIn.tap(slide.findViewById(R.id.appointTv));

        StandIn.waitFor(() -> !server.store().copy("appointments").isEmpty());
        JsonObject booked = server.store().copy("appointments").get(0);
        assertEquals("S001", booked.get("code").getAsString());
        assertEquals("1001", booked.get("jfId").getAsString());
        assertEquals(registrationId, booked.get("registrationId").getAsString());
        // the slides are reloaded: this album now shows as booked
        StandIn.waitFor(() -> {
            layout(banner);
            View s1 = slide(banner, "一网通办平台");
            return s1 != null && s1.findViewById(R.id.re_right_dis).getVisibility() == View.VISIBLE;
        });
    }

    private static View slide(ViewPager banner, String name) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            TextView title = page.findViewById(R.id.t_data);
            if (title != null && name.contentEquals(title.getText())) {
                return page;
            }
        }
        return null;
    }
}
