/*
 * Hosts HomeNewFragment in a bare FragmentActivity, waits until the catalog list has rows, and
 * checks that its count equals the server store's catalog entries. It then waits for the album and
 * supplier lists and checks that the label list has rows too.
 */
package com.fensaro.jf.mobile.variants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.fragment.HomeNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The earlier Home tab (MainActivity's first page), hosted as the shell hosts it: the catalog,
 * solution labels, solutions and suppliers come from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewFragmentTest extends StandIn.PerClass {

    /**
     * Returns 0 both when no adapter is set yet and when it is empty, so each wait simply needs a
     * count above 0.
     */
    private static int rows(FragmentActivity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void loadsTheHomeSectionsFromTheStandIn() throws Exception {
        StandIn.pointAt(server);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomeNewFragment()).commitNow();
        StandIn.waitFor(() -> rows(a, R.id.home_catalogList_rv) > 0);
        assertEquals(server.store().copy("catalog").size(), rows(a, R.id.home_catalogList_rv));
        StandIn.waitFor(() -> rows(a, R.id.albumRecycler) > 0 && rows(a, R.id.supplierRecycler) > 0);
        // The label list has no wait of its own; it is checked only after albums and suppliers
        // have arrived.
        assertTrue(rows(a, R.id.albumRecycler_label) > 0);
    }
}
