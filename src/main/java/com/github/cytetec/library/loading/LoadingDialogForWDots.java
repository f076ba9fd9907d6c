/*
 * Dialog whose text cycles through one, two and three trailing dots every 400 ms on the main
 * looper. The cycle starts in onStart and its callback is removed in onStop, so it runs only while
 * the dialog is shown.
 */
package com.github.cytetec.library.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.github.cytetec.library.R;

/**
 * 加载框：“加载中” 后面的点逐个增加（. .. ...）
 */
public class LoadingDialogForWDots extends Dialog {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView textView;
    private int dots;

    /**
     * Each run reschedules itself. dots goes 0, 1, 2, 3, then back to 1, because 3 % 3 + 1 = 1.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            dots = dots % 3 + 1;
            StringBuilder sb = new StringBuilder("加载中");
            for (int i = 0; i < dots; i++) {
                sb.append('.');
            }
            textView.setText(sb);
            handler.postDelayed(this, 400);
        }
    };

    public LoadingDialogForWDots(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        setContentView(textView);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resetting the count makes every showing start at one dot.
        dots = 0;
        handler.post(tick);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(tick);
    }
}
