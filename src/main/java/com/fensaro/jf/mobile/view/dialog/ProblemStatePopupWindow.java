/*
 * Shows a small popup menu for choosing a problem state. pageName 2 inflates a layout with no
 * "dealing" item; any other value inflates the layout that has one and wires it. Taps on the items
 * are forwarded to ViewItemListener when it is non-null. A touch released above pop_layout's top
 * closes the popup.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 弹出window
 */
public class ProblemStatePopupWindow extends PopupWindow {
    private View view;
    private ViewItemListener listener;

    public ProblemStatePopupWindow(Context context, int pageName, ViewItemListener listener) {
        this.listener = listener;
        // Only the value 2 selects the second layout. Both layouts must contain pop_layout,
        // resolved and no_resolved, because those ids are looked up whichever branch runs.
        if (pageName == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.popup_window_problem_state2, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.popup_window_problem_state, null);
            TextView dealingTextView = view.findViewById(R.id.dealing);
            dealingTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDealingClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        setOutsideTouchable(true);
        // Returns true, so the root view consumes every touch that reaches it. The popup is
        // dismissed only on ACTION_UP, when the touch's Y in the root view is less than
        // pop_layout's getTop().
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //判断Y轴移动 若移出pop_layout的top之上 则取消显示PopupWindow
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable PopupWindow takes key input, so the back key closes it.
        setFocusable(true);

        // Looked up after either branch and used without a null check, so each layout must define
        // both ids.
        TextView resolved = view.findViewById(R.id.resolved);
        TextView noResolved = view.findViewById(R.id.no_resolved);
        resolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResolvedClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        noResolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoResolvedClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface ViewItemListener {
        void onDealingClick();

        void onResolvedClick();

        void onNoResolvedClick();

    }


}
