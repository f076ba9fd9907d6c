package com.fensaro.jf.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.album.AlbumActivity;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchHistoryActivity;
import com.fensaro.jf.mobile.servicepages.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Home tab (tab 0 of MainNewActivity) against the stand-in: category grid, album labels and the
 * album list; a label narrows the list to the albums carrying it; an album opens its page; a grid
 * entry and the search bar open what they name.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest extends StandIn.PerClass {

    /**
     * Runs before each test so every test starts with the same server and login state, even when
     * other classes ran earlier.
     */
    @Before
    public void pointApp() throws Exception {
        StandIn.pointAt(server);
        // a user another test class logged in stays in UserController's memory
        UserController.clearLoginInfo();
        // With the policy already agreed, the start goes straight to Home instead of stopping at
        // the agreement dialog.
        SharedPreferencesUtil.setIsAgreePolicy(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * A RecyclerView creates item views only after it is measured and laid out, which does not
     * happen here without this call, so findViewHolderForAdapterPosition would return null without
     * it.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * setup() takes the activity through create, start and resume, so Home requests its data as it
     * would on a device.
     */
    private static MainNewActivity start() {
        return Robolectric.buildActivity(MainNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainNewActivity.class)).setup().get();
    }

    /**
     * Each call uses up one recorded intent, so it should be called once for each tap that starts
     * a screen.
     */
    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aGridEntryOpensWhatItNames() throws Exception {
        RecyclerView grid = start().findViewById(R.id.home_catalogList_rv);
        // The grid is filled from a server reply that arrives later, so the test waits until the
        // entry's text can be found before tapping it.
        StandIn.waitFor(() -> StandIn.findText(grid, "精品案例") != null);
        StandIn.tap(StandIn.findText(grid, "精品案例"));
        assertEquals(AlbumActivity.class.getName(), nextStarted());
    }

    @Test
    public void theSearchBarOpensTheSearch() throws Exception {
        MainNewActivity main = start();
        // The search bar is found by the text of the search_hint string inside ll_home_search, the
        // same text the user sees.
        StandIn.tap(StandIn.findText(main.findViewById(R.id.ll_home_search), main.getString(R.string.search_hint)));
        assertEquals(RHSearchHistoryActivity.class.getName(), nextStarted());
    }

    @Test
    public void homeListsAlbumsAndALabelFiltersThem() throws Exception {
        MainNewActivity main = start();
        RecyclerView grid = main.findViewById(R.id.home_catalogList_rv);
        RecyclerView labels = main.findViewById(R.id.albumRecycler_label);
        RecyclerView albums = main.findViewById(R.id.albumRecycler);
        // Seven albums is the unfiltered count; more than one label means that real labels have
        // loaded beyond the first entry.
        StandIn.waitFor(() -> albums.getAdapter().getItemCount() == 7 && labels.getAdapter().getItemCount() > 1);
        assertEquals(server.store().list("catalog").size(), grid.getAdapter().getItemCount());

        // label "政务服务" (code gov) keeps the three government albums
        layout(labels);
        // Position 1, past the first entry, is the first real label.
        labels.findViewHolderForAdapterPosition(1).itemView.performClick();
        StandIn.waitFor(() -> albums.getAdapter().getItemCount() == 3);

        // Filtering rebinds the album list, so it is laid out again before its first item view is
        // read.
        layout(albums);
        albums.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Only a non-empty URL is checked here, because which album comes first after filtering
        // depends on the server's order.
        assertTrue(web.getStringExtra("web_load_url").length() > 0);
    }
}
