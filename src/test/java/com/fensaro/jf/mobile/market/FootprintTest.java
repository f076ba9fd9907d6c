/*
 * Tests the footprint pages that Navigator.goFragment(MyFootprintFragment) opens inside an
 * ActionbarActivity, against a store seeded once with twelve service footprints and three each of
 * requirements and shops. The first test follows the services tab through paging, a long-press
 * delete, a rebuild after the pager moves away and back, and clearing. The second checks that the
 * requirements and shops tabs, rebuilt by the pager or by a detach and attach, load rows added
 * while their views were down. Fragments are found by tag, and their adapters and list are reached
 * through static helpers on each fragment class.
 */
package com.fensaro.jf.mobile.market;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.footprint.MyFootprintFragment;
import com.fensaro.jf.mobile.fragment.footprint.MyFootprintRequirementFragment;
import com.fensaro.jf.mobile.fragment.footprint.MyFootprintServicesFragment;
import com.fensaro.jf.mobile.fragment.footprint.MyFootprintShopsFragment;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import unnamed.Navigator;

/**
 * My footprints as the old app opens them (ActionbarActivity + "class"): the services tab pages
 * through what the stand-in keeps, a long press deletes one footprint, "清空" clears the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FootprintTest extends OldStandIn {

    /**
     * Static and run once, so the services emptied by the first test stay empty for the class; the
     * second test reads only requirements and shops.
     */
    @BeforeClass
    public static void seed() {
        long now = System.currentTimeMillis();
        // Service footprint i is i minutes old with price 10 × i, so 看过的服务 1 is the newest and,
        // with newest first, the top row.
        for (int i = 1; i <= 12; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", i);
            o.addProperty("serviceIdSecurity", "sec" + i);
            o.addProperty("serviceName", "看过的服务 " + i);
            o.addProperty("servicePrice", String.valueOf(10 * i));
            o.addProperty("time", now - i * 60000L);
            store.add("old.footprintServices", o);
        }
        for (int i = 1; i <= 3; i++) {
            store.add("old.footprintRequirements", footprint("requirementId", "r" + i, now - i * 60000L));
            store.add("old.footprintShops", footprint("shopIdSecurity", "shop" + i, now - i * 60000L));
        }
    }

    /**
     * Builds a minimal footprint under the given id field; the time doubles as the row id, so ids
     * stay distinct only while the times within one collection differ.
     */
    private static JsonObject footprint(String key, String id, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", time);
        o.addProperty(key, id);
        o.addProperty("time", time);
        return o;
    }

    /**
     * Presses the positive button of the latest dialog, the confirmation that both the long-press
     * delete and the clear button open.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void pagesDeletesAndClearsServiceFootprints() throws Exception {
        assertTrue(Navigator.goFragment(MyFootprintFragment.class));
        ActionbarActivity host = Robolectric.buildActivity(ActionbarActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        // A one-element array lets the lambda below keep the fragment it finds; the wait also
        // needs the fragment's view, which the pager creates later.
        MyFootprintServicesFragment[] tab = new MyFootprintServicesFragment[1];
        StandIn.waitFor(() -> (tab[0] = (MyFootprintServicesFragment) host.getSupportFragmentManager()
                .findFragmentByTag("footprint_services")) != null && tab[0].getView() != null);
        // the first page (10, newest first); once the list is scrolled to its end the rest loads
        StandIn.waitFor(() -> MyFootprintServicesFragment.getAdapter(tab[0]).getCount() == 10);
        ListView list = MyFootprintServicesFragment.getListView(tab[0]);
        // A ListView that was never laid out has no visible rows, so each check measures it at
        // 1080 × 400, lays it out and selects the last row. This repeats until the remaining 2 of
        // the 12 footprints have loaded after the first page of 10.
        StandIn.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 400);
            list.setSelection(list.getCount() - 1);
            return MyFootprintServicesFragment.getAdapter(tab[0]).getCount() == 12;
        });
        // Row 0 is the newest footprint, one minute old.
        assertEquals("看过的服务 1", MyFootprintServicesFragment.getAdapter(tab[0]).getItem(0).getServiceName());
        assertTrue("the list ends with the no-more footer", tab[0].isNomore);

        // a long press on the third row deletes that footprint at the stand-in and in the list
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2 + list.getHeaderViewsCount(), 0);
        confirm();
        // Rows run 1, 2, 3 from the top, so the third row is sec3; the list and the store both
        // drop from 12 to 11.
        StandIn.waitFor(() -> MyFootprintServicesFragment.getAdapter(tab[0]).getCount() == 11);
        assertEquals(11, store.copy("old.footprintServices").size());
        assertEquals(null, store.find("old.footprintServices", "serviceIdSecurity", "sec3"));

        // the pager drops the page's view (away to the last tab) and builds it again: it takes the
        // first page anew, and "清空" clears the services tab
        ViewPager pager = host.findViewById(R.id.view_pager);
        // Item 2 is far enough from item 0 for the pager to destroy the services page's view while
        // keeping its fragment, which tab[0] still holds.
        pager.setCurrentItem(2, false);
        StandIn.waitFor(() -> tab[0].getView() == null);
        pager.setCurrentItem(0, false);
        // The rebuilt page loads its first page anew: 10 of the 11 left.
        StandIn.waitFor(() -> MyFootprintServicesFragment.getAdapter(tab[0]).getCount() == 10);
        // Clearing asks for confirmation too, then empties both the store and the list and shows
        // the empty hint.
        host.findViewById(R.id.clear_footprint_button).performClick();
        confirm();
        StandIn.waitFor(() -> MyFootprintServicesFragment.getAdapter(tab[0]).getCount() == 0);
        assertEquals(0, store.copy("old.footprintServices").size());
        assertEquals(View.VISIBLE, tab[0].getView().findViewById(R.id.empty_hint_ll).getVisibility());
    }

    /** The requirements and shops tabs, their views dropped and built again, still take the newest list. */
    @Test
    public void rebuiltTabsStillTakeTheirLists() throws Exception {
        assertTrue(Navigator.goFragment(MyFootprintFragment.class));
        // openNext builds the activity the navigation started, as the manual build does in the
        // first test.
        ActionbarActivity host = openNext();
        FragmentManager fm = host.getSupportFragmentManager();
        // The shops tab exists as soon as the page opens; the requirements tab exists only once
        // the pager reaches item 2.
        StandIn.waitFor(() -> fm.findFragmentByTag("footprint_shops") != null);
        MyFootprintShopsFragment shops = (MyFootprintShopsFragment) fm.findFragmentByTag("footprint_shops");
        ViewPager pager = host.findViewById(R.id.view_pager);
        pager.setCurrentItem(2, false);
        StandIn.waitFor(() -> fm.findFragmentByTag("footprint_requirement") != null);
        MyFootprintRequirementFragment requirements = (MyFootprintRequirementFragment) fm.findFragmentByTag("footprint_requirement");
        // Both tabs hold their three seeded footprints before anything is added.
        StandIn.waitFor(() -> MyFootprintRequirementFragment.getAdapter(requirements).getCount() == 3
                && MyFootprintShopsFragment.getAdapter(shops).getCount() == 3);

        // away to the first tab, which drops the requirements page, and back after a new footprint
        pager.setCurrentItem(0, false);
        // Waits until the requirements view is really gone, so the footprint added next can only
        // be shown by a rebuilt page.
        StandIn.waitFor(() -> requirements.getView() == null);
        store.add("old.footprintRequirements", footprint("requirementId", "r4", System.currentTimeMillis()));
        pager.setCurrentItem(2, false);
        StandIn.waitFor(() -> MyFootprintRequirementFragment.getAdapter(requirements).getCount() == 4);

        // Detach and attach with commitNow rebuild the shops view at once on the same fragment,
        // with shop4 added in between, so the count must go from 3 to 4.
        fm.beginTransaction().detach(shops).commitNow();
        store.add("old.footprintShops", footprint("shopIdSecurity", "shop4", System.currentTimeMillis()));
        fm.beginTransaction().attach(shops).commitNow();
        StandIn.waitFor(() -> MyFootprintShopsFragment.getAdapter(shops).getCount() == 4);
    }
}
