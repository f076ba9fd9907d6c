/*
 * Builds its whole view in code. Both input lists are flattened into one list of url and name
 * pairs, and from it the popup lays out a title row and a scrolling body with one clickable row
 * per file. The click listener is read when a row is tapped, so it can be set after construction.
 * showPopupWindow puts the popup at the bottom of the screen.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fensaro.jf.mobile.model.bean.api.getinfo.DeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewsDeliverableBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 环节交付物弹窗：标题为环节名，下面逐行列出文件名；点一行把文件地址和名字交给 OnTxtClickListener。
 * 两个列表只用其一（另一个传 null）。
 */
public class DeliverablePopupWindow extends PopupWindow {

    public interface OnTxtClickListener {
        void onTxtClick(String url, String name);
    }

    private final Activity activity;
    private OnTxtClickListener onTxtClickListener;

    public DeliverablePopupWindow(Activity activity, List<DeliverableBean> deliverables,
                                  List<NewsDeliverableBean.ListBean> newsDeliverables, String segName) {
        super(activity);
        this.activity = activity;
        // Each entry is {url, name}: index 0 is passed on as the url, and index 1 is shown and
        // passed on as the name. If both lists are given, all deliverables come first, then the
        // news deliverables.
        List<String[]> files = new ArrayList<>();
        if (deliverables != null) {
            for (DeliverableBean bean : deliverables) {
                files.add(new String[]{bean.getFileUrl(), bean.getFileName()});
            }
        }
        if (newsDeliverables != null) {
            for (NewsDeliverableBean.ListBean bean : newsDeliverables) {
                files.add(new String[]{bean.getFileUrl(), bean.getFileName()});
            }
        }
        // 16 dp converted to pixels; at density 2 that is 32 px around the title and 16 px above
        // and below each row.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText(segName == null ? "交付物" : segName);
        title.setTextColor(Color.parseColor("#222222"));
        title.setTextSize(16);
        title.setPadding(pad, pad, pad, pad);
        root.addView(title);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // The loop variable is final so each row's click handler keeps its own pair.
        for (final String[] file : files) {
            TextView row = new TextView(activity);
            row.setText(file[1]);
            row.setTextColor(Color.parseColor("#19BC9C"));
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTxtClickListener != null) {
                        onTxtClickListener.onTxtClick(file[0], file[1]);
                    }
                }
            });
            list.addView(row);
        }
        // Placeholder row when neither list has entries, so the popup never shows a bare title.
        if (files.isEmpty()) {
            TextView empty = new TextView(activity);
            empty.setText("暂无交付物");
            empty.setTextColor(Color.parseColor("#999999"));
            empty.setPadding(pad, pad / 2, pad, pad);
            list.addView(empty);
        }
        // Only the file list scrolls; the title stays fixed above it.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        root.addView(scrollView);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent drawable still counts as a background, so outside touches and the back key
        // can dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnTxtClickListener(OnTxtClickListener onTxtClickListener) {
        this.onTxtClickListener = onTxtClickListener;
    }

    /**
     * 从屏幕底部弹出；parent 未挂到窗口上时以当前 Activity 的窗口为准。
     */
    public void showPopupWindow(View parent) {
        // Checking the window token as well as null also covers a view that exists but is not
        // attached yet.
        View anchor = parent != null && parent.getWindowToken() != null ? parent : activity.getWindow().getDecorView();
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
