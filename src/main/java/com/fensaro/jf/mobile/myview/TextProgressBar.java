/*
 * Draws a percentage label beside the filled part of a ProgressBar. setProgress reads the string
 * stored through setmProgress, and setText parses it into rate, percent and the label before the
 * bar itself updates. onDraw paints the bar, then places the label from rate, the view width and
 * the location threshold. If mProgress is null, setText returns early and the previous label
 * stays.
 */
package com.fensaro.jf.mobile.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar
{

    private Paint mPaint;
    private String text;
    private int textX;// 要显示的文字所处的X轴
    private float rate;
    private int percent;
    /**
     * In onDraw, a percent at or above this value puts the label to the left of the fill edge, and
     * a lower one puts it to the right.
     */
    private int location;//文字显示位置切换的百分比阈值
    public Rect rect = new Rect();
    private boolean hasSetTop = false;
    /**
     * This holds rect.top of the first non-empty label and is captured once, through hasSetTop, so
     * the baseline stays put as digits change.
     */
    public int mTop = 0;
    private String percentText;
    private int textOffset;

    public String getmProgress()
    {
        return mProgress;
    }

    public void setmProgress(String mProgress)
    {
        this.mProgress = mProgress;
    }

    private String mProgress;

    public TextProgressBar(Context context)
    {
        super(context);

        initView();
    }

    public TextProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    private void initView()
    {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        setColor(Color.WHITE);
    }


    public void setColor(int color)
    {
        mPaint.setColor(color);
    }

    public void setLocation(int location)
    {
        this.location = location;
    }


    @Override
    public synchronized void setProgress(int progress)
    {
        // The label comes from the mProgress string, not from the progress argument.
        setText(getmProgress());
        super.setProgress(progress);
    }


    private void setText2(int progress)
    {
        // Example: 30 of max 200 gives a rate of 0.15 and "15%".
        rate = 1.0f * progress / getMax();
        this.percentText = (int) (rate * 100) + "%";

    }

    public synchronized void setText(String text)
    {
        if (text == null) {
            return;
        }
        // Example: "45" with max 100 gives a rate of 0.45, percent 45 and the label "45%".
        // Non-numeric text makes parseFloat throw NumberFormatException.
        rate = 1.0f * Float.parseFloat(text) / getMax();
        percent = (int) (rate * 100);
        this.text = text + "%";
    }


    @Override
    protected synchronized void onDraw(Canvas canvas)
    {

        super.onDraw(canvas);
        if (TextUtils.isEmpty(this.text)) {
            this.text = "";
        }
        mPaint.setTextSize(33);
        mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        Log.i("TAG", "onDraw: " + percent);
        // Example: width 600 and rate 0.45 put the fill edge at 270, so the label starts at 195
        // when at or above the threshold, otherwise at 275.
        if (percent >= location) {
            textX = (int) (getWidth() * rate) - 75;
        } else {
            textX = (int) (getWidth() * rate) + 5;
        }
        // 设置文字刚好居中
        if (!hasSetTop && this.text.length() > 0) {
            mTop = rect.top;
            hasSetTop = true;
        }
        // rect.top is negative for glyphs above the baseline, so subtracting it moves the baseline
        // down from the middle by that height.
        int textY = getHeight() / 2 - mTop;// 居中
        canvas.drawText(this.text, textX, textY, mPaint);
    }
}
