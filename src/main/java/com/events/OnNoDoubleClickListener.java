/*
 * Times clicks with elapsedRealtime, so changes to the wall clock do not affect the one-second
 * window.
 */
package com.events;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：上一次点击后 MIN_CLICK_DELAY_TIME 毫秒内的点击被忽略。
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // Ignored clicks do not restart the window, and each listener instance keeps its own last
        // time.
        if (lastClickTime == 0 || currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
