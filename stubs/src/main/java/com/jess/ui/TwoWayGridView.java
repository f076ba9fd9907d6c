// Stand-in for jess-anderson's TwoWayGridView (not served by any registry): a GridView whose cells take the width
// their views ask for, as many per row as fit.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TwoWayGridView extends GridView {

    public TwoWayGridView(Context context) {
        this(context, null);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(AUTO_FIT);
        setColumnWidth((int) (64 * context.getResources().getDisplayMetrics().density));
    }
}
