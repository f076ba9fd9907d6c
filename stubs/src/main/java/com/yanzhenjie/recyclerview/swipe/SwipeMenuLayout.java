// Stand-in for SwipeRecyclerView (com.yanzhenjie recyclerview-swipe 1.x), built on the AndroidX RecyclerView; the served 1.1.4 is on the support library.
package com.yanzhenjie.recyclerview.swipe;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A row: [left menu][content as wide as the list][right menu] in a horizontal scroller that rests
 * on the content; a swipe past half a menu's width opens it, anything less snaps back.
 */
class SwipeMenuLayout extends HorizontalScrollView implements Closeable {

    /**
     * Each row scrolls on its own, so swiping one row's menu open leaves any other open row as it
     * is, whereas the library's list closes the previously opened row when another row is touched.
     */
    private final View contentView;
    private final LinearLayout leftMenuView;
    private final LinearLayout rightMenuView;

    SwipeMenuLayout(SwipeMenuRecyclerView recyclerView, View contentView, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(recyclerView.getContext());
        this.contentView = contentView;
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        int rowHeight = contentParams != null ? contentParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        leftMenuView = menuView(recyclerView, leftMenu.getMenuItems(), SwipeMenuRecyclerView.LEFT_DIRECTION);
        rightMenuView = menuView(recyclerView, rightMenu.getMenuItems(), SwipeMenuRecyclerView.RIGHT_DIRECTION);
        row.addView(leftMenuView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        row.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(rightMenuView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private LinearLayout menuView(SwipeMenuRecyclerView recyclerView, List<SwipeMenuItem> items, int direction) {
        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            // Buttons here show text only, while the library's menu buttons can also show an
            // image.
            TextView button = new TextView(getContext());
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setTextSize(item.getTextSize());
            button.setBackgroundColor(item.getBackgroundColor());
            button.setGravity(Gravity.CENTER);
            final int menuPosition = i;
            button.setOnClickListener(v -> {
                OnSwipeMenuItemClickListener listener = recyclerView.getSwipeMenuItemClickListener();
                if (listener != null) {
                    listener.onItemClick(this, recyclerView.getChildAdapterPosition(this), menuPosition, direction);
                }
            });
            menu.addView(button, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
        return menu;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (width > 0 && params.width != width) {
            params.width = width;
            contentView.setLayoutParams(params);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            scrollTo(leftMenuView.getWidth(), 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int leftWidth = leftMenuView.getWidth();
            int rightWidth = rightMenuView.getWidth();
            int x = getScrollX();
            if (rightWidth > 0 && x > leftWidth + rightWidth / 2) {
                smoothScrollTo(leftWidth + rightWidth, 0);
            } else if (leftWidth > 0 && x < leftWidth / 2) {
                smoothScrollTo(0, 0);
            } else {
                smoothScrollTo(leftWidth, 0);
            }
            return true;
        }
        return handled;
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(leftMenuView.getWidth(), 0);
    }
}
