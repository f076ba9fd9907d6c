/*
 * Drives XRecyclerView by hand: touch events go straight to onTouchEvent, scroll-state changes are
 * called directly, and the list is measured and laid out at 480 by 400 after changes. A counting
 * LoadingListener records how often onRefresh and onLoadMore fire, and the assertions read those
 * counts next to the list's isRefresh, isLoading and isNoMore flags. The wrapped adapter holds 20
 * text rows, so the list is taller than its viewport and has an end to reach.
 */
package com.fensaro.jf.mobile.variants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.view.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadingListener;

/**
 * XRecyclerView: pulling the refresh header past its height and letting go refreshes; reaching the
 * last rows loads more once until loadMoreComplete; noMoreLoading stops it; the wrapped adapter's
 * changes reach the list behind the header.
 */
@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {

    private XRecyclerView list;
    private Rows rows;
    /**
     * Counts of listener calls; JUnit makes a fresh test instance per test method, so each test
     * starts from zero.
     */
    private int refreshes;
    private int loads;

    /**
     * Minimal adapter whose rows are TextViews 40 px tall showing items; 20 rows give 800 px,
     * twice the 400 px viewport.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView t = new TextView(parent.getContext());
            t.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(t) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XRecyclerView(activity);
        rows = new Rows();
        // The twenty rows make the wrapped adapter's positions 0 to 19.
        for (int i = 0; i < 20; i++) {
            rows.items.add("row " + i);
        }
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(rows);
        list.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 400));
        relayout();
    }

    /**
     * Runs posted work, then measures and lays out by hand so children and view holders exist for
     * the assertions that follow.
     */
    private void relayout() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
    }

    private void touch(int action, float y) {
        // Each event carries x 10 and the given y; calling onTouchEvent directly skips the
        // parent's dispatch and interception, and recycle returns the event to the pool.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 10f, y, 0);
        list.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullingPastTheHeaderAndReleasingRefreshesOnce() {
        assertTrue(list.isOnTop());
        assertTrue(list.noRefresh());
        touch(MotionEvent.ACTION_DOWN, 0f);
        // A 60 px pull is released before the refresh threshold is crossed, so onRefresh must not
        // run.
        touch(MotionEvent.ACTION_MOVE, 60f);
        touch(MotionEvent.ACTION_UP, 60f);
        assertEquals("a short pull does not refresh", 0, refreshes);

        touch(MotionEvent.ACTION_DOWN, 0f);
        // A 900 px pull passes the threshold; release fires onRefresh once and leaves the list
        // refreshing.
        touch(MotionEvent.ACTION_MOVE, 900f);
        touch(MotionEvent.ACTION_UP, 900f);
        assertEquals(1, refreshes);
        assertTrue(list.isRefresh());

        list.refreshComplete();
        assertFalse(list.isRefresh());
        // noRefresh is checked only after 300 ms of looper time, so posted work from
        // refreshComplete has run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(list.noRefresh());
    }

    @Test
    public void aRefreshHeaderSetLaterIsTheOneShownAndPulled() {
        unnamed.RefreshHeader header = new unnamed.RefreshHeader(list.getContext());
        list.setRefreshHeader(header);
        relayout();
        // After relayout the replacement header is the first child, so the pull below reaches it
        // rather than the header built with the list.
        assertTrue(header == list.getChildAt(0));
        touch(MotionEvent.ACTION_DOWN, 0f);
        touch(MotionEvent.ACTION_MOVE, 900f);
        touch(MotionEvent.ACTION_UP, 900f);
        assertEquals(1, refreshes);
        assertEquals(2, header.getState());
    }

    @Test
    public void reachingTheEndLoadsMoreOnceUntilCompleteAndStopsAfterNoMore() {
        // List position 20 is the last adapter row, row 19, shifted by the header at 0; an idle
        // scroll state there triggers onLoadMore.
        list.scrollToPosition(20);
        relayout();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
        assertTrue(list.isLoading());
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("no second load while one is pending", 1, loads);

        // loadMoreComplete re-arms loading; the row is inserted through the wrapped adapter, whose
        // notification must reach the list past the header offset.
        list.loadMoreComplete();
        rows.items.add("row 20");
        rows.notifyItemInserted(20);
        relayout();
        list.scrollToPosition(21);
        relayout();
        // position 0 is the refresh header, so the new row 20 sits at list position 21
        assertEquals("row 20", ((TextView) list.findViewHolderForAdapterPosition(21).itemView).getText().toString());

        // After noMoreLoading, an idle scroll at the end fires nothing and loads stays 1.
        list.noMoreLoading();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
        assertTrue(list.isNoMore());
    }

    @Test
    public void clickToRefreshRefreshesWithoutAPull() {
        list.clickToRefresh();
        assertEquals(1, refreshes);
        assertTrue(list.isRefresh());
        // With pull refresh disabled and the first refresh complete, clickToRefresh no longer
        // calls onRefresh.
        list.setPullRefreshEnabled(false);
        list.refreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        list.clickToRefresh();
        assertEquals(1, refreshes);
    }
}
