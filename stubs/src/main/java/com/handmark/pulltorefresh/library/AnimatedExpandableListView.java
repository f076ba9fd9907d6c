// Stand-in for the maker's fork of the pull-to-refresh library (com.handmark.pulltorefresh, not served by Maven Central): an ExpandableListView (the fork animates expanding; this one does not).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
