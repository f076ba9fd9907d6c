// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh, the maker's fork of
// chrisbanes/Android-PullToRefresh), which is not served by Maven Central. A vertical layout with a
// text header above (and a footer below) the wrapped view; dragging the wrapped view past its top
// (or bottom) edge and letting go starts a refresh and calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Distance the content has been pulled (px, positive downward). */
    public interface OnPullMoveListener {
        void onPullMove(int distance);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final Labels labels = new Labels();
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullMoveListener onPullMoveListener;
    private boolean refreshing;
    private float downY;
    private int pulled;
    private boolean pullingFromStart;
    private boolean dragging;
    private final int touchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = newLabel(context);
        footer = newLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newLabel(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(GONE);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The wrapped view is scrolled to its top. */
    protected abstract boolean isReadyForPullStart();

    /** The wrapped view is scrolled to its bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return labels;
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Both flags are ignored in this stub, and one label set serves header and footer, while
        // the library's proxy changes only the chosen layouts.
        return labels;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
        this.onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
        this.onRefreshListener = null;
    }

    public final void setOnPullMoveListener(OnPullMoveListener listener) {
        this.onPullMoveListener = listener;
    }

    /** The fork's name for setOnPullMoveListener. */
    public final void setPullListener(OnPullMoveListener listener) {
        setOnPullMoveListener(listener);
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh from the start, as the library does: shows the refreshing header and calls the listener (not again while one runs). */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        // doScroll is ignored: the refreshing label is always shown at once, while the library
        // scrolls the header into view only when doScroll is true.
        if (!refreshing) {
            startRefresh(true);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        movePulled(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    dragging = true;
                    pullingFromStart = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    dragging = true;
                    pullingFromStart = false;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int distance = (int) ((ev.getY() - downY) / 2);
                movePulled(pullingFromStart ? Math.max(distance, 0) : Math.min(distance, 0));
                TextView label = pullingFromStart ? header : footer;
                label.setVisibility(VISIBLE);
                label.setText(Math.abs(pulled) > releaseDistance() ? labels.release : labels.pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // with no refresh listener (a layout shared with a page that does not refresh) it springs back
                boolean release = Math.abs(pulled) > releaseDistance() && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (onRefreshListener != null || onRefreshListener2 != null);
                movePulled(0);
                if (release) {
                    startRefresh(pullingFromStart);
                } else {
                    header.setVisibility(GONE);
                    footer.setVisibility(GONE);
                }
                return true;
            default:
                return true;
        }
    }

    private int releaseDistance() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void movePulled(int distance) {
        pulled = distance;
        refreshableView.setTranslationY(distance);
        if (onPullMoveListener != null) {
            onPullMoveListener.onPullMove(distance);
        }
    }

    /** Starts a refresh as if the user pulled from the start (true) or the end (false). */
    protected void startRefresh(boolean fromStart) {
        refreshing = true;
        TextView label = fromStart ? header : footer;
        label.setText(labels.refreshing);
        label.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static final class Labels implements ILoadingLayout {
        CharSequence pull = "下拉刷新";
        CharSequence release = "松开刷新";
        CharSequence refreshing = "正在刷新…";
        CharSequence lastUpdated;

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            // The label is stored but never drawn here, while the library shows it under the
            // header text.
            lastUpdated = label;
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            pull = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            refreshing = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            release = releaseLabel;
        }
    }
}
