/*
 * Text button whose text and color are redrawn by show from a fixed label and the current status.
 */
package com.fensaro.jf.mobile.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 排序按钮：状态 "UNSELECT" / "DOWN"（降序 ↓）/ "UP"（升序 ↑），文字后显示方向箭头，选中时变色；
 * 点击交给 OnSortButtonClickListener，由页面决定下一个状态
 */
public class SortButton extends AppCompatTextView {

    public interface OnSortButtonClickListener {
        void onSortButtonClick(View button);
    }

    private CharSequence label;
    private String status = "UNSELECT";

    public SortButton(Context context) {
        this(context, null);
    }

    public SortButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is read once, from the XML text or empty; every redraw appends the arrow to
        // it, so text set from outside is replaced at the next setStatus.
        label = getText();
        show();
    }

    public void setSortButtonClickListener(final OnSortButtonClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSortButtonClick(SortButton.this);
            }
        });
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
        show();
    }

    private void show() {
        // Any status other than "DOWN" or "UP" gets no arrow, and only "UNSELECT" gets grey, so an
        // unknown status shows the plain label in the selected color.
        String arrow = "DOWN".equals(status) ? " ↓" : "UP".equals(status) ? " ↑" : "";
        setText(label + arrow);
        setTextColor("UNSELECT".equals(status) ? Color.parseColor("#666666") : Color.parseColor("#19BC9C"));
    }
}
