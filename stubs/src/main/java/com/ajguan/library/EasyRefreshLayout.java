// Stand-in for EasyRefreshLayout (com.ajguan.library), which no registry serves.
package com.ajguan.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one scrolling content view. Pulling down at its top past the header's height starts a
 * refresh (onRefreshing) until refreshComplete(); pulling up at its end, in COMMON_MODEL, shows the
 * footer and asks for more (onLoadMore) until loadMoreComplete(), loadNothing() + closeLoadView().
 */
public class EasyRefreshLayout extends FrameLayout {

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    private final List<EasyEvent> events = new ArrayList<>();
    private final int touchSlop;
    private final int minTrigger;
    private View contentView;
    private View headerView;
    private final TextView defaultHeader;
    private final TextView footerView;
    private LoadModel loadModel = LoadModel.COMMON_MODEL;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private float downY;
    private float dragStartY;
    private float offset;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minTrigger = dp(60);
        TextView header = new TextView(context);
        header.setText("下拉刷新");
        header.setGravity(Gravity.CENTER);
        header.setTextColor(Color.DKGRAY);
        header.setPadding(0, dp(16), 0, dp(16));
        headerView = header;
        defaultHeader = header;
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.DKGRAY);
        footerView.setBackgroundColor(Color.WHITE);
        footerView.setPadding(0, dp(12), 0, dp(12));
        footerView.setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        addHeader();
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private void addHeader() {
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        headerView.setVisibility(INVISIBLE);
    }

    public void setRefreshHeadView(View view) {
        if (headerView.getParent() == this) {
            removeView(headerView);
        }
        headerView = view;
        if (contentView != null) {
            addHeader();
        }
    }

    public void setLoadMoreModel(LoadModel model) {
        this.loadModel = model;
    }

    public void addEasyEvent(EasyEvent event) {
        events.add(event);
    }

    public void refreshComplete() {
        refreshing = false;
        moveContent(0);
        defaultHeader.setText("下拉刷新");
    }

    public void loadMoreComplete() {
        closeLoadView();
    }

    /**
     * Tells the user there is nothing more; the footer stays until closeLoadView().
     */
    public void loadNothing() {
        footerView.setText("没有更多数据了");
        footerView.setVisibility(VISIBLE);
    }

    public void closeLoadView() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    private void moveContent(float y) {
        offset = y;
        if (contentView != null) {
            contentView.setTranslationY(y);
        }
        headerView.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        headerView.setTranslationY(y - headerView.getHeight());
    }

    private int trigger() {
        return Math.max(headerView.getHeight(), minTrigger);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - downY;
                if (!dragging && !refreshing && dy > touchSlop && !contentView.canScrollVertically(-1)) {
                    dragging = true;
                    dragStartY = y;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    moveContent(Math.max(0, (y - dragStartY) / 2));
                    return true;
                }
                if (dy < -touchSlop && loadModel == LoadModel.COMMON_MODEL && !loadingMore && !refreshing
                        && !contentView.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= trigger()) {
                        startRefresh();
                    } else {
                        moveContent(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        moveContent(trigger());
        defaultHeader.setText("正在刷新...");
        for (EasyEvent event : new ArrayList<>(events)) {
            event.onRefreshing();
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        footerView.setText("正在加载...");
        footerView.setVisibility(VISIBLE);
        for (EasyEvent event : new ArrayList<>(events)) {
            event.onLoadMore();
        }
    }
}
