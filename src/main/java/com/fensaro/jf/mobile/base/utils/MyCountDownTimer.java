/*
 * A countdown timer for a verification-code button. While it runs, it disables the given TextView
 * and shows the whole seconds left; when it ends, it shows the retry text and makes the view
 * clickable again.
 */
package com.fensaro.jf.mobile.base.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 *
 * @功能描述: 验证码定时器
 *
 */

public class MyCountDownTimer extends CountDownTimer {
    private TextView textView;

    // 无ui交互， 只有构造函数
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Without a TextView, through the other constructor, both callbacks return at once and the
     * timer has no visible effect.
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    /**
     * 参数说明:
     *  millisInFuture:从开始调用start()到倒计时完成并onFinish()方法所调用的毫秒数。
     *  countDownInterval:接收onTick()回调之间的间隔毫秒数
     * 方法:
     *  onTick():回调时间
     *  onFinish():回调结束
     */


    @Override
    public void onTick(long millisUntilFinished) {
        if (textView == null) return;
        textView.setClickable(false);
        // Integer division drops the fraction, so 59,999 ms left shows as 59.
        textView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        // Clickability is restored only here, so the view stays disabled until the whole countdown
        // completes.
        if (textView == null) return;
        textView.setText("重新获取");
        textView.setClickable(true);
    }
}
