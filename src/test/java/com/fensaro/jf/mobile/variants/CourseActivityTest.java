/*
 * Starts CourseActivity directly, with or without the "guideCount" extra, and drives the guide
 * overlay by tapping the words shown on each page. With "2" the pages whose ids end in "_have"
 * appear one after another, and with no extra the "_not" pages appear. No server is used; only the
 * StandIn tap and text-search helpers are.
 */
package com.fensaro.jf.mobile.variants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.CourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * CourseActivity as SpecifiedServiceFragment starts it ("guideCount" string extra): ten tutorial
 * images; 演示 opens the five-step guide for a followed user, the four-step one otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    /**
     * A null argument leaves the extra off entirely instead of storing a null; setup() runs the
     * lifecycle through resume, so the views are ready.
     */
    private static CourseActivity start(String guideCount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        if (guideCount != null) {
            intent.putExtra("guideCount", guideCount);
        }
        return Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
    }

    /** Taps the word shown on a guide page. */
    private static void tap(CourseActivity a, int page, String word) {
        // Runs queued main-looper work first, so changes from the previous tap are applied before
        // the page is searched.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the page is laid out
        // findText searches only inside the given page, so a "下一步" on another page cannot be hit
        // by mistake.
        StandIn.tap(StandIn.findText(a.findViewById(page), word));
    }

    private static int vis(CourseActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void followedUserStepsThroughFiveGuidePagesAndTheLastButtonCloses() {
        CourseActivity a = start("2");
        RecyclerView list = a.findViewById(R.id.imageList);
        assertEquals(10, list.getAdapter().getItemCount());
        TextView demo = a.findViewById(R.id.service_study_text);
        assertEquals("演示", demo.getText().toString());

        // Tapping 演示 shows the first page of the five-step set.
        StandIn.tap(demo);
        assertEquals(View.VISIBLE, vis(a, R.id.guide_page_all_ll_one_have));
        tap(a, R.id.guide_page_all_ll_one_have, "下一步");
        assertEquals(View.GONE, vis(a, R.id.guide_page_all_ll_one_have));
        assertEquals(View.VISIBLE, vis(a, R.id.guide_page_all_ll_two_have));
        tap(a, R.id.guide_page_all_ll_two_have, "下一步");
        tap(a, R.id.guide_page_all_ll_three_have, "下一步");
        tap(a, R.id.guide_page_all_ll_four_have, "下一步");
        assertEquals(View.VISIBLE, vis(a, R.id.guide_page_all_ll_five_have));
        // On the fifth page "下一步" closes the guide instead of advancing.
        tap(a, R.id.guide_page_all_ll_five_have, "下一步");
        assertEquals(View.GONE, vis(a, R.id.guide_page_all_ll_five_have));
        // The four-step set must stay hidden as well, so closing does not fall through to the
        // other guide.
        assertEquals(View.GONE, vis(a, R.id.guide_page_all_ll_one_not));
    }

    @Test
    public void withoutTheExtraTheFourStepGuideShowsAndSkipHidesIt() {
        CourseActivity a = start(null);
        StandIn.tap(a.findViewById(R.id.service_study_text));
        assertEquals(View.VISIBLE, vis(a, R.id.guide_page_all_ll_one_not));
        assertEquals(View.GONE, vis(a, R.id.guide_page_all_ll_one_have));
        tap(a, R.id.guide_page_all_ll_one_not, "下一步");
        assertEquals(View.VISIBLE, vis(a, R.id.guide_page_all_ll_two_not));
        // "跳过" on page two hides that page rather than moving to page three.
        tap(a, R.id.guide_page_all_ll_two_not, "跳过");
        assertEquals(View.GONE, vis(a, R.id.guide_page_all_ll_two_not));

        // The back control in the title bar finishes the activity.
        a.findViewById(R.id.title_back).performClick();
        assertTrue(a.isFinishing());
    }
}
