// Stand-in for viewpager3d (com.bambootang.viewpager3d), which no registry serves; built on the AndroidX ViewPager.
package com.bambootang.viewpager3d;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages may draw outside their slot, so a FlowTransformer can pull the
 * neighbouring pages into view beside the current one.
 */
public class BambooFlowViewPager extends ViewPager {

    public BambooFlowViewPager(Context context) {
        this(context, null);
    }

    public BambooFlowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
    }
}
