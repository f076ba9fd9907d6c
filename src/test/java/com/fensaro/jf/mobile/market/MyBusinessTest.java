/*
 * Robolectric test for the business list opened by its "myBusiness" app address. The @BeforeClass
 * seed stores five business entries with flags 1, 2, 3, 5 and 1. rows() counts the data rows of a
 * tab's list fragment, found by tag. The test then checks that tab 1 lists only flag-1 entries,
 * including after its page has been dropped and built again.
 */
package com.fensaro.jf.mobile.market;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.BusinessListFragment;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import unnamed.Navigator;

/** "My business" opened by its app address: the tabs list the pushed business of their flag, also when built again. */
@RunWith(RobolectricTestRunner.class)
public class MyBusinessTest extends OldStandIn {

    @BeforeClass
    public static void seed() {
        // Ids 1 to 5 get these flags, so flag 1 occurs twice (ids 1 and 5).
        int[] flags = {1, 2, 3, 5, 1};
        for (int i = 0; i < flags.length; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("id", i + 1);
            b.addProperty("flag", flags[i]);
            // Each later entry is pushed one second earlier than the one before.
            b.addProperty("pushedTime", System.currentTimeMillis() - i * 1000L);
            store.add("old.business", b);
        }
    }

    /**
     * Returns -1 until the fragment with that tag exists and has a view, so waitFor keeps polling
     * instead of failing on null.
     */
    private static int rows(ActionbarActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null || f.getView() == null) {
            return -1;
        }
        ListView list = (ListView) f.getView().findViewById(android.R.id.list);
        // Counts only data rows, leaving out the list's header and footer views.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void tabsListBusinessByFlag() throws Exception {
        assertTrue(Navigator.go(Navigator.createJFURL("myBusiness")));
        ActionbarActivity a = Robolectric.buildActivity(ActionbarActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("actionbarFragment") instanceof BusinessListFragment);
        // Tab 0 lists all five seeded entries.
        StandIn.waitFor(() -> rows(a, "BusinessTabListFragment_0") == 5);

        // "待抢单" (flag 1) has two
        ((ViewGroup) a.findViewById(R.id.tab_container)).getChildAt(1).performClick();
        // Clicking the second tab moves the pager to page 1.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_content)).getCurrentItem());
        StandIn.waitFor(() -> rows(a, "BusinessTabListFragment_1") == 2);

        // the pager takes that page down (its fragment kept) and builds it again: it still gets its list
        ((ViewPager) a.findViewById(R.id.vp_content)).setCurrentItem(4, false);
        // Business 6 with flag 1 is stored while page 1 is away. The count can only reach 3 if the
        // rebuilt page loads its list again.
        JsonObject b = new JsonObject();
        b.addProperty("id", 6);
        b.addProperty("flag", 1);
        b.addProperty("pushedTime", System.currentTimeMillis());
        store.add("old.business", b);
        ((ViewPager) a.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        StandIn.waitFor(() -> rows(a, "BusinessTabListFragment_1") == 3);
    }
}
