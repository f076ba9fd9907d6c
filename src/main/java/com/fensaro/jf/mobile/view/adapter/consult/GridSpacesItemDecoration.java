/*
 * Adds spacing between RecyclerView cells and splits the horizontal gap between columns so every
 * cell ends up the same width; layouts that are not grids count as one column.
 */
package com.fensaro.jf.mobile.view.adapter.consult;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的间距：每格下方留 space 像素，列与列之间也留 space（左列右半、右列左半各一半）。
 */
public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // A view being removed has no adapter position and gets no offsets.
            return;
        }
        int column = position % spanCount;
        // 每列共分 space*(spanCount-1)/spanCount 的横向间距，使各格宽度相同
        outRect.left = column * space / spanCount;
        // Example with space 30 and 3 columns: column 0 gets left 0 and right 20, column 1 gets 10
        // and 10, column 2 gets 20 and 0, so each cell gives up 20 in total.
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
