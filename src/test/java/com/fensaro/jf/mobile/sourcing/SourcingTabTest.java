/*
 * Drives the sourcing tab of MainNewActivity under Robolectric against the server that
 * StandIn.PerClass supplies. It checks the city picker, relocation, hot words, the consult entry
 * and the search history screen. Each test starts from freshApp, opens the tab through
 * openSourcing, and follows each started intent by building the next activity from it. Replies
 * arrive asynchronously, so assertions on loaded content sit behind StandIn.waitFor or
 * StandIn.settle. Shared preferences carry the chosen city and the search words between screens,
 * and the assertions read them back.
 */
package com.fensaro.jf.mobile.sourcing;

import static com.fensaro.jf.mobile.servicepages.StandIn.findText;
import static com.fensaro.jf.mobile.servicepages.StandIn.tap;
import static com.fensaro.jf.mobile.servicepages.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.widget.CitySideBar;
import com.fensaro.jf.mobile.home.HomeTabsJobTest;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;
import com.fensaro.jf.mobile.view.activity.CityListActivity;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchHistoryActivity;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;


/** Sourcing tab (tab 2 of MainNewActivity) and the city picker it opens, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SourcingTabTest extends StandIn.PerClass {

    /**
     * Runs before each test so that login state left by an earlier test cannot change what the tab
     * requests, and so that requests go to this class's server.
     */
    @Before
    public void freshApp() {
        UserController.clearLoginInfo();
        StandIn.pointAt(server);
    }

    /**
     * Builds the main activity through its full lifecycle and clicks the sourcing tab button;
     * callers then reach the tab's views through findViewById on the returned activity.
     */
    private static MainNewActivity openSourcing() {
        MainNewActivity a = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        a.findViewById(R.id.source_animal_rl).performClick();
        return a;
    }

    /**
     * Casts the view with the given id to TextView; a wrong id fails with an exception rather than
     * returning empty text.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingACityInThePickerReloadsTheTabForIt() throws Exception {
        MainNewActivity main = openSourcing();
        main.findViewById(R.id.tv_source_location).performClick();
        // getNextStartedActivity takes the intent the location label started, and it is replayed
        // into CityListActivity so that the picker gets the same extras.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), pick.getComponent().getClassName());

        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick).setup().get();
        View root = cities.getWindow().getDecorView();
        // the letter index: a finger on "N" scrolls the list to the cities under N
        CitySideBar bar = cities.findViewById(R.id.side_bar_all_city);
        // The letters array is filled only after the city list loads; reading it earlier would
        // give length zero and a meaningless touch row.
        waitFor(() -> StandIn.<CharSequence[]>field(bar, "letters").length > 0);
        CharSequence[] letters = StandIn.field(bar, "letters");
        int n = java.util.Arrays.asList(letters).indexOf("N");
        // Aims at the vertical middle of the row for N, with rows of equal height; with 26 letters
        // on a 520-pixel bar and N at index 13, y is 13.5 * 520 / 26 = 270.
        float y = (n + 0.5f) * bar.getHeight() / letters.length;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        waitFor(() -> findText(root, "南京") != null);
        tap(findText(root, "南京"));
        assertTrue(cities.isFinishing());
        // The picker reports a chosen city with result code 200, not RESULT_OK, and puts the
        // CityDTO in the serializable extra "city".
        assertEquals(200, shadowOf(cities).getResultCode());
        assertEquals("320100", ((CityListBean.CityMapDTO.CityDTO) shadowOf(cities).getResultIntent()
                .getSerializableExtra("city")).getCityCode());

        // event 1002: the tab shows the city, stores it and asks the stand-in for its figures
        waitFor(() -> "1".equals(text(main, R.id.tv_source_buy_leads)));
        // Waiting first for the buy-leads count ensures the figures reply has been applied, so the
        // remaining labels are compared after the reload.
        assertEquals("南京", text(main, R.id.tv_source_location));
        assertEquals("320100", SharedPreferencesUtil.getCityCode());
        assertEquals("2", text(main, R.id.tv_source_soft_corps));
        assertEquals("2", text(main, R.id.tv_source_project_cases));
        assertEquals("the schemes of the province's companies", "4", text(main, R.id.tv_source_solutions));
        // the marquee runs the cases of the city's province
        View marquee = main.findViewById(R.id.marqueeView);
        // The marquee is filled from its own reply, hence a separate wait before its visibility is
        // checked.
        waitFor(() -> findText(marquee, "南京市政务云采购项目") != null);
        assertEquals(View.VISIBLE, marquee.getVisibility());
    }

    @Test
    @Config(shadows = HomeTabsJobTest.LocationService.class)
    public void relocatingWithAFixThatNamesNoCityFallsBackToNanjing() throws Exception {
        // An empty city name gives a location fix that names no city; the assertions below expect
        // that case to end at Nanjing with code 320100.
        ReflectionHelpers.setStaticField(HomeTabsJobTest.LocationService.class, "city", "");
        MainNewActivity main = openSourcing();
        main.findViewById(R.id.tv_source_location).performClick();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Granted after the picker is built but before relocation is clicked, so the permission is
        // in place when the relocate click asks for a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        cities.findViewById(R.id.tv_relocation).performClick();
        // Polls the stored code because the fallback is saved asynchronously; the picker label and
        // the tab label are compared only once it has landed.
        waitFor(() -> "320100".equals(SharedPreferencesUtil.getCityCode()));
        assertEquals("南京", text(cities, R.id.tv_current_city));
        assertEquals("南京", text(main, R.id.tv_source_location));
    }

    @Test
    @Config(shadows = HomeTabsJobTest.LocationService.class)
    public void aLocatedCityTheListLacksShowsTheWholeCountryAsHomeSavedIt() throws Exception {
        // 宁波 is not in the stand-in's city list: Home saves 全国 with no code and posts event 1008
        ReflectionHelpers.setStaticField(HomeTabsJobTest.LocationService.class, "city", "宁波市");
        // Permission and policy consent are both set before the activity opens, so Home can locate
        // at startup without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SharedPreferencesUtil.setIsAgreePolicy(RuntimeEnvironment.getApplication(), true);
        MainNewActivity main;
        // Holding the store's monitor while the activity opens makes this test run the order in
        // which the tabs exist before any city reply is handled.
        synchronized (server.store()) { // the replies wait until the tabs are in place, as on a device
            main = openSourcing();
        }
        // The stored name changes first; settle then lets the remaining queued work run so that
        // the tab label has caught up.
        waitFor(() -> "全国".equals(SharedPreferencesUtil.getCityName()));
        StandIn.settle();
        assertEquals("全国", text(main, R.id.tv_source_location));
    }

    @Test
    public void aHotWordOpensTheSearchAndTheConsultEntryTheWebPage() throws Exception {
        MainNewActivity main = openSourcing();
        View hot = main.findViewById(R.id.rv_hot);
        // Hot words come from a reply, so the tap waits until the word is rendered.
        waitFor(() -> findText(hot, "鲲鹏") != null);
        tap(findText(hot, "鲲鹏"));
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(RHSearchMainActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("鲲鹏", search.getExtras().getString("keyword"));
        // Type 1 is the value the hot-word path passes; the search-history path below is expected
        // to pass the same value.
        assertEquals(1, search.getExtras().getInt("type"));

        main.findViewById(R.id.ll_source_consult).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertNotNull(web.getStringExtra("web_load_url"));
        // Only the presence of a URL is asserted, so the test does not fix which page the consult
        // entry loads; the tag "call" identifies the consult use.
        assertEquals("call", web.getStringExtra("tag"));
    }

    @Test
    public void theSearchEntryKeepsTheHistoryShowsItAgainAndClearsIt() throws Exception {
        MainNewActivity main = openSourcing();
        main.findViewById(R.id.ll_source_search).performClick();
        Intent entry = shadowOf(main).getNextStartedActivity();
        assertEquals(RHSearchHistoryActivity.class.getName(), entry.getComponent().getClassName());

        RHSearchHistoryActivity history = Robolectric.buildActivity(RHSearchHistoryActivity.class, entry).setup().get();
        SearchView box = history.findViewById(R.id.sv_search_keyword);
        // Three submissions with one repeat: the stored list should keep each word once with the
        // latest first, which the later visit checks as two items with 云计算 at index 0.
        box.setQuery("云计算", true);
        box.setQuery("鲲鹏", true);
        box.setQuery("云计算", true);
        Intent search = shadowOf(history).getNextStartedActivity();
        assertEquals(RHSearchMainActivity.class.getName(), search.getComponent().getClassName());
        // The type is read with a default of -1, so a missing extra fails the assertion instead of
        // passing as zero.
        assertEquals(1, search.getIntExtra("type", -1));

        // a later visit shows the stored words, the latest first, each once
        RHSearchHistoryActivity again = Robolectric.buildActivity(RHSearchHistoryActivity.class, entry).setup().get();
        RecyclerView words = again.findViewById(R.id.rv_recent_searched);
        waitFor(() -> findText(words, "鲲鹏") != null);
        assertEquals(2, words.getAdapter().getItemCount());
        // Reads the stored list under key "rh_search_his" directly, because the adapter count
        // alone cannot show the order.
        assertEquals("云计算", SharedPreferencesUtil.getArrayList("rh_search_his").get(0));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_cleanup).getVisibility());

        again.findViewById(R.id.iv_cleanup).performClick();
        // Clearing asks for confirmation first; pressing the positive button of the latest dialog
        // confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The cleanup icon is hidden once clearing completes, after which the adapter and storage
        // are both expected to be empty.
        waitFor(() -> again.findViewById(R.id.iv_cleanup).getVisibility() == View.GONE);
        assertEquals(0, words.getAdapter().getItemCount());
        assertTrue(SharedPreferencesUtil.getArrayList("rh_search_his").isEmpty());
    }
}
