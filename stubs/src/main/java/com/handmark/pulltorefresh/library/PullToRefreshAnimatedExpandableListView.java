// Stand-in for the maker's fork of the pull-to-refresh library (com.handmark.pulltorefresh, not served by Maven
// Central): an AnimatedExpandableListView that refreshes on a pull.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshAnimatedExpandableListView extends PullToRefreshAdapterViewBase<AnimatedExpandableListView> {

    public PullToRefreshAnimatedExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshAnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AnimatedExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        AnimatedExpandableListView listView = new AnimatedExpandableListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }
}
