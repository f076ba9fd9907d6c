/*
 * Shows a modal dialog with a message, a phone-number input field and ok and cancel areas,
 * inflated from dialog_custom_dialog_et. The constructors only store texts and listeners, ending
 * in the themed one. onCreate builds the views and keeps the input field in a member, so callers
 * can reach it through getTextViewContent once the dialog exists.
 */
package com.github.cytetec.library.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.cytetec.library.R;
import com.github.cytetec.library.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CustomDialogWithEditText extends Dialog {
    private String content;
    private String tvContent;

    private EditText textViewContent;
    private String positive;
    private String nagetive;

    private View.OnClickListener onClickOk;
    private View.OnClickListener onClickCancel;
    private View view;
    private Context context;
    private boolean isPadding;

    /**
     * A null cancel listener becomes one that dismisses the dialog and reports the click to
     * Sensors Data.
     */
    public CustomDialogWithEditText(Context context, int theme, String str, String tvContent, View.OnClickListener onClickOk, View.OnClickListener onClickCancel) {
        super(context, theme);
        this.onClickOk = onClickOk;
        if (onClickCancel == null) {
            this.onClickCancel = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogWithEditText.this.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
        } else {
            this.onClickCancel = onClickCancel;
        }
        content = str;
        this.tvContent = tvContent;
        this.context = context;
    }

    /**
     * Passes empty labels, so onCreate keeps the layout's own ok and cancel texts.
     */
    public CustomDialogWithEditText(Context context, String str, String tvContent, View.OnClickListener onClickOk, View.OnClickListener onClickCancel) {
        this(context, str, tvContent, "", onClickOk, "", onClickCancel);
        this.context = context;
        this.tvContent = tvContent;
    }

    public CustomDialogWithEditText(Context context, String str, String tvContent, String positive, View.OnClickListener onClickOk, String nagetive, View.OnClickListener onClickCancle) {
        this(context, R.style.CustomDialog, str, tvContent, onClickOk, onClickCancle);
        this.positive = positive;
        this.nagetive = nagetive;
        this.tvContent = tvContent;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_dialog_et);
        // This local view holds the message and shadows the field, which is set to the EditText
        // found next.
        TextView textViewContent = findViewById(R.id.tv_dialog_content);
        this.textViewContent = findViewById(R.id.tv_content);
        // The phone input type makes the soft keyboard offer digits and phone symbols.
        this.textViewContent.setInputType(InputType.TYPE_CLASS_PHONE);
        if (!TextUtils.isEmpty(content)) {
            textViewContent.setText(content);
        }

        // Pads the message view, not the input field, and only if setPadding(true) ran before
        // onCreate.
        if (isPadding) {
            textViewContent.setPadding(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10));
        }

        // tvContent never becomes the field's text; it only switches the input field between
        // visible and gone.
        if (!TextUtils.isEmpty(tvContent)) {
            this.textViewContent.setVisibility(View.VISIBLE);
        } else {
            this.textViewContent.setVisibility(View.GONE);
        }
        // An empty label keeps the layout's default text here rather than hiding the button.
        if (!TextUtils.isEmpty(positive)) {
            TextView tvOk = findViewById(R.id.tv_ok);
            tvOk.setText(positive);
        }
        if (!TextUtils.isEmpty(nagetive)) {
            TextView tvCancle = findViewById(R.id.tv_cancle);
            tvCancle.setText(nagetive);
        }

        View okLayout = findViewById(R.id.layout_dialog_ok);
        okLayout.setOnClickListener(onClickOk);
        View layoutCancle = findViewById(R.id.layout_dialog_cancel);
        layoutCancle.setOnClickListener(onClickCancel);
        // Back and outside taps do not dismiss, so with a caller's ok listener the dialog stays
        // open until that listener dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Returns null before onCreate has run. Afterwards it returns the input field, so the ok
     * listener can read what was typed.
     */
    public EditText getTextViewContent() {
        return textViewContent;
    }

    public void setPadding(boolean padding) {
        isPadding = padding;
    }
}
