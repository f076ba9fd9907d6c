/*
 * Every row, whatever its view type, gets one delete action on the right swipe menu, and the left
 * menu stays empty.
 */
package com.base;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.github.cytetec.library.utils.DensityUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

/**
 * 列表项的侧滑菜单：右侧一个红底白字“删除”
 */
public class BaseSwipeMenuCreator implements SwipeMenuCreator {

    private final Context mContext;

    public BaseSwipeMenuCreator(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
        // 70 dp is converted to pixels for the device density; the MATCH_PARENT height makes the
        // button as tall as the row.
        SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                .setBackgroundColor(Color.parseColor("#F4333C"))
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setTextSize(16)
                .setWidth(DensityUtils.dip2px(mContext, 70))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRightMenu.addMenuItem(deleteItem);
    }
}
