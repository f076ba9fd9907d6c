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
import com.fensaro.jf.mobile.servicepages.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The knowledge community (the Home category entry of type "2"): the label menu, and the search
 * results the stand-in computes from the keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeJobTest extends StandIn.PerClass {

    @Before
    public void pointApp() throws Exception {
        StandIn.pointAt(server);
        // a user another test class logged in stays in UserController's memory
        UserController.clearLoginInfo();
    }

    @Test
    public void menuShowsTheFirstLevelLabels() throws Exception {
        KCMainActivity activity = Robolectric.buildActivity(KCMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KCMainActivity.class)).setup().get();
        RecyclerView left = activity.findViewById(R.id.rv_menu);
        StandIn.waitFor(() -> left.getAdapter() != null && left.getAdapter().getItemCount() == server.store().list("kcLabels").size());
    }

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
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_search_result_empty).getVisibility());
    }

    @Test
    public void searchWithoutHitsShowsTheEmptyImage() throws Exception {
        KCSearchResultActivity activity = search("没有这个词");
        StandIn.waitFor(() -> activity.findViewById(R.id.rv_search_result).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_search_result_empty).getVisibility());
    }
}
