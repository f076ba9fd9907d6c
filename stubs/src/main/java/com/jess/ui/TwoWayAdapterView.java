// Stand-in for jess-anderson's TwoWayGridView library (not served by any registry): what its item click listener sees
// of the grid (here the GridView-based TwoWayGridView).
package com.jess.ui;

import android.view.View;
import android.widget.Adapter;

public interface TwoWayAdapterView<T extends Adapter> {

    interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }

    Object getItemAtPosition(int position);
}
