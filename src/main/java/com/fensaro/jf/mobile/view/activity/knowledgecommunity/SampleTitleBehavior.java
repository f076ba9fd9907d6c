/*
 * Moves a view in a CoordinatorLayout so its top follows the top edge of a sibling RecyclerView as
 * the list moves.
 */
package com.fensaro.jf.mobile.view.activity.knowledgecommunity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public class SampleTitleBehavior extends CoordinatorLayout.Behavior<View> {

    private float deltaY;

    public SampleTitleBehavior() {
    }

    public SampleTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any RecyclerView sibling counts as a dependency, so onDependentViewChanged runs whenever
        // one moves or resizes.
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        if (deltaY == 0) {
            deltaY = dependency.getY() - child.getHeight();  // 扣掉顶一个 View 的高度
        }

        float y = dependency.getY();  // 获取实时的Y值
        float distance = y - child.getTop(); // 实时的Y值扣掉 Child 顶部的值

        int direct = distance < 0 ? -1 : distance == 0 ? 0 : 1;

        float height = child.getHeight();

        // Translating by the full gap puts the view's top at the list's current Y; e.g. top 0 with
        // the list at y=300 gives translation 300.
        child.setTranslationY(distance);

        return true;
    }
}
