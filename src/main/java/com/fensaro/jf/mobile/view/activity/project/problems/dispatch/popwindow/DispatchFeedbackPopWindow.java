/*
 * Shows a two-answer feedback popup whose layout holds a question panel and a thank-you panel. The
 * constructor inflates the layout and wires the clicks, then installs the layout as the content
 * view. Tapping either answer hides the question panel, shows the thank-you panel with its own
 * message and passes "0" or "1" to the matching callback. The backdrop view and both close buttons
 * only dismiss. Both callbacks must be set before an answer can be tapped, because the handlers
 * call them without a null check.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class DispatchFeedbackPopWindow extends PopupWindow {

    private View inflate;
    private View dispatchFeedbackViewV;
    private TextView dispatchFeedbackTitleTv;
    private TextView dispatchFeedbackPopNotBt;
    private TextView dispatchFeedbackPopSureBt;
    private LinearLayout dispatchFeedbackPopAndClose;
    private LinearLayout dispatchFeedbackPopOverClose;
    private RelativeLayout dispatchFeedbackPopAndRl;
    private RelativeLayout dispatchFeedbackPopOverRl;
    private TextView dispatchFeedbackPopOverMsg;


    /**
     * 点击回调
     */
    private OnNotProblems onNotProblems;
    private OnSureProblems onSureProblems;

    public void setOnNotProblems(OnNotProblems onNotProblems) {
        this.onNotProblems = onNotProblems;
    }

    public void setOnSureProblems(OnSureProblems onSureProblems) {
        this.onSureProblems = onSureProblems;
    }


    /**
     * Called with "0" from the not button.
     */
    public interface OnNotProblems {
        void onNot(String code);
    }

    /**
     * Called with "1" from the sure button.
     */
    public interface OnSureProblems {
        void onSure(String code);
    }


    /**
     * initView must run first: setPopupWindow installs the inflated view as content, and that view
     * is still null before initView.
     */
    public DispatchFeedbackPopWindow(Context context) {
        super(context);

        initView(context);
        setPopupWindow();
    }


    private void initView(Context context) {
        inflate = LayoutInflater.from(context).inflate(R.layout.dispatch_feedback_pop, null);

        dispatchFeedbackViewV = inflate.findViewById(R.id.dispatch_feedback_view_v);
        dispatchFeedbackPopAndRl = inflate.findViewById(R.id.dispatch_feedback_pop_and_rl);
        dispatchFeedbackTitleTv = inflate.findViewById(R.id.dispatch_feedback_title_tv);
        dispatchFeedbackPopAndClose = inflate.findViewById(R.id.dispatch_feedback_pop_and_close);
        dispatchFeedbackPopNotBt = inflate.findViewById(R.id.dispatch_feedback_pop_not_bt);
        dispatchFeedbackPopSureBt = inflate.findViewById(R.id.dispatch_feedback_pop_sure_bt);
        dispatchFeedbackPopOverRl = inflate.findViewById(R.id.dispatch_feedback_pop_over_rl);
        dispatchFeedbackPopOverClose = inflate.findViewById(R.id.dispatch_feedback_pop_over_close);
        dispatchFeedbackPopOverMsg = inflate.findViewById(R.id.dispatch_feedback_pop_over_msg);


        // Tapping this view closes the popup the same way the two close buttons do.
        dispatchFeedbackViewV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dispatchFeedbackPopNotBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panels are never switched back, so showing this instance again after an
                // answer still shows the thank-you panel.
                dispatchFeedbackPopAndRl.setVisibility(View.GONE);
                dispatchFeedbackPopOverRl.setVisibility(View.VISIBLE);
                dispatchFeedbackPopOverMsg.setText("感谢您的反馈，我们会认真处理并尽快与您联系");
                // The popup stays open here; only the close controls dismiss it.
                onNotProblems.onNot("0");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dispatchFeedbackPopSureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchFeedbackPopAndRl.setVisibility(View.GONE);
                dispatchFeedbackPopOverRl.setVisibility(View.VISIBLE);
                dispatchFeedbackPopOverMsg.setText("感谢您的反馈，我们会持续为您提供更优质的服务");
                onSureProblems.onSure("1");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        dispatchFeedbackPopAndClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dispatchFeedbackPopOverClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });




    }

    private void setPopupWindow() {
        this.setContentView(inflate);
        //设置显示的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置显示的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, with outside touch left at its default, so closing depends on the
        // controls inside the layout and on the show toggles.
        this.setFocusable(false);
        // A transparent background drawable, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
    }


    /**
     * Toggles: a call while the popup is showing dismisses it instead, so two calls in a row open
     * it and then close it.
     */
    public void showPopupWindowBottom(View view) {
        if (isShowing()) {
            dismiss();
        } else {
            // The anchor view only supplies the window; the popup sits at its bottom edge,
            // centred, with no offset.
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void showPopupWindow(View view) {
        if (isShowing()) {
            dismiss();
        } else {
            this.showAsDropDown(view);
        }
    }


    /**
     * Unlike the show methods, this never opens the popup, and it does nothing when the popup is
     * already hidden.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Only delegates to PopupWindow.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
