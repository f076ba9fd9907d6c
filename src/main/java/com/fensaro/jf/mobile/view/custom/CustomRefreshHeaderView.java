/*
 * Pull-to-refresh header built in code: fixed grey hint text, centered, with vertical padding.
 */
package com.fensaro.jf.mobile.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的头部：一行居中的提示文字。
 */
public class CustomRefreshHeaderView extends LinearLayout {

    public CustomRefreshHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp converted to pixels; at density 3 that gives 36 px above and below.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        TextView textView = new TextView(context);
        textView.setText("下拉刷新");
        textView.setTextColor(Color.parseColor("#999999"));
        addView(textView);
    }
}
