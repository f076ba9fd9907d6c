// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager), which no registry serves; built on the AndroidX flexbox layout manager.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * Lays chips out in rows (HORIZONTAL) or columns (VERTICAL), wrapping to a new line when one is full.
 */
public class ChipsLayoutManager extends FlexboxLayoutManager {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    private ChipsLayoutManager(Context context, int orientation) {
        super(context, orientation == VERTICAL ? FlexDirection.COLUMN : FlexDirection.ROW, FlexWrap.WRAP);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int orientation = HORIZONTAL;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(context, orientation);
        }
    }
}
