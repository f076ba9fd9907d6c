/*
 * Robolectric tests of the knowledge community screens against the StandIn server. Each test
 * points the app at the per-class server and clears any remembered login, then builds
 * KCMainActivity or KCSearchResultActivity and polls with StandIn.waitFor until the asynchronous
 * loads fill the lists. The menu tests compare the left list with the server's kcLabels store and
 * read the right list's recent-browsing section through recentLabels. The search tests pass the
 * keyword in the intent bundle and check whether the result list or the empty image is visible.
 */
package com.fensaro.jf.mobile.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.view.activity.knowledgecommunity.KCMainActivity;
import com.fensaro.jf.mobile.view.activity.knowledgecommunity.KCSearchResultActivity;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KC2_MenuBean;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KC3_MenuBean;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KCRightMenuAdapter;
import com.fensaro.jf.mobile.servicepages.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The knowledge community (the Home category entry of type "2"): the label menu, and the search
 * results the stand-in computes from the keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeJobTest extends StandIn.PerClass {

    @Before
    public void pointApp() throws Exception {
        // The app must point at this class's server before any activity is built, because every
        // screen below loads its data from it.
        StandIn.pointAt(server);
        // a user another test class logged in stays in UserController's memory
        UserController.clearLoginInfo();
    }

    @Test
    public void menuShowsTheFirstLevelLabels() throws Exception {
        KCMainActivity activity = Robolectric.buildActivity(KCMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KCMainActivity.class)).setup().get();
        RecyclerView left = activity.findViewById(R.id.rv_menu);
        // The adapter is set only once the labels arrive, so the wait checks for null first; the
        // count must then equal the number of kcLabels records the server holds, one row per
        // first-level label.
        StandIn.waitFor(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == server.store().list("kcLabels").size());
    }

    /**
     * Builds a new menu on each call, so its data is loaded again for whoever is logged in at that
     * moment.
     */
    private static KCMainActivity openMenu() {
        return Robolectric.buildActivity(KCMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KCMainActivity.class)).setup().get();
    }

    /** The labels under "最近浏览" once the menu has loaded. */
    private static String recentLabels(KCMainActivity activity) {
        RecyclerView right = activity.findViewById(R.id.rv_menu2);
        StandIn.waitFor(() -> right.getAdapter() != null && right.getAdapter().getItemCount() > 2);
        // Collects ":" followed by the space-separated names of the KC3 items after the "最近浏览"
        // header, stopping at the next KC2 header; for example header, A, B, next header gives ":A
        // B", and an empty section gives just ":".
        StringBuilder out = new StringBuilder();
        for (Object item : ((KCRightMenuAdapter) right.getAdapter()).getData()) {
            // Once the section has started (out is no longer empty), the next KC2 header ends it.
            if (item instanceof KC2_MenuBean && !out.toString().isEmpty()) break;
            // The ":" marks that the header was seen, so later KC3 names are collected and an
            // empty section reads ":" rather than "".
            if (item instanceof KC2_MenuBean && "最近浏览".equals(((KC2_MenuBean) item).getLabelName())) out.append(":");
            if (item instanceof KC3_MenuBean && !out.toString().isEmpty()) out.append(((KC3_MenuBean) item).getLabelName()).append(" ");
        }
        // trim drops the space after the last name.
        return out.toString().trim();
    }

    /** A label opened from the menu shows under "最近浏览" for that user only, the latest first. */
    @Test
    public void openedLabelsShowAsTheUsersRecentBrowsing() throws Exception {
        // Browses are recorded against the logged-in user; "demo" starts with none, so the section
        // is just ":".
        StandIn.login(server, "demo");
        KCMainActivity activity = openMenu();
        assertEquals(":", recentLabels(activity));
        RecyclerView right = activity.findViewById(R.id.rv_menu2);
        // Opens two third-level labels in turn; being latest first, the second one opened must
        // lead the list afterwards.
        for (String code : new String[]{"L1-2-1", "L1-1-1"}) {
            List<?> data = ((KCRightMenuAdapter) right.getAdapter()).getData();
            int position = 0;
            while (!(data.get(position) instanceof KC3_MenuBean && code.equals(((KC3_MenuBean) data.get(position)).getLabelCode()))) position++;
            // The row must be scrolled into view and settled before it has a view holder to click.
            right.scrollToPosition(position);
            StandIn.settle();
            right.findViewHolderForAdapterPosition(position).itemView.performClick();
            // The click records the browse on the server asynchronously, so the loop waits for the
            // kcBrowses entry before opening the next label.
            StandIn.waitFor(() -> server.store().find("kcBrowses", "labelCode", code) != null);
        }
        // A new menu reloads the recents: the label opened second, L1-1-1, comes before L1-2-1.
        assertEquals(":政府采购法 采购条例", recentLabels(openMenu()));

        // The previous user is cleared from memory first; "buyer" browsed nothing, so its section
        // is empty.
        UserController.clearLoginInfo();
        StandIn.login(server, "buyer");
        assertEquals(":", recentLabels(openMenu()));
    }

    /**
     * The result screen reads its keyword from the "keyword" extra of the bundle.
     */
    private static KCSearchResultActivity search(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KCSearchResultActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(KCSearchResultActivity.class, intent).setup().get();
    }

    @Test
    public void searchListsTheArticlesHavingTheKeyword() throws Exception {
        KCSearchResultActivity activity = search("预算");
        RecyclerView list = activity.findViewById(R.id.rv_search_result);
        // Waits for the first rows, then checks the seeded data holds exactly one article with
        // "预算", the list shown and the empty image hidden.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_search_result_empty).getVisibility());
    }

    @Test
    public void searchWithoutHitsShowsTheEmptyImage() throws Exception {
        KCSearchResultActivity activity = search("没有这个词");
        // With no hits the list never gets rows, so the wait is on the list turning INVISIBLE,
        // after which the empty image must be VISIBLE.
        StandIn.waitFor(() -> activity.findViewById(R.id.rv_search_result).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_search_result_empty).getVisibility());
    }
}
