/*
 * Draws a column of letters that splits the view's height into equal rows, highlights one chosen
 * row, and turns presses and drags into a row index. The fields letters and choose are shared by
 * drawing and touch handling. updateStringArray replaces the letters and clears the highlight, and
 * chooseLetters moves the highlight without notifying anyone. A touch moves the highlight and
 * calls the listener, but only when the row actually changes.
 */
package com.fensaro.jf.mobile.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的首字母栏：竖排显示字母，按下/滑动到某个字母时通知监听，当前字母高亮
 */
public class CitySideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    /**
     * Never null, because updateStringArray swaps a null array for an empty one, so onDraw and
     * onTouchEvent can read length directly.
     */
    private CharSequence[] letters = new CharSequence[0];
    /**
     * Index into letters of the highlighted row; -1 means none, and no row index ever equals it.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CitySideBar(Context context) {
        this(context, null);
    }

    public CitySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 11sp is converted to pixels with the device's display metrics, so the letters follow the
        // user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** 换一组字母 */
    public void updateStringArray(CharSequence[] letters) {
        this.letters = letters == null ? new CharSequence[0] : letters;
        // An index kept from the old array would point at an unrelated letter, so the highlight is
        // cleared.
        choose = -1;
        invalidate();
    }

    /** 高亮某个字母（列表滚动时跟随），不通知监听 */
    public void chooseLetters(CharSequence letter) {
        // Reset first, so a letter that is not in the array leaves nothing highlighted instead of
        // the old row.
        choose = -1;
        for (int i = 0; i < letters.length; i++) {
            if (TextUtils.equals(letters[i], letter)) {
                choose = i;
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // Each row gets an equal share of the height; for example, 27 letters in a 540px view give
        // 20px rows.
        float itemHeight = getHeight() * 1f / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#19BC9C") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // The baseline sits at three quarters of the row, so the glyph lands inside its own
            // row; with 20px rows, row 2 draws at y = 55.
            canvas.drawText(letters[i].toString(), getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Maps the touch y to a row: y = 130 in a 540px view with 27 letters gives
                // (int)(130 / 540 * 27) = 6. A drag far enough past the top or bottom yields an
                // index outside the array, which the check below ignores.
                int index = (int) (event.getY() / getHeight() * letters.length);
                // Skipping the row that is already chosen makes the listener fire once per row
                // crossed, not on every move event.
                if (index >= 0 && index < letters.length && index != choose) {
                    choose = index;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[index].toString());
                    }
                }
                // Returning true for the down event is what makes Android deliver the following
                // move events to this view; up and other actions are consumed too.
                return true;
            default:
                return true;
        }
    }
}
