package com.fensaro.jf.mobile.market;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.activity.MainActivity;
import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;
import com.fensaro.jf.mobile.model.RequirementInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import unnamed.Navigator;

/**
 * The requirement market as the old app opens it: the tab of the old main page (opened the way the
 * notification opens it), which shows the ads and the newest page of requirements the stand-in sends
 * and pages on from the last one held; and its search mode (ActionbarActivity with "catalogs").
 */
@RunWith(RobolectricTestRunner.class)
public class RequirementMarketTest extends OldStandIn {

    @BeforeClass
    public static void seed() {
        for (int i = 1; i <= 12; i++) {
            // Even i gets "design" and odd i gets "dev", giving r2, r4 … r12 as the six design
            // rows; time 1000+i makes r12 the newest.
            store.add("old.requirements", requirement("r" + i, "求网站开发 " + i, i % 2 == 0 ? "design" : "dev", 1000 + i));
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("belong", "requirement");
        ad.addProperty("title", "需求广告");
        ad.addProperty("url", "https://127.0.0.1/ad");
        store.add("old.ads", ad);
    }

    private static JsonObject requirement(String id, String text, String catalog, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("time", time);
        o.addProperty("catalog", catalog);
        o.addProperty("url", "https://127.0.0.1/requirement/" + id);
        JsonArray body = new JsonArray();
        // The body array holds the text followed by the catalog.
        body.add(text);
        body.add(catalog);
        o.add("body", body);
        return o;
    }

    private static ListView list(android.app.Activity a) {
        // The pull-to-refresh view wraps the real ListView, which getRefreshableView returns.
        return ((PullToRefreshListView) a.findViewById(R.id.fragment_requirement_market_listview)).getRefreshableView();
    }

    /** The ids of the requirement rows (header rows left out). */
    private static List<String> rows(ListView list) {
        List<String> ids = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items that are not RequirementInfo are skipped, so the list counts requirements
            // only.
            if (adapter.getItem(i) instanceof RequirementInfo) {
                ids.add(((RequirementInfo) adapter.getItem(i)).getId());
            }
        }
        return ids;
    }

    /** Scrolls to the last row and stops there, as the user does to see more. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        // Idling lets the selection's layout pass run before the scroll-state call.
        shadowOf(Looper.getMainLooper()).idle();
        // setSelection reports no scroll state, so the listener is read from AbsListView's private
        // mOnScrollListener field and told directly that scrolling has stopped, which is the event
        // the paging reacts to.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void marketTabShowsNewestPageAdsAndPagesFromLastId() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().visible().get();
        ListView list = list(main);
        // With 12 seeded rows, a first page of 10 runs from r12 down to r3.
        StandIn.waitFor(() -> rows(list).size() == 10);
        assertTrue(main.isCurrentRequirementMarket());
        assertEquals("r12", rows(list).get(0));
        assertEquals("r3", rows(list).get(9));
        assertEquals("10条新需求", ((TextView) main.findViewById(R.id.market_update_info)).getText().toString());
        // the ad header came with the refresh: one page in the pager above the list
        StandIn.waitFor(() -> main.findViewById(R.id.ad_vp) != null);

        scrollToEnd(list);
        // The next page follows the last id held (r3) and brings the remaining r2 and r1.
        StandIn.waitFor(() -> rows(list).size() == 12);
        assertEquals("r2", rows(list).get(10));
        assertEquals("r1", rows(list).get(11));
        assertEquals(View.GONE, main.findViewById(R.id.market_loading_more_layout).getVisibility());

        // past the end: nothing more comes, the rows stay
        scrollToEnd(list);
        // The second scroll is done once the loading footer is hidden again; the row count stays
        // at 12.
        StandIn.waitFor(() -> main.findViewById(R.id.market_loading_more_layout).getVisibility() == View.GONE);
        assertEquals(12, rows(list).size());
    }

    @Test
    public void searchListsTheCatalogsRequirementsAndAnEmptySearchSaysSo() throws Exception {
        // The "design" filter matches the six even-numbered requirements, from r12 down to r2.
        assertTrue(Navigator.goFragment(RequirementMarketFragment.class, "catalogs", "design"));
        ActionbarActivity search = openNext();
        ListView list = list(search);
        StandIn.waitFor(() -> rows(list).size() == 6);
        assertEquals("r12", rows(list).get(0));
        assertEquals("r2", rows(list).get(5));
        assertEquals("搜索结果", search.getActionBar().getTitle().toString());

        // No seeded requirement has the catalog "legal", so the search comes back with no rows.
        assertTrue(Navigator.goFragment(RequirementMarketFragment.class, "catalogs", "legal"));
        ActionbarActivity empty = openNext();
        StandIn.waitFor(() -> empty.findViewById(R.id.list_empty_layout).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) empty.findViewById(R.id.tv_list_empty)).getText().toString().startsWith("啊哦，没有任何结果"));
        assertEquals(0, rows(list(empty)).size());
    }
}
