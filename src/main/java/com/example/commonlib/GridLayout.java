/*
 * Subclass of the platform GridLayout that adds no behaviour and offers only the one- and
 * two-argument constructors.
 */
package com.example.commonlib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 网格布局（沿用系统 GridLayout 的 spec / LayoutParams）
 */
public class GridLayout extends android.widget.GridLayout {

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
