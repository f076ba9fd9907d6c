/*
 * Exercises RHPopupWindow on its own. It is built with three size choices, none of them selected,
 * and shown over a plain activity. Its confirm listener records the type position and the joined
 * size text it reports. Every grid tap is followed by a fresh measure and layout, so the
 * RecyclerViews have view holders ready for the next tap. The tests then check what reaches the
 * listener on confirm, and when the size grid is visible.
 */
package com.fensaro.jf.mobile.sourcing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RHDimSizeBean;
import com.fensaro.jf.mobile.view.activity.rhsearch.pop.RHPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The case filter of the search results (RHPopupWindow, as RHSearchMainActivity builds it with the
 * size keywords the server aggregated): the type and size choices it reports on confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class RHPopupWindowTest {

    private RHPopupWindow popup;
    private View content;
    /**
     * Written only by the confirm listener and null until that listener runs.
     */
    private Integer reportedType;
    /**
     * Remains null when confirm passes no size text. The non-null reportedType shows that the
     * listener did run.
     */
    private String reportedSizes;

    @Before
    public void open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RHDimSizeBean> sizes = new ArrayList<>();
        // Titles A, B and C sit at grid positions 0, 1 and 2. The expected joined text "A,C" is
        // built from these titles.
        for (String t : new String[]{"A", "B", "C"}) {
            RHDimSizeBean bean = new RHDimSizeBean();
            bean.setTitle(t);
            bean.setaBoolean(false);
            sizes.add(bean);
        }
        popup = new RHPopupWindow(activity, sizes);
        popup.setItemClickListener((position, showkeywords) -> {
            reportedType = position;
            reportedSizes = showkeywords;
        });
        popup.showPopupWindow(activity.getWindow().getDecorView());
        content = popup.getContentView();
        layout();
    }

    /**
     * Measures the content at exactly 1080 px wide and at most 1920 px high, then lays it out at
     * its measured height. This gives the grids bound rows that findViewHolderForAdapterPosition
     * can return.
     */
    private void layout() {
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
    }

    private void tap(int recyclerId, int index) {
        RecyclerView rv = content.findViewById(recyclerId);
        // Clicks the row's item view as a finger would. The layout() that follows rebinds the
        // grids, so the next lookup sees the state the click left.
        rv.findViewHolderForAdapterPosition(index).itemView.performClick();
        layout();
    }

    @Test
    public void videoCasesWithTwoSizesReportTheSizesJoinedInListOrder() {
        // The size grid starts hidden. It appears once type position 1 is chosen.
        assertEquals(View.GONE, content.findViewById(R.id.rh_scheme_pop_rv_size).getVisibility());
        tap(R.id.rh_scheme_pop_rv_work, 1);
        assertEquals(View.VISIBLE, content.findViewById(R.id.rh_scheme_pop_rv_size).getVisibility());
        // Sizes are tapped C first and then A, yet confirm reports "A,C". The joined text follows
        // list order, not tap order.
        tap(R.id.rh_scheme_pop_rv_size, 2);
        tap(R.id.rh_scheme_pop_rv_size, 0);
        content.findViewById(R.id.pop_sure).performClick();
        assertEquals(Integer.valueOf(1), reportedType);
        assertEquals("A,C", reportedSizes);
    }

    @Test
    public void anotherTypeReportsNoSizesEvenWhenSomeAreStillChosen() {
        tap(R.id.rh_scheme_pop_rv_work, 1);
        tap(R.id.rh_scheme_pop_rv_size, 1);
        // Switching to type 2 hides the size grid again. Confirm then reports null sizes, even
        // though B was chosen and is still marked.
        tap(R.id.rh_scheme_pop_rv_work, 2);
        assertEquals(View.GONE, content.findViewById(R.id.rh_scheme_pop_rv_size).getVisibility());
        content.findViewById(R.id.pop_sure).performClick();
        assertEquals(Integer.valueOf(2), reportedType);
        assertNull(reportedSizes);
    }

    @Test
    public void resetGoesBackToAnyTypeAndClearsTheSizes() {
        tap(R.id.rh_scheme_pop_rv_work, 1);
        tap(R.id.rh_scheme_pop_rv_size, 0);
        // pop_suc is the reset. Afterwards confirm reports type position 0 and no sizes, so the
        // earlier type 1 and size A are both dropped.
        content.findViewById(R.id.pop_suc).performClick();
        layout();
        content.findViewById(R.id.pop_sure).performClick();
        assertEquals(Integer.valueOf(0), reportedType);
        assertNull(reportedSizes);
    }
}
