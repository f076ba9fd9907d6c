/*
 * Only forwards the two standard view constructors to ChatBottomGridView, so all measuring and
 * display behaviour is inherited from it unchanged.
 */
package com.fensaro.jf.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fensaro.jf.im.view.ChatBottomGridView;

/**
 * 放在 ScrollView 里的格子视图（整块显示全部格子），同 ChatBottomGridView。
 */
public class GridViewApplyToScrollView extends ChatBottomGridView {

    public GridViewApplyToScrollView(Context context) {
        super(context);
    }

    public GridViewApplyToScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
