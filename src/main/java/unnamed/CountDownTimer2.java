/*
 * Wraps an Android CountDownTimer that drives a TextView. startTimer shows the full duration at
 * once, each tick re-renders the remaining time, and the finish callback shows zero and then calls
 * the optional listener. The constructor is package-private, so instances come through
 * CountDownTimerBuilder.
 */
package unnamed;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.apache.commons.lang.time.DurationFormatUtils;

/**
 * 倒计时：每秒把剩余时间按格式（如 "dd天HH:mm:ss"）写进文本框，数字以外的字（天、:）用间隔色；
 * 走完显示零并告诉结束监听。由 CountDownTimerBuilder 配好文本框后得到。
 */
public class CountDownTimer2 {

    public interface OnFinishListener {
        void onFinish();
    }

    private final TextView timerView;
    private final long millisInFuture;
    private final String format;
    private final int gapColor;
    private final OnFinishListener listener;
    private CountDownTimer timer;

    CountDownTimer2(TextView timerView, long millisInFuture, String format, int gapColor, OnFinishListener listener) {
        this.timerView = timerView;
        // A negative duration is clamped to 0, so a past deadline shows zero instead of a negative
        // time.
        this.millisInFuture = Math.max(0, millisInFuture);
        this.format = format;
        this.gapColor = gapColor;
        this.listener = listener;
    }

    public void startTimer() {
        show(millisInFuture);
        // Ticks every 1000 ms. The show call just above keeps the view from staying blank until
        // the first tick.
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    /**
     * Does nothing before startTimer has run. After cancel, neither the zero display nor the
     * listener runs.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void show(long millis) {
        SpannableString text = new SpannableString(DurationFormatUtils.formatDuration(millis, format));
        for (int i = 0; i < text.length(); i++) {
            // Every non-digit character gets its own gap-colour span, so separators such as : or 天
            // are coloured while digits keep the view's colour. Example: format HH:mm:ss with
            // 3661000 ms gives 01:01:01, with both colons coloured.
            if (!Character.isDigit(text.charAt(i))) {
                text.setSpan(new ForegroundColorSpan(gapColor), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        timerView.setText(text);
    }
}
