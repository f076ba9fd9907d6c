/*
 * GridView subclass whose only change is the height spec used for measuring; width is measured as
 * given.
 */
package com.fensaro.jf.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不自己滚动的格子视图：按全部内容的高度量出自己，放在可滚动的容器里整块显示。
 */
public class ChatBottomGridView extends GridView {

    public ChatBottomGridView(Context context) {
        super(context);
    }

    public ChatBottomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatBottomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size lets GridView report the height of every row; the
        // shift by 2 keeps the size inside the bits a MeasureSpec stores beside its mode.
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }
}
