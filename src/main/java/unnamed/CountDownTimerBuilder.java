/*
 * Collects display settings for a countdown TextView. The setters only record values and return
 * this for chaining; setOnFinishLister applies the settings and creates the CountDownTimer2. The
 * timer is not started here, so the caller must call startTimer on the result.
 */
package unnamed;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 配一个写进文本框的倒计时：剩余毫秒、显示格式、文本框底图，再设内边距、字色、字号（像素）、
 * 间隔色；设结束监听时得到倒计时（CountDownTimer2）。
 */
public class CountDownTimerBuilder {

    private final Activity activity;
    private final long millisInFuture;
    private final String format;
    private final int backgroundRes;
    private final TextView timerView;
    private int[] padding;
    private Integer textColor;
    private int textSize;
    private int gapColor;

    public CountDownTimerBuilder(Activity activity, long millisInFuture, String format, int backgroundRes, TextView timerView) {
        this.activity = activity;
        this.millisInFuture = millisInFuture;
        this.format = format;
        this.backgroundRes = backgroundRes;
        this.timerView = timerView;
        // The gap colour defaults to the view's text colour, read here before any
        // setTimerTextColor is applied. Without setTimerGapColor, separators therefore look like
        // the original text.
        this.gapColor = timerView.getCurrentTextColor();
    }

    public CountDownTimerBuilder setTimerPadding(int left, int top, int right, int bottom) {
        padding = new int[]{left, top, right, bottom};
        return this;
    }

    public CountDownTimerBuilder setTimerTextColor(int color) {
        textColor = color;
        return this;
    }

    public CountDownTimerBuilder setTimerTextSize(int px) {
        textSize = px;
        return this;
    }

    public CountDownTimerBuilder setTimerGapColor(int color) {
        gapColor = color;
        return this;
    }

    public CountDownTimer2 setOnFinishLister(CountDownTimer2.OnFinishListener listener) {
        // The background is always set from backgroundRes. Padding, text colour and size are
        // applied only when a setter supplied them.
        timerView.setBackground(activity.getResources().getDrawable(backgroundRes));
        if (padding != null) {
            timerView.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        if (textColor != null) {
            timerView.setTextColor(textColor);
        }
        // A size of 0, the default, leaves the view's text size alone. A positive value is taken
        // as raw pixels, not scaled units.
        if (textSize > 0) {
            timerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        return new CountDownTimer2(timerView, millisInFuture, format, gapColor, listener);
    }
}
