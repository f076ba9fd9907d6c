/*
 * Builds a modal message dialog from the dialog_cusom_dialog layout, with a scrollable message, an
 * optional second line and up to three button areas (ok, cancel and a third). The constructors
 * only store texts and listeners, and most of them chain through the seven-argument constructor
 * into the themed one. onCreate inflates the layout and shows each button area only when its label
 * is non-empty.
 */
package com.github.cytetec.library.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.cytetec.library.R;
import com.github.cytetec.library.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CustomDialog extends Dialog {
    private String content;

    private String tvContent;
    private String positive;
    private String nagetive;

    private View.OnClickListener onClickOk;
    private View.OnClickListener onClick2;
    private View.OnClickListener onClickCancel;

    private Context context;
    private String tv2;
    private boolean isPadding;

    /**
     * Base for the themed constructors: a null cancel listener is replaced by one that dismisses
     * the dialog and reports the click to Sensors Data. Used alone, this constructor sets no
     * labels, so onCreate hides the ok and cancel areas.
     */
    public CustomDialog(Context context, int theme, String str, String tvContent, View.OnClickListener onClickOk, View.OnClickListener onClickCancel) {
        super(context, theme);
        this.onClickOk = onClickOk;
          if (onClickCancel == null) {
            this.onClickCancel = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.this.dismiss();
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
     * Only this constructor sets onClick2 and tv2, so the third area can appear only through it.
     * It uses the default theme and keeps a null cancel listener as null, with no dismissing
     * fallback.
     */
    public CustomDialog(Context context, String str, View.OnClickListener onClickOk, View.OnClickListener onClick2, View.OnClickListener onClickCancel, String nagetive, String positive, String tv2) {
        super(context);
        this.content = str;
        this.onClickOk = onClickOk;
        this.onClick2 = onClick2;
        this.onClickCancel = onClickCancel;
        this.nagetive = nagetive;
        this.positive = positive;
        this.tv2 = tv2;
        this.context = context;
    }

    public CustomDialog(Context context, String str, String tvContent, View.OnClickListener onClickOk, View.OnClickListener onClickCancel) {
        // The layout's own ok and cancel labels, so both areas show.
        this(context, str, tvContent, context.getString(R.string.ok), onClickOk, context.getString(R.string.cancel), onClickCancel);
        this.context = context;
        this.tvContent = tvContent;
    }

    /**
     * Single-button form: nagetive is null, so onCreate hides the cancel area.
     */
    public CustomDialog(Context context, String str, String positive, View.OnClickListener onClickOk) {
        this(context, str, null, positive, onClickOk, null, null);
    }

    public CustomDialog(Context context, String str, String positive, View.OnClickListener onClickOk, String nagetive, View.OnClickListener onClickCancle) {
        this(context, str, null, positive, onClickOk, nagetive, onClickCancle);
    }

    /**
     * The labels are assigned after the chained call because the themed constructor does not take
     * them.
     */
    public CustomDialog(Context context, String str, String tvContent, String positive, View.OnClickListener onClickOk, String nagetive, View.OnClickListener onClickCancle) {
        this(context, R.style.CustomDialog, str, tvContent, onClickOk, onClickCancle);
        this.positive = positive;
        this.nagetive = nagetive;
        this.tvContent = tvContent;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cusom_dialog);
        TextView textViewContent = findViewById(R.id.tv_dialog_content);
        TextView textView = findViewById(R.id.tv_content);
        // A null or empty content leaves the text the layout itself defines.
        if (!TextUtils.isEmpty(content)) {
            textViewContent.setText(content);
        }

        // Pads all four sides with DensityUtils.dip2px(context, 10). This applies only if
        // setPadding(true) ran before onCreate, which is the only place the flag is read.
        if (isPadding) {
            textViewContent.setPadding(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 10));
        }

        // Lets a message taller than the view scroll inside it.
        textViewContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(tvContent)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(tvContent);
        } else {
            textView.setVisibility(View.GONE);
        }
        RelativeLayout okLayout = findViewById(R.id.layout_dialog_ok);
        okLayout.setOnClickListener(onClickOk);
        RelativeLayout layoutCancle = findViewById(R.id.layout_dialog_cancel);
        layoutCancle.setOnClickListener(onClickCancel);

        RelativeLayout layout2 = findViewById(R.id.layout_dialog_2);
        layout2.setOnClickListener(onClick2);
        // A label decides visibility: for example, positive "OK" is written into tv_ok, while a
        // null or "" positive hides layout_dialog_ok.
        if (!TextUtils.isEmpty(positive)) {
            TextView tvOk = findViewById(R.id.tv_ok);
            tvOk.setText(positive);
        } else {
            okLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tv2)) {
            layout2.setVisibility(View.VISIBLE);
            TextView tv2View = findViewById(R.id.tv_2);
            tv2View.setText(tv2);
        } else {
            layout2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(nagetive)) {
            TextView tvCancle = findViewById(R.id.tv_cancle);
            tvCancle.setText(nagetive);
        } else {
            layoutCancle.setVisibility(View.GONE);
        }

        // Neither back nor an outside tap dismisses the dialog, so closing it rests on the button
        // listeners. Of those, only the default cancel listener calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setPadding(boolean padding) {
        isPadding = padding;
    }
}
