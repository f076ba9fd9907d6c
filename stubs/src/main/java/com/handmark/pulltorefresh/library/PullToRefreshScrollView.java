// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh), not served by Maven Central.
// The fork wraps its CustomScrollView; the views written inside it in a layout go into that scroll view
// (several are put in one vertical box, the one child a scroll view takes).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PullToRefreshScrollView extends PullToRefreshBase<CustomScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // header, scroll view and footer come first; the rest came from the layout
        int own = 3;
        if (getChildCount() <= own) {
            return;
        }
        View content = getChildAt(own);
        if (getChildCount() > own + 1) {
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(VERTICAL);
            content = box;
        }
        while (getChildCount() > own) {
            View child = getChildAt(own);
            removeViewAt(own);
            if (child != content) {
                ((LinearLayout) content).addView(child);
            }
        }
        getRefreshableView().addView(content);
    }

    @Override
    protected CustomScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new CustomScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        CustomScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
    }
}
