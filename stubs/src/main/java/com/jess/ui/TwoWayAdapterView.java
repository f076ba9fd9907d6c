// Stand-in for jess-anderson's TwoWayGridView library (not served by any registry): the item-click
// listener type of its adapter views; the stand-in TwoWayGridView (a GridView) passes itself as parent.
package com.jess.ui;

import android.view.View;
import android.widget.AdapterView;

public final class TwoWayAdapterView {

    private TwoWayAdapterView() {
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
