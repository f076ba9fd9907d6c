/*
 * Runs the search screens (RHSearchMainActivity, RHSearchNewMainActivity, RHSearchFilterActivity
 * and RHSearchCaseListActivity) under Robolectric against the class's shared ApiServer, with no
 * user logged in. Most tests start a search from a keyword with type 1 and wait for the related
 * tab labels to carry the server's counts. They then select tabs or tap buttons to drive the
 * supplier, case and buyer lists. A screen started for a result is taken from the shadow activity,
 * built from that intent, and its result intent is fed back with receiveResult. Lists are compared
 * through the texts they show, filtered down to known names.
 */
package com.fensaro.jf.mobile.sourcing;

import static com.fensaro.jf.mobile.servicepages.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHInstanceTypeBean;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchCaseListActivity;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchFilterActivity;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchMainActivity;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchNewMainActivity;
import com.fensaro.jf.mobile.view.adapter.rhsearch.TabCaseAdapter;
import com.fensaro.jf.mobile.view.fragment.rhsearch.RHSearchProductFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/**
 * RHSearchMainActivity as the Sourcing tab starts it (keyword, type 1), against the API stand-in:
 * the hit card and its related tabs, the supplier list with its sort button, the filter screen's
 * range coming back to the list, and the demand form when nothing matches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class RHSearchMainTest extends StandIn.PerClass {

    /**
     * Clears the login first and only then saves the server URL. Whatever clearLoginInfo removes,
     * change_url is set, so every search goes logged out to this class's server.
     */
    @Before
    public void freshApp() {
        UserController.clearLoginInfo();
        StandIn.pointAt(server);
    }

    /**
     * The keyword is a string extra and the type is the int 1. setup() resumes the screen, and its
     * server replies come in on other threads, which the tests poll for with waitFor.
     */
    private static RHSearchMainActivity search(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RHSearchMainActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("type", 1);
        return Robolectric.buildActivity(RHSearchMainActivity.class, intent).setup().get();
    }

    /**
     * Returns an empty string while tab i does not exist yet. This lets waitFor conditions poll a
     * tab before the reply has created it, without a null check.
     */
    private static String tab(Activity a, int i) {
        TabLayout.Tab t = ((TabLayout) a.findViewById(R.id.tl_related_tab)).getTabAt(i);
        return t == null ? "" : String.valueOf(t.getText());
    }

    /** The texts the list shows, top to bottom. */
    private static List<String> texts(View v, List<String> out) {
        // Collects texts depth first, so rows come out in on-screen order. Only the TextView's own
        // visibility is checked, so text inside a hidden parent is still collected.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Keeps, in shown order, each shown text that equals one of the candidates, and keeps it only
     * once. For example, shown [A, x, B, A] with candidates B, A gives [A, B]. The candidate order
     * plays no part, and two rows with the same name count as one.
     */
    private static List<String> names(RecyclerView list, String... candidates) {
        List<String> shown = texts(list, new ArrayList<>());
        List<String> out = new ArrayList<>();
        for (String s : shown) {
            for (String c : candidates) {
                if (c.equals(s) && !out.contains(s)) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    @Test
    public void supplierHitSortAndCapitalFilterComeBackFromTheStandIn() throws Exception {
        // The keyword names suppliers, so tab 2 becomes the supplier tab. It is first awaited by
        // prefix, and the exact labels and the hit card are checked once tab 0 has its final
        // count.
        RHSearchMainActivity a = search("科技");
        // the keyword names suppliers: their card and the supplier-hit tabs with the stand-in's counts
        waitFor(() -> tab(a, 2).startsWith("供应商"));
        // cases of any type (case_type 0): two bid notices and the suppliers' three show cases
        waitFor(() -> "相关案例(5)".equals(tab(a, 0)));
        assertEquals("供应商(2)", tab(a, 2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_header_hit_supplier).getVisibility());
        assertEquals("云帆教育科技", ((TextView) a.findViewById(R.id.tv_header_hit_supplier_name)).getText().toString());

        ((TabLayout) a.findViewById(R.id.tl_related_tab)).getTabAt(2).select();
        RecyclerView list = a.findViewById(R.id.rv_supplier_list);
        // Both supplier rows must be on screen before sorting starts. names() drops every other
        // text the rows show.
        waitFor(() -> names(list, "云帆教育科技", "数联科技").size() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());

        // register capital, high to low (the first tap), then low to high
        StandIn.tap(a.findViewById(R.id.sb_supplier_sort_register_capital));
        // The first tap orders the two suppliers one way and the second tap reverses them, so the
        // button toggles the direction. Each wait compares the exact order.
        waitFor(() -> names(list, "云帆教育科技", "数联科技").equals(List.of("数联科技", "云帆教育科技")));
        StandIn.tap(a.findViewById(R.id.sb_supplier_sort_register_capital));
        waitFor(() -> names(list, "云帆教育科技", "数联科技").equals(List.of("云帆教育科技", "数联科技")));

        // the filter screen gets the current filter and hands back a capital of at least 2000
        StandIn.tap(a.findViewById(R.id.ib_supplier_filter));
        // The filter button starts its screen for a result. The intent is therefore read from the
        // shadow's started-for-result record and used to build the filter activity directly.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RHSearchFilterActivity.class.getName(), open.getComponent().getClassName());
        RHSearchFilterActivity filter = Robolectric.buildActivity(RHSearchFilterActivity.class, open).setup().get();
        // The city label shows the default name that the main screen passes in the intent while no
        // city has been chosen.
        assertEquals("全国", ((TextView) filter.findViewById(R.id.tv_current_city_name)).getText().toString());
        ((EditText) filter.findViewById(R.id.et_supplier_register_capital_min)).setText("2000");
        // Okay finishes the filter with RESULT_OK. receiveResult hands its result intent back to
        // the main screen, as the framework would on return.
        filter.findViewById(R.id.btn_rhsearch_filter_okay).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // With a minimum capital of 2000, only one supplier remains. The tab count and the list
        // both drop to that one.
        waitFor(() -> "供应商(1)".equals(tab(a, 2)));
        waitFor(() -> names(list, "云帆教育科技", "数联科技").equals(List.of("数联科技")));
    }

    @Test
    public void aMinimumAboveTheMaximumIsRefusedAndNothingComesBack() {
        // The filter intent is built by hand for the case type: a city code and name, and -1 for
        // both bidding bounds. For this type the bidding fields show and the capital fields are
        // hidden.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RHSearchFilterActivity.class);
        open.putExtra("filterType", "case");
        open.putExtra("caseCityCode", "000000");
        open.putExtra("caseCityName", "全国");
        open.putExtra("caseBPMin", -1);
        open.putExtra("caseBPMax", -1);
        RHSearchFilterActivity filter = Robolectric.buildActivity(RHSearchFilterActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.ll_case_bidding_filter).getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.ll_supplier_register_capital_filter).getVisibility());
        ((EditText) filter.findViewById(R.id.et_case_bidding_min)).setText("500");
        ((EditText) filter.findViewById(R.id.et_case_bidding_max)).setText("100");
        // A minimum of 500 above a maximum of 100 is refused. An alert dialog shows and the screen
        // stays open with no result.
        filter.findViewById(R.id.btn_rhsearch_filter_okay).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("金额输入有误！请重新输入。", shadowOf(dialog).getMessage().toString());
        assertFalse(filter.isFinishing());

        // equal bounds pass
        dialog.dismiss();
        ((EditText) filter.findViewById(R.id.et_case_bidding_max)).setText("500");
        // With both bounds at 500 the check passes, so equal bounds are allowed. The result
        // carries both bounds as int extras.
        filter.findViewById(R.id.btn_rhsearch_filter_okay).performClick();
        assertTrue(filter.isFinishing());
        Intent back = shadowOf(filter).getResultIntent();
        assertEquals(500, back.getIntExtra("caseBPMin", 0));
        assertEquals(500, back.getIntExtra("caseBPMax", 0));
    }

    @Test
    public void nothingFoundShowsZeroTabsAndTheDemandFormWhichTheStandInRecords() throws Exception {
        // A keyword with no match turns the first tab into a zero-count find-suppliers tab, and
        // the demand form is shown.
        RHSearchMainActivity a = search("无此关键词xyz");
        waitFor(() -> tab(a, 0).equals("找供应商(0)"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sv_search_demand).getVisibility());

        // a bad phone number: the stand-in refuses, the screen says so
        ((EditText) a.findViewById(R.id.et_search_demand_desc_value)).setText("政务云灾备");
        ((EditText) a.findViewById(R.id.et_search_demand_phone_value)).setText("123");
        // With the phone "123" the server refuses the demand, and the screen reports the refusal
        // as a toast. Waiting for the toast allows the reply to arrive late.
        StandIn.tap(a.findViewById(R.id.btn_search_demand_apply));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您的寻源需求提交失败，请稍后再尝试。", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_search_demand_phone_value)).setText("13800000009");
        StandIn.tap(a.findViewById(R.id.btn_search_demand_apply));
        // With a valid phone, the server stores a demand. The test finds it in the store's demands
        // by cellphone and checks that productName holds the typed description. The description
        // field is cleared once the demand has gone through.
        waitFor(() -> server.store().find("demands", "cellphone", "13800000009") != null);
        JsonObject demand = server.store().find("demands", "cellphone", "13800000009");
        assertEquals("政务云灾备", demand.get("productName").getAsString());
        waitFor(() -> ((EditText) a.findViewById(R.id.et_search_demand_desc_value)).getText().length() == 0);
    }

    @Test
    public void aHitTypeReplyWithoutATypeLeavesBothSearchScreensOpen() {
        // the hit-type reply as the presenter hands it over, carrying no instance type
        RHSearchMainActivity main = Robolectric.buildActivity(RHSearchMainActivity.class).setup().get();
        // A hit-type reply with no instance type is passed straight to the callback. Both
        // activities, each built without an intent, must keep running.
        main.requestQueryHitTypeSuccess(new RHInstanceTypeBean());
        assertFalse(main.isFinishing());
        RHSearchNewMainActivity newMain = Robolectric.buildActivity(RHSearchNewMainActivity.class).setup().get();
        newMain.requestQueryHitTypeSuccess(new RHInstanceTypeBean());
        assertFalse(newMain.isFinishing());
    }

    @Test
    public void aHitTypeReplyAfterTheScreenWentToTheBackgroundShowsItsPageOnReturn() {
        ActivityController<RHSearchNewMainActivity> screen = Robolectric.buildActivity(RHSearchNewMainActivity.class).setup();
        // The reply arrives after the screen has been paused, stopped and has saved its state,
        // when the fragment manager no longer takes a plain commit. Once the screen is restarted
        // and resumed, the page for type "product" must be in the container.
        screen.pause().stop().saveInstanceState(new android.os.Bundle());
        RHInstanceTypeBean product = new RHInstanceTypeBean();
        product.setInstanceType("product");
        screen.get().requestQueryHitTypeSuccess(product);
        screen.restart().resume();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentById(R.id.search_fragment_layout) instanceof RHSearchProductFragment);
    }

    @Test
    public void aCounterpartsCasesOpenInTheCaseListAndACaseOpensItsDetail() throws Exception {
        // a supplier hit: its "case counterparts" tab lists the buyers with the cases they awarded it
        RHSearchMainActivity a = search("云帆教育科技");
        // Searching a supplier's own name adds a fourth tab for case counterparts, with a count of
        // 1. Its list shows the buyer next to the cases that buyer awarded.
        waitFor(() -> tab(a, 3).startsWith("案例方"));
        assertEquals("案例方(1)", tab(a, 3));
        ((TabLayout) a.findViewById(R.id.tl_related_tab)).getTabAt(3).select();
        RecyclerView buyers = a.findViewById(R.id.rv_purchaser_list);
        waitFor(() -> StandIn.findText(buyers, "苏州市教育城域网") != null);
        assertTrue(names(buyers, "苏州市示例中心").contains("苏州市示例中心"));

        // Tapping a case title starts RHSearchCaseListActivity. The screen is built from the
        // captured intent and holds exactly one case.
        StandIn.tap(StandIn.findText(buyers, "苏州市教育城域网"));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(RHSearchCaseListActivity.class.getName(), open.getComponent().getClassName());
        RHSearchCaseListActivity cases = Robolectric.buildActivity(RHSearchCaseListActivity.class, open).setup().get();
        RecyclerView list = cases.findViewById(R.id.rv_case_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(names(list, "苏州市教育城域网", "2024-02-15").equals(List.of("苏州市教育城域网", "2024-02-15")));
        // within a supplier hit the row names no counterpart
        assertEquals(View.GONE, list.findViewById(R.id.ll_case_supplier).getVisibility());

        // Tapping the case row opens WebActivity. Its URL ends in the case detail page, with the
        // case's project code as the query.
        StandIn.tap(StandIn.findText(list, "苏州市教育城域网"));
        Intent web = shadowOf(cases).getNextStartedActivity();
        assertEquals(com.fensaro.jf.mobile.view.WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_load_url").endsWith("indexCaseDetail.html?projectCode=case-P0002"));
    }

    @Test
    public void aNewQueryTypedInTheSearchScreenReplacesTheResults() throws Exception {
        RHSearchMainActivity a = search("科技");
        waitFor(() -> "供应商(2)".equals(tab(a, 2)));

        // typed and submitted in the header's search box: the supplier hit replaces the results
        androidx.appcompat.widget.SearchView box = a.findViewById(R.id.sv_header_search_keyword);
        // setQuery with submit set to true acts like pressing search in the header box. The new
        // keyword names one supplier, so the counts and the hit card's name are replaced.
        box.setQuery("云帆教育科技", true);
        // the hit card's tags are set again, and the new query's counts come back
        waitFor(() -> "供应商(1)".equals(tab(a, 2)));
        assertEquals("案例方(1)", tab(a, 3));
        assertEquals("云帆教育科技", box.getQuery().toString());
        assertEquals("云帆教育科技", ((TextView) a.findViewById(R.id.tv_header_hit_supplier_name)).getText().toString());
    }

    @Test
    public void draggingToTheBottomOfTheSupplierTabLoadsPageTwo() throws Exception {
        // Adds twelve companies with codes PG1 to PG12, a shared name prefix, one location and
        // capitals from 100 to 1200. A query for the prefix therefore finds exactly twelve
        // suppliers, which is two pages of ten.
        for (int n = 1; n <= 12; n++) {
            JsonObject c = new JsonObject();
            c.addProperty("compCode", "PG" + n);
            c.addProperty("compName", "页测公司" + n);
            c.addProperty("location", "320000");
            c.addProperty("registerCapital", 100.0 * n);
            server.store().add("companies", c);
        }
        try {
            // the query is typed in the search screen after a first search that found nothing
            RHSearchMainActivity a = search("无此关键词xyz");
            waitFor(() -> "找供应商(0)".equals(tab(a, 0)));
            ((androidx.appcompat.widget.SearchView) a.findViewById(R.id.sv_header_search_keyword)).setQuery("页测公司", true);
            waitFor(() -> "供应商(12)".equals(tab(a, 2)));
            ((TabLayout) a.findViewById(R.id.tl_related_tab)).getTabAt(2).select();
            RecyclerView list = a.findViewById(R.id.rv_supplier_list);
            // the stand-in pages by 10
            waitFor(() -> list.getAdapter().getItemCount() == 10);
            // Brings row 9, the last row of page one, into view and idles the looper, so the list
            // is laid out at its end before the drag.
            list.scrollToPosition(9);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // a finger drag that ends at the bottom: the list asks for page 2
            long t0 = android.os.SystemClock.uptimeMillis();
            // Down at y 600, then a move and an up at y 400, all at x 100 over one second. This is
            // an upward finger drag of 200 px at the bottom of the list.
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0, android.view.MotionEvent.ACTION_DOWN, 100, 600, 0));
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 500, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 1000, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
            // page one's rows stay and page two's follow
            waitFor(() -> list.getAdapter().getItemCount() == 12);
        } finally {
            // Runs even when an assertion fails, so the shared server's company list is the same
            // for the other tests of the class.
            for (int n = 1; n <= 12; n++) {
                server.store().remove("companies", "compCode", "PG" + n);
            }
        }
    }

    @Test
    public void aCityPickedOnTheFilterScreensWheelsNarrowsTheSuppliers() throws Exception {
        RHSearchMainActivity a = search("科技");
        waitFor(() -> "供应商(2)".equals(tab(a, 2)));
        ((TabLayout) a.findViewById(R.id.tl_related_tab)).getTabAt(2).select();
        // Settling after the tab is selected lets the filter button show and get a size, which
        // tap() requires.
        StandIn.settle();
        StandIn.tap(a.findViewById(R.id.ib_supplier_filter));
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        RHSearchFilterActivity filter = Robolectric.buildActivity(RHSearchFilterActivity.class, open).setup().get();

        // the city sheet: province wheel to 江苏省, its city wheel starts at 全省
        filter.findViewById(R.id.btn_select_city).performClick();
        // Idling lets the bottom sheet fragment commit, so it can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                filter.getSupportFragmentManager().findFragmentByTag("PickLocationBottomSheetDialogFragment");
        android.widget.NumberPicker provinces = sheet.getDialog().findViewById(R.id.number_picker_one);
        android.widget.NumberPicker cities = sheet.getDialog().findViewById(R.id.number_picker_two);
        // The wheel's value is 1-based against getDisplayedValues, hence the -1 here and the +1 in
        // the turn below.
        assertEquals("北京市", provinces.getDisplayedValues()[provinces.getValue() - 1]);
        // After the province is turned, the city wheel is rebuilt with the whole-province entry
        // first and selected, at value 1.
        turn(provinces, List.of(provinces.getDisplayedValues()).indexOf("江苏省") + 1);
        assertEquals(List.of("全省", "南京市", "无锡市", "苏州市"), List.of(cities.getDisplayedValues()));
        assertEquals(1, cities.getValue());
        // Okay on the sheet copies the province name to the filter screen's city label. The result
        // intent then carries that province's code as supplierCityCode.
        sheet.getDialog().findViewById(R.id.tv_pick_location_okay).performClick();
        assertEquals("江苏省", ((TextView) filter.findViewById(R.id.tv_current_city_name)).getText().toString());

        filter.findViewById(R.id.btn_rhsearch_filter_okay).performClick();
        Intent back = shadowOf(filter).getResultIntent();
        assertEquals("320000", back.getStringExtra("supplierCityCode"));
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, back);
        RecyclerView list = a.findViewById(R.id.rv_supplier_list);
        // Only one of the two suppliers is left once the province is applied, so the count drops
        // to 1.
        waitFor(() -> "供应商(1)".equals(tab(a, 2)));
        waitFor(() -> names(list, "云帆教育科技", "数联科技").equals(List.of("云帆教育科技")));
    }

    @Test
    public void theCitySheetOpenWhenTheFilterScreenIsBuiltAgainClosesAndOpensAgain() {
        // Opens the supplier filter with a nationwide code and name, shows the city sheet, and
        // recreates the activity while the sheet is open.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RHSearchFilterActivity.class)
                .putExtra("filterType", "supplier").putExtra("supplierCityCode", "000000").putExtra("supplierCityName", "全国");
        ActivityController<RHSearchFilterActivity> screen = Robolectric.buildActivity(RHSearchFilterActivity.class, open).setup();
        screen.get().findViewById(R.id.btn_select_city).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After recreate, no sheet is found under the tag. A second tap on the city button must
        // show a fresh one.
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("PickLocationBottomSheetDialogFragment"));
        screen.get().findViewById(R.id.btn_select_city).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("PickLocationBottomSheetDialogFragment") != null);
    }

    /** A finger turning the wheel to the value (the picker tells its listener, as a scroll does). */
    private static void turn(android.widget.NumberPicker wheel, int value) {
        // The old value is read before setValue because the listener is told both old and new
        // values. setValue alone does not notify a NumberPicker's listener, so it is called
        // through Robolectric's shadow.
        int old = wheel.getValue();
        wheel.setValue(value);
        ((org.robolectric.shadows.ShadowNumberPicker) org.robolectric.shadow.api.Shadow.extract(wheel))
                .getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void aSupplierListTheServerCannotAnswerLeavesTheSortBarAndNoListUntilARetry() throws Exception {
        RHSearchMainActivity a = search("科技");
        waitFor(() -> "供应商(2)".equals(tab(a, 2)));
        // the first tab's case list is in (a later reply of it would switch the lists shown)
        waitFor(() -> a.findViewById(R.id.rv_case_list).getVisibility() == View.VISIBLE);
        // the server goes away: nothing listens on the address any more
        java.net.ServerSocket gone = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        gone.close();
        com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil.saveString(
                "http://127.0.0.1:" + gone.getLocalPort() + "/", "change_url");
        // The sort bar is hidden before the supplier tab is chosen. After the tab is selected, the
        // bar shows even though the supplier request fails, the list stays hidden, and the tab
        // keeps its earlier count.
        assertEquals(View.GONE, a.findViewById(R.id.ll_supplier_sort).getVisibility());
        ((TabLayout) a.findViewById(R.id.tl_related_tab)).getTabAt(2).select();
        waitFor(() -> a.findViewById(R.id.ll_supplier_sort).getVisibility() == View.VISIBLE);
        RecyclerView list = a.findViewById(R.id.rv_supplier_list);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("供应商(2)", tab(a, 2));

        // it is back: a tap on a sort button asks again and the list comes
        StandIn.pointAt(server);
        // pointAt only rewrites change_url, which is all this class needs because it runs logged
        // out.
        StandIn.tap(a.findViewById(R.id.sb_supplier_sort_register_capital));
        waitFor(() -> names(list, "云帆教育科技", "数联科技").size() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** Taps a row of one of the filter pop-up's grids (laid out first, as on screen). */
    private static void tapPopRow(View content, int grid, int index) {
        // Lays the pop-up content out 1080 px wide and at most 1920 high, so the grid rows are
        // bound before their holders are looked up.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        ((RecyclerView) content.findViewById(grid)).findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    @Test
    public void theCaseFilterNarrowsByCaseTypeAndShowKeyword() throws Exception {
        // "平台" names no supplier, product or buyer: the bottom-hit tabs, cases first (a show case and a bid notice)
        RHSearchMainActivity a = search("平台");
        // Both cases the keyword finds must be shown before any filter is applied.
        RecyclerView cases = a.findViewById(R.id.rv_case_list);
        waitFor(() -> names(cases, "区教育云平台", "上海市卫健委数据平台").size() == 2);
        // the size choices: the show keywords of the show cases the keyword finds
        waitFor(() -> StandIn.<List<?>>field(a, "dimSizeBeansSupp").size() == 1);

        // 标讯案例 (case_type 2): the bid notices only
        StandIn.tap(a.findViewById(R.id.ib_case_filter));
        // The pop-up is read from the activity's private rhPopupWindow field after the first
        // filter tap. The same content view is used again for the second filter.
        View pop = StandIn.<android.widget.PopupWindow>field(a, "rhPopupWindow").getContentView();
        // Type row 2 with no size chosen leaves only the bid notice.
        tapPopRow(pop, R.id.rh_scheme_pop_rv_work, 2);
        pop.findViewById(R.id.pop_sure).performClick();
        waitFor(() -> names(cases, "区教育云平台", "上海市卫健委数据平台").equals(List.of("上海市卫健委数据平台")));

        // 视频案例 (case_type 1) of the keyword 区教 (show_keywords): the show case
        StandIn.tap(a.findViewById(R.id.ib_case_filter));
        // Type row 1 shows the size grid. Row 0 is the single show keyword found earlier, so only
        // the show case matches.
        tapPopRow(pop, R.id.rh_scheme_pop_rv_work, 1);
        tapPopRow(pop, R.id.rh_scheme_pop_rv_size, 0);
        pop.findViewById(R.id.pop_sure).performClick();
        waitFor(() -> names(cases, "区教育云平台", "上海市卫健委数据平台").equals(List.of("区教育云平台")));
    }

    @Test
    public void aTappedCountTabIsTheOnlyOneShownSelected() throws Exception {
        // the product hit page's tab row, each tab as wide as the row
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds the tab row by hand: a horizontal list of three labels set as the content of a
        // plain activity. A no-op listener gives the adapter something to call on a tap.
        RecyclerView tabs = new RecyclerView(a);
        tabs.setLayoutManager(new LinearLayoutManager(a, RecyclerView.HORIZONTAL, false));
        TabCaseAdapter adapter = new TabCaseAdapter(a, List.of("供应商(2)", "相关案例(5)", "采购方(1)"));
        adapter.setOnTabCaseItemListener((position, tab) -> { });
        tabs.setAdapter(adapter);
        a.setContentView(tabs);
        // Scrolling to position 1 and settling brings the middle tab onto the screen, since tap()
        // refuses a view with no visible area.
        tabs.scrollToPosition(1);
        StandIn.settle();
        StandIn.tap(StandIn.findText(tabs, "相关案例(5)"));
        // Each tab is scrolled in before its holder is read, because with every tab as wide as the
        // row, an off-screen tab may have no holder. Only index 1 gets the selected colour and a
        // visible line; the other tabs use the plain text colour and hide the line.
        for (int i = 0; i < 3; i++) {
            tabs.scrollToPosition(i);
            StandIn.settle();
            View tab = tabs.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(a.getColor(i == 1 ? R.color.green1BBC9C : R.color.color_text_333333), ((TextView) tab.findViewById(R.id.tab_name)).getCurrentTextColor());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, tab.findViewById(R.id.tab_line).getVisibility());
        }
    }
}
