/*
 * Builds a confirm dialog in code rather than from a layout. The chained setters only store the
 * title, message, single mode and listener, and onCreate reads them once to lay out a white
 * vertical panel with an optional title, the message and a row of one or two buttons. Because
 * onCreate runs only when the dialog is first created, set the title, message and single mode
 * before it is first shown. The listener is read at click time, so it may change later.
 */
package com.fensaro.jf.mobile.myview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;

/**
 * 通用提示对话框：标题、消息、确定 / 取消两个按钮（single 为 true 时只有确定）。
 */
public class CommonDialog extends Dialog {

    /**
     * Callbacks for the two bottom buttons. Neither button dismisses the dialog, so it stays open
     * unless the listener closes it.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private String title;
    private String message;
    private boolean single;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the panel leave it open, so a choice goes through the buttons.
        setCanceledOnTouchOutside(false);
        Context context = getContext();
        // Converts 16dp to pixels, e.g. 48 px at density 3.0. It pads the panel and sits above and
        // below the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        // A null or empty title leaves out the title view entirely, so the message sits at the
        // top.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = new TextView(context);
            titleTv.setText(title);
            titleTv.setTextColor(Color.parseColor("#222222"));
            titleTv.setTextSize(17);
            titleTv.setGravity(Gravity.CENTER);
            root.addView(titleTv);
        }
        TextView messageTv = new TextView(context);
        messageTv.setText(message);
        messageTv.setTextColor(Color.parseColor("#666666"));
        messageTv.setPadding(0, pad, 0, pad);
        root.addView(messageTv);
        LinearLayout buttons = new LinearLayout(context);
        // In single mode the cancel button isn't created, so onNegtiveClick is never called.
        if (!single) {
            TextView negtive = button(context, "取消", "#666666");
            negtive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickBottomListener != null) {
                        onClickBottomListener.onNegtiveClick();
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally between the buttons present, so a lone
            // confirm button spans the full width.
            buttons.addView(negtive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView positive = button(context, "确定", "#19BC9C");
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView button(Context context, String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        return tv;
    }
}
